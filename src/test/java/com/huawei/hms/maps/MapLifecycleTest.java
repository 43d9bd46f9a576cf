package com.huawei.hms.maps;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import com.huawei.map.mapapi.HWMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The map's ready-callbacks and its init thread over the view's life.
 */
@RunWith(RobolectricTestRunner.class)
public class MapLifecycleTest {
    @Test
    public void callbackRegisteredAfterTheMapIsReadyStillGetsIt() {
        MapTestHost host = MapTestHost.start();
        final HWMap[] late = new HWMap[1];
        host.mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HWMap map) {
                late[0] = map;
            }
        });
        // The callback was registered after the host map was ready, yet it must still be called.
        assertNotNull(MapTestHost.awaitReady(late).getCameraPosition());
    }

    @Test
    public void mapWithoutOptionsStartsAndItsInitThreadEndsWhenDestroyedUnused() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The cast to MapOptions2 picks the constructor that takes options and passes null.
        MapView withoutOptions = new MapView(activity, (MapOptions2) null);
        withoutOptions.createMap(null);
        final HWMap[] ready = new HWMap[1];
        withoutOptions.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HWMap map) {
                ready[0] = map;
            }
        });
        MapTestHost.awaitReady(ready);
        withoutOptions.destroy();

        MapView unused = new MapView(activity, (MapOptions2) null);
        unused.createMap(null);
        // This sleep gives the init thread time to start before the view is destroyed unused.
        Thread.sleep(200);
        unused.destroy();
        boolean polling = true;
        // This polls for up to 100 × 50 ms = 5 s until no "Init Thread" stack holds a frame of a
        // MapViewWrap inner class.
        for (int i = 0; i < 100 && polling; i++) {
            Thread.sleep(50);
            polling = false;
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (!thread.getName().startsWith("Init Thread")) {
                    continue;
                }
                for (StackTraceElement frame : thread.getStackTrace()) {
                    polling |= frame.getClassName().startsWith(MapViewWrap.class.getName() + "$");
                }
            }
        }
        assertFalse("the init thread still polls", polling);
    }
}
