package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * What the engine reports for a tap (a POI, a marker, a polyline, a circle, a polygon or nothing) reaches the app's
 * listener; a tapped marker's info window opens, follows the marker and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class MapPickTest {
    private static final LatLng LOUVRE = new LatLng(48.8606, 2.3376);

    @Test
    public void picksReachTheMatchingListener() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        // The slots hold, in order, the poi event, the marker, the polyline and the map click.
        final Object[] got = new Object[4];
        host.map.setOnPoiClickListener(new MapDelegate.PoiClickListener() {
            @Override
            public void onPoiClick(PoiClickEvent event) {
                got[0] = event;
            }
        });
        host.map.setOnMarkerClickListener(new MapDelegate.MarkerTapListener() {
            @Override
            public boolean onMarkerClick(MarkerProxy2 marker) {
                got[1] = marker;
                return true;
            }
        });
        host.map.setOnPolylineClickListener(new MapDelegate.PolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline) {
                got[2] = polyline;
            }
        });
        host.map.setOnMapClickListener(new MapDelegate.MapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                got[3] = latLng;
            }
        });

        Map<String, String> poi = new HashMap<>();
        poi.put("poiLongitude", "2.2945");
        poi.put("poiLatitude", "48.8584");
        // poiId is read from the "bussinessId" key, spelled as it stands here.
        poi.put("bussinessId", "poi-42");
        poi.put("name", "Tour Eiffel");
        // Calling the pick listener directly hands it a feature map without any hit test.
        engine.getFeaturePickListener().onFeaturePick(poi, 10f, 10f, 10f, 10f);
        PoiClickEvent event = (PoiClickEvent) got[0];
        assertEquals("poi-42", event.poiId);
        assertEquals("Tour Eiffel", event.name);
        assertEquals(48.8584, event.latLng.latitude, 1e-9);

        MarkerOptions2 options = new MarkerOptions2().setPosition(LOUVRE).setTitle("Louvre");
        // The marker is made clickable so that a pick on it can reach the listener.
        options.clickable = true;
        MarkerDelegate marker = host.impl().addMarker(options);
        Point onMarker = host.map.getProjection().toScreenLocation(LOUVRE);
        // The pick is made at the marker's own screen point.
        engine.pickFeature(onMarker.x, onMarker.y);
        assertEquals(marker.getId(), ((MarkerProxy2) got[1]).getId());

        PolylineOptions lineOptions = new PolylineOptions().addPoints(Arrays.asList(LOUVRE, new LatLng(48.87, 2.35)));
        lineOptions.clickable = true;
        Polyline line = host.impl().addPolyline(lineOptions);
        // This point lies about three quarters of the way along the segment: 0.0071 of 0.0094 in
        // latitude, and 0.0093 of 0.0124 in longitude. The 3 px offset checks that a pick near the
        // line still hits it.
        Point onLine = host.map.getProjection().toScreenLocation(new LatLng(48.8677, 2.3469));
        engine.pickFeature(onLine.x + 3, onLine.y);
        assertEquals(line.getId(), ((Polyline) got[2]).getId());

        // Nothing lies at (5, 5), so the map click listener gets the tap's position.
        engine.pickFeature(5f, 5f);
        assertNotNull(got[3]);
    }

    @Test
    public void tapsInsideClickableAreasReachTheirListeners() {
        MapTestHost host = MapTestHost.start();
        final Object[] got = new Object[2];
        host.map.setOnCircleClickListener(new MapDelegate.CircleClickListener() {
            @Override
            public void onCircleClick(CircleClickEvent event) {
                got[0] = event;
            }
        });
        host.map.setOnPolygonClickListener(new MapDelegate.PolygonClickListener() {
            @Override
            public void onPolygonClick(Polygon2 polygon) {
                got[1] = polygon;
            }
        });
        Circle circle = host.impl().addCircleOverlay(new CircleOptions().setCenter(LOUVRE).setRadius(300)
                .setClickable(true));
        PolygonDelegate polygon = host.impl().addPolygon(new PolygonOptions().setClickable(true).addPoints(
                Arrays.asList(new LatLng(48.84, 2.36), new LatLng(48.84, 2.38), new LatLng(48.83, 2.37))));

        // This point is 0.001° north and east of the centre, about 134 m away, which is inside the
        // 300 m radius.
        Point inCircle = host.map.getProjection().toScreenLocation(new LatLng(48.8616, 2.3386));
        host.engine().pickFeature(inCircle.x, inCircle.y);
        assertEquals(circle.getId(), ((CircleClickEvent) got[0]).getId());
        // At latitude 48.837 the triangle spans longitudes of about 2.363 to 2.377, so 2.37 lies
        // inside it.
        Point inPolygon = host.map.getProjection().toScreenLocation(new LatLng(48.837, 2.37));
        host.engine().pickFeature(inPolygon.x, inPolygon.y);
        assertEquals(polygon.getId(), ((Polygon2) got[1]).getId());
    }

    @Test
    public void tappedMarkerInfoWindowOpensFollowsAndCloses() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        host.map.setOnMarkerClickListener(new MapDelegate.MarkerTapListener() {
            @Override
            public boolean onMarkerClick(MarkerProxy2 marker) {
                // Returning false leaves the tap unconsumed, and the default info window then
                // opens.
                return false;
            }
        });
        MarkerOptions2 options = new MarkerOptions2().setPosition(LOUVRE).setTitle("Louvre");
        options.clickable = true;
        host.impl().addMarker(options);

        Point onMarker = host.map.getProjection().toScreenLocation(LOUVRE);
        engine.pickFeature(onMarker.x, onMarker.y);
        // Idling lets the info window be shown and laid out before it is looked up.
        host.idle();
        View window = find(host.host().getView(), InfoWindowView.class);
        assertNotNull("the default info window is shown", window);
        assertEquals(View.VISIBLE, window.getVisibility());

        float x = window.getX();
        host.map.moveCamera(CameraUpdateFactory.scrollBy(40f, 0f));
        host.idle();
        // The camera scrolls 40 px, so the window must shift left by 40 px, to within 1 px.
        assertEquals(x - 40f, window.getX(), 1f);

        engine.pickFeature(5f, 5f);
        // A tap on empty map hides the open window.
        assertEquals(View.GONE, window.getVisibility());

        final TextView custom = new TextView(host.activity);
        custom.setText("custom");
        host.impl().setInfoWindowAdapter(new HWMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(MarkerProxy2 marker) {
                return custom;
            }

            @Override
            public View getInfoContents(MarkerProxy2 marker) {
                return null;
            }
        });
        // The screen point is read again because the camera has moved since the first pick.
        onMarker = host.map.getProjection().toScreenLocation(LOUVRE);
        engine.pickFeature(onMarker.x, onMarker.y);
        host.idle();
        // The adapter's own view must be attached directly to the map's view.
        assertSame(host.host().getView(), custom.getParent());
        assertEquals(View.VISIBLE, custom.getVisibility());
    }

    /**
     * This is a depth-first search that returns the first view of the type, or null if there is
     * none.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
