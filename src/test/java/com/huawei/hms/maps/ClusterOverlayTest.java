package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;

import com.huawei.hms.maps.provider.util.ClusterMarkerDelegate;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** A cluster manager on a started map groups 50 markers by grid and splits them as the map zooms in. */
@RunWith(RobolectricTestRunner.class)
public class ClusterOverlayTest {
    /** The camera moved: the manager clusters in the background and the renderer draws on the main thread. */
    private static int settle(MapTestHost host, ClusterManager manager) {
        manager.onCameraChanged();
        for (int i = 0; i < 100 && manager.clusterTask.getStatus() != AsyncTask.Status.FINISHED; i++) {
            host.idle();
        }
        return manager.getClusterStoreB().markers.size();
    }

    @Test
    public void fiftyMarkersAreClusteredAndSplitOnZoomIn() {
        final MapTestHost host = MapTestHost.start();
        ClusterManager manager = new ClusterManager(host.activity, host.map, new ClusterMarkerDelegate() {
            @Override
            public MarkerProxy2 addClusterMarker(MarkerOptions2 options) {
                return new MarkerProxy2(host.impl().addMarker(options));
            }

            @Override
            public void removeMarker(MarkerProxy2 marker) {
                marker.remove();
            }
        });
        ClusterManager.setClusterEnabled(true);
        manager.setClusterTextColor(0xFF00FF00);
        assertEquals("the text colour leaves the cluster colour", 0, manager.clusterColor);
        List<MarkerProxy2> items = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            // five groups of ten, a few kilometres apart, each spread over some hundred metres
            LatLng at = new LatLng(48.80 + (i / 10) * 0.03 + (i % 10) * 0.001, 2.30 + (i % 10) * 0.001);
            MarkerProxy2 marker = new MarkerProxy2(host.impl().addMarker(new MarkerOptions2().setPosition(at)));
            items.add(marker);
            assertTrue(manager.addItem(marker));
        }

        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.86, 2.305), 10f));
        int clustersAt10 = settle(host, manager);
        assertTrue("clustered at zoom 10: " + clustersAt10, clustersAt10 >= 1 && clustersAt10 <= 5);
        int hidden = 0;
        for (MarkerProxy2 item : items) {
            hidden += item.isVisible() ? 0 : 1;
        }
        assertTrue("items inside clusters are hidden", hidden >= 40);
        int engineMarkers = host.engine().getOverlayIds(0).size();
        assertEquals(50 + clustersAt10, engineMarkers);

        host.map.moveCamera(CameraUpdateFactory.zoomTo(18f));
        int clustersAt18 = settle(host, manager);
        assertTrue("zoom in splits them: " + clustersAt10 + " -> " + clustersAt18, clustersAt18 < clustersAt10);
    }
}
