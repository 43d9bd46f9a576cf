package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Camera updates and the projection, as an app calls them on a ready map; the engine stand-in shows the result.
 */
@RunWith(RobolectricTestRunner.class)
public class MapCameraTest {
    @Test
    public void cameraUpdatesMoveAndAnimateTheEngineCamera() {
        MapTestHost host = MapTestHost.start();
        HWMap map = host.map;
        MapController engine = host.engine();

        map.moveCamera(CameraUpdateFactory.zoomIn());
        // The started map sits at zoom 12, so zoomIn lands on 13 and zoomOut returns to 12.
        assertEquals(13d, engine.getZoom(), 1e-6);
        map.animateCamera(CameraUpdateFactory.zoomOut());
        assertEquals(12d, engine.getZoom(), 1e-6);
        map.moveCamera(CameraUpdateFactory.zoomTo(16f));
        assertEquals(16d, engine.getZoom(), 1e-6);
        map.moveCamera(CameraUpdateFactory.zoomBy(-2f));
        assertEquals(14d, engine.getZoom(), 1e-6);

        // The arguments are target, zoom, tilt and bearing; the bearing comes back from the engine
        // as its rotation.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(40.0, -74.0), 10f, 30f, 90f)));
        assertEquals(40.0, engine.getPosition().latitude, 1e-6);
        assertEquals(30d, engine.getTilt(), 1e-6);
        assertEquals(90d, engine.getRotation(), 1e-6);

        // Tilt and bearing are reset to 0 so that a horizontal scroll changes only the longitude.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(new LatLng(40.0, -74.0), 10f, 0f, 0f)));
        LatLng before = engine.getPosition();
        // Scrolling 100 px right moves the view east and leaves the latitude unchanged.
        map.moveCamera(CameraUpdateFactory.scrollBy(100f, 0f));
        assertTrue(engine.getPosition().longitude > before.longitude);
        assertEquals(before.latitude, engine.getPosition().latitude, 1e-6);

        LatLngBounds2 bounds = new LatLngBounds2(new LatLng(48.0, 2.0), new LatLng(49.0, 3.0));
        map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
        // The centre of the 48-49 by 2-3 bounds is 48.5, 2.5. Longitude must match exactly, while
        // latitude is only held to 0.05.
        assertEquals(48.5, engine.getPosition().latitude, 0.05);
        assertEquals(2.5, engine.getPosition().longitude, 1e-6);
        VisibleRegion2 region = map.getProjection().getVisibleRegion();
        // With 20 px padding, the whole bounds must still fit inside the visible region.
        assertTrue(region.latLngBounds.southwest.latitude <= 48.0 && region.latLngBounds.northeast.latitude >= 49.0);
    }

    @Test
    public void zoomPreferencesClampTheCamera() {
        MapTestHost host = MapTestHost.start();
        // A maximum below the current zoom of 12 pulls the camera down to 10 at once, before any
        // further move.
        host.map.setMaxZoomPreference(10f);
        assertEquals(10d, host.engine().getZoom(), 1e-6);
        host.map.moveCamera(CameraUpdateFactory.zoomTo(18f));
        assertEquals(10d, host.engine().getZoom(), 1e-6);
        host.map.setMinZoomPreference(8f);
        host.map.moveCamera(CameraUpdateFactory.zoomTo(3f));
        assertEquals(8d, host.engine().getZoom(), 1e-6);
        // After the reset, neither the old limit of 10 nor the old limit of 8 applies, so 18 is
        // reached.
        host.map.resetMinMaxZoomPreference();
        host.map.moveCamera(CameraUpdateFactory.zoomTo(18f));
        assertEquals(18d, host.engine().getZoom(), 1e-6);
    }

    @Test
    public void tileRequestListenerSetLaterKeepsTheCamera() {
        MapTestHost host = MapTestHost.start();
        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(10.0, 20.0), 7f));
        // Passing a null listener must leave the camera where the previous move put it.
        host.impl().setUrlRequestListener(null);
        assertEquals(10.0, host.engine().getPosition().latitude, 1e-9);
        assertEquals(7d, host.engine().getZoom(), 1e-9);
    }

    @Test
    public void stopAnimationCancelsTheRunningMove() {
        MapTestHost host = MapTestHost.start();
        final String[] end = new String[1];
        host.map.animateCamera(CameraUpdateFactory.zoomTo(15f), 1000L, new HWMap.CancelableCallback() {
            @Override
            public void onFinish() {
                end[0] = "finish";
            }

            @Override
            public void onCancel() {
                end[0] = "cancel";
            }
        });
        // Stopping before the 1000 ms animation ends must call onCancel, not onFinish.
        host.map.stopAnimation();
        assertEquals("cancel", end[0]);
    }

    @Test
    public void projectionRoundTripsAPointAndItsRegionHoldsTheTarget() {
        MapTestHost host = MapTestHost.start();
        LatLng eiffel = new LatLng(48.8584, 2.2945);
        ProjectionWrapper projection = host.map.getProjection();
        Point point = projection.toScreenLocation(eiffel);
        LatLng back = projection.fromScreenLocation(point);
        // A Point holds whole pixels, so the round trip only comes back to within about 1e-3
        // degrees.
        assertEquals(eiffel.latitude, back.latitude, 1e-3);
        assertEquals(eiffel.longitude, back.longitude, 1e-3);

        LatLngBounds2 visible = projection.getVisibleRegion().latLngBounds;
        LatLng target = host.map.getCameraPosition().target;
        assertTrue(visible.southwest.latitude < target.latitude && target.latitude < visible.northeast.latitude);
        assertTrue(visible.southwest.longitude < target.longitude && target.longitude < visible.northeast.longitude);
    }
}
