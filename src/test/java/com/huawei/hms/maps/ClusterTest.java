package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.huawei.hms.maps.provider.util.ClusterMarkerDelegate;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClusterTest {
    @After
    public void tearDown() {
        // Clustering is a static switch; turning it off keeps it from leaking into other tests.
        ClusterManager.setClusterEnabled(false);
    }

    @Test
    public void fiftyItemsClusterByGridAndSplitWhenZoomingIn() {
        final MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        ClusterManager.setClusterEnabled(true);
        final List<MarkerProxy2> clusterMarkers = new ArrayList<>();
        ClusterManager clusters = new ClusterManager(host.activity, host.map, new ClusterMarkerDelegate() {
            @Override
            public MarkerProxy2 addClusterMarker(MarkerOptions2 markerOptions) {
                MarkerProxy2 marker = new MarkerProxy2(host.impl().addMarker(markerOptions));
                clusterMarkers.add(marker);
                return marker;
            }

            @Override
            public void removeMarker(MarkerProxy2 marker) {
            }
        });
        clusters.setClusterColor(Color.RED);
        clusters.setClusterTextColor(Color.WHITE);
        assertEquals(Color.RED, clusters.clusterColor);

        List<MarkerProxy2> items = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            MarkerProxy2 item = new MarkerProxy2(host.impl().addMarker(
                new MarkerOptions2().setPosition(new LatLng(48.85 + (i / 10) * 0.002, 2.35 + (i % 10) * 0.002))));
            items.add(item);
            assertTrue(clusters.addItem(item));
        }

        // zoom 12: the 50 items fall in a few grid cells; each cell shows one marker with its count
        clusters.onCameraChanged();
        await(host, true);
        int counted = 0;
        for (MarkerProxy2 marker : clusterMarkers) {
            // Each cluster marker's title is its item count, so the counts plus the lone items
            // must total 50.
            counted += Integer.parseInt(marker.getTitle());
        }
        assertEquals(50, counted + visible(items));
        assertTrue(clusterMarkers.size() < 10);
        assertEquals("the engine shows clusters and lone items only", clusterMarkers.size() + visible(items),
            shown(engine));

        // zoom 19: every item stands alone
        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.86, 2.36), 19f));
        clusters.onCameraChanged();
        await(host, false);
        assertEquals(50, visible(items));
        // At zoom 19 the engine holds just the 50 items, with no cluster markers left.
        assertEquals(50, engine.getOverlayIds(0).size());
        assertEquals(50, shown(engine));
    }

    @Test
    public void destroyingOneGroupKeepsTheOtherGroupsMarkers() {
        MapTestHost host = MapTestHost.start();
        MarkerClusterManager manager = new MarkerClusterManager(host.map, null);
        MarkerClusterManager.ClusterGroup destroyed = manager.createGroup();
        MarkerClusterManager.ClusterGroup kept = manager.createGroup();
        destroyed.addMarker(new MarkerProxy2(host.impl().addMarker(new MarkerOptions2().setPosition(new LatLng(1, 1)))));
        MarkerProxy2 marker = kept.addMarker(
            new MarkerProxy2(host.impl().addMarker(new MarkerOptions2().setPosition(new LatLng(2, 2)))));
        destroyed.destroy();
        // The kept group's marker must still be removable after the other group is destroyed.
        assertTrue(manager.removeMarker(marker));
    }

    private static int shown(MapController engine) {
        int count = 0;
        for (Object id : engine.getOverlayIds(0)) {
            // An overlay without a "visible" attribute counts as shown; only an explicit false
            // hides it.
            count += Boolean.FALSE.equals(engine.getOverlayAttributes(id).get("visible")) ? 0 : 1;
        }
        return count;
    }

    private static int visible(List<MarkerProxy2> items) {
        int count = 0;
        for (MarkerProxy2 item : items) {
            count += item.isVisible() ? 1 : 0;
        }
        return count;
    }

    private static void await(MapTestHost host, boolean clustered) {
        // Cluster markers are added beside the 50 items, so more than 50 overlays means clustered;
        // this polls up to 200 × 10 ms, about 2 s, idling the host each pass until that state is
        // reached.
        for (int i = 0; i < 200 && (host.engine().getOverlayIds(0).size() > 50) != clustered; i++) {
            host.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restore the interrupt flag so the caller can still see it.
                Thread.currentThread().interrupt();
            }
        }
        host.idle();
        // Fails here if the expected state never arrived within the polling time.
        assertEquals(clustered, host.engine().getOverlayIds(0).size() > 50);
    }
}
