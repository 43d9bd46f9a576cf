package com.huawei.hms.maps;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.util.AttributeSet;

import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;

import org.robolectric.Robolectric;

import java.time.Duration;

/**
 * Starts a map as an app does (a MapView in an activity, getMapAsync) and waits for onMapReady.
 */
public final class MapTestHost {
    public final Activity activity;

    final MapView mapView;

    public final HWMap map;

    private MapTestHost(Activity activity, MapView mapView, HWMap map) {
        this.activity = activity;
        this.mapView = mapView;
        this.map = map;
    }

    /** A map centred on Paris at zoom 12. */
    public static MapTestHost start() {
        // setup() takes the activity through create, start and resume, so the map view can be
        // attached at once.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Built the way a MapView reads its attributes from layout XML; these values are the
        // camera and widgets the tests expect.
        AttributeSet attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.cameraTargetLat, "48.8566")
            .addAttribute(R.attr.cameraTargetLng, "2.3522")
            .addAttribute(R.attr.cameraZoom, "12")
            .addAttribute(R.attr.uiCompass, "true")
            .addAttribute(R.attr.uiZoomControls, "false")
            .build();
        MapView mapView = new MapView(activity, attrs);
        activity.setContentView(mapView);
        // Called with no saved state, as on a first onCreate.
        mapView.createMap(null);
        final HWMap[] ready = new HWMap[1];
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(HWMap map) {
                ready[0] = map;
            }
        });
        return new MapTestHost(activity, mapView, awaitReady(ready));
    }

    /**
     * At most 1000 rounds of 20 ms looper time and 10 ms real sleep (about 20 s simulated, 10 s
     * slept); the sleep gives work off the main thread time to post back. Fails with "onMapReady"
     * if the callback never came.
     */
    static HWMap awaitReady(HWMap[] ready) {
        for (int i = 0; i < 1000 && ready[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (ready[0] == null) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set; the loop carries on polling.
                    Thread.currentThread().interrupt();
                }
            }
        }
        assertNotNull("onMapReady", ready[0]);
        return ready[0];
    }

    MapViewWrap host() {
        // Assumes the delegate is a MapViewWrap; any other type throws ClassCastException.
        return (MapViewWrap) mapView.mapDelegate;
    }

    public MapController engine() {
        return host().mapController;
    }

    public MapViewImpl impl() {
        return host().map;
    }

    void idle() {
        // 100 ms of main-looper time, which the tests rely on for posted frame and layout work to
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
