package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts its own map through MapTestHost, so no test depends on another having run
 * first.
 */
@RunWith(RobolectricTestRunner.class)
public class MapStartTest {
    @Test
    public void mapViewFromLayoutAttributesGetsReadyWithTheirCamera() {
        // The camera and widget values checked here come from the layout attributes set in
        // MapTestHost.start, not from MapOptions.
        MapTestHost host = MapTestHost.start();
        CameraPosition camera = host.map.getCameraPosition();
        assertEquals(48.8566, camera.target.latitude, 1e-4);
        assertEquals(2.3522, camera.target.longitude, 1e-4);
        assertEquals(12f, camera.zoom, 1e-4);
        // The engine keeps zoom as a double and the camera as a float, so both sides are checked
        // against 12.
        assertEquals(12d, host.engine().getZoom(), 1e-4);
        assertTrue(host.map.getUiSettings().isCompassEnabled());
        assertFalse(host.map.getUiSettings().isZoomControlsEnabled());

        // Lifecycle calls in the order an activity makes them; destroy must drop the map held by
        // the wrapper, which the next assert checks.
        host.mapView.resume();
        host.mapView.pause();
        host.mapView.destroy();
        assertEquals(null, host.host().map);
    }

    @Test
    public void snapshotOfTheNextFrameComesBackOnTheMainThread() {
        MapTestHost host = MapTestHost.start();
        // A one-element array lets the anonymous listener hand its result back to the test.
        final Bitmap[] shot = new Bitmap[1];
        host.impl().setBitmapListener(new MapDelegate.BitmapListener() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                // The snapshot callback must run on the main looper.
                assertEquals(Looper.getMainLooper(), Looper.myLooper());
                shot[0] = bitmap;
            }
        }, null);
        // The snapshot is taken on the next frame, so the main looper has to run before the bitmap
        // is set.
        host.idle();
        assertNotNull(shot[0]);
        // The bitmap covers the whole view at one bitmap pixel per view pixel.
        assertEquals(host.mapView.getWidth(), shot[0].getWidth());
        assertEquals(host.mapView.getHeight(), shot[0].getHeight());
    }

    @Test
    public void mapFragmentGetsReadyWithTheOptionsCamera() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapOptions options = new MapOptions();
        // The fourth argument is the bearing, asserted as 30 below; the third, 0, is not checked.
        options.setCamera(new CameraPosition(new LatLng(35.6762, 139.6503), 14f, 0f, 30f));
        MapFragment fragment = MapFragment.newInstance(activity, options);
        final HWMap[] ready = new HWMap[1];
        fragment.setOnMapReadyListener(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HWMap map) {
                ready[0] = map;
            }
        });
        // commitNow attaches the fragment at once, so its view exists before waiting for
        // onMapReady.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        HWMap map = MapTestHost.awaitReady(ready);

        CameraPosition camera = map.getCameraPosition();
        assertEquals(35.6762, camera.target.latitude, 1e-4);
        assertEquals(139.6503, camera.target.longitude, 1e-4);
        assertEquals(14f, camera.zoom, 1e-4);
        assertEquals(30f, camera.bearing, 1e-4);
        assertNotNull(fragment.getView());
    }

    @Test
    public void cameraUpdateThroughTheMapMovesTheEngineCamera() {
        MapTestHost host = MapTestHost.start();
        // moveCamera applies at once: engine and camera are read straight after, with no looper
        // idle.
        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.5074, -0.1278), 15f));

        MapController engine = host.engine();
        assertEquals(51.5074, engine.getPosition().latitude, 1e-6);
        assertEquals(-0.1278, engine.getPosition().longitude, 1e-6);
        assertEquals(15d, engine.getZoom(), 1e-6);
        CameraPosition camera = host.map.getCameraPosition();
        assertEquals(51.5074, camera.target.latitude, 1e-6);
        assertEquals(15f, camera.zoom, 1e-6);
    }
}
