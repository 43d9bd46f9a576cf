package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * Touches on the map's view go through GestureController and the detectors to the engine's camera.
 */
@RunWith(RobolectricTestRunner.class)
public class MapGestureTest {
    private MapTestHost host;

    private MapController engine;

    private View view;

    /**
     * All events of one gesture share the time of their ACTION_DOWN.
     */
    private long downTime;

    @Before
    public void setUp() {
        host = MapTestHost.start();
        engine = host.engine();
        view = host.host().getView();
    }

    @Test
    public void tapReachesTheMapClickListenerAndDoubleTapZoomsIn() {
        final LatLng[] clicked = new LatLng[1];
        host.map.setOnMapClickListener(new MapDelegate.MapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                clicked[0] = latLng;
            }
        });
        tap(engine.getWidth() / 2f, engine.getHeight() / 2f);
        // The click is delivered through the main looper, so time is advanced before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNotNull(clicked[0]);
        // The view's centre maps to the started camera's target latitude.
        assertEquals(48.8566, clicked[0].latitude, 1e-3);

        // Two taps with 50 ms of idle between them form a double tap, which takes zoom 12 to 13.
        tap(100f, 100f);
        tap(100f, 100f);
        assertEquals(13d, engine.getZoom(), 1e-6);

        host.map.getUiSettings().setZoomGesturesEnabled(false);
        tap(100f, 100f);
        tap(100f, 100f);
        // With zoom gestures off, a second double tap leaves the zoom at 13.
        assertEquals(13d, engine.getZoom(), 1e-6);
    }

    @Test
    public void oneFingerPans() {
        double longitude = engine.getPosition().longitude;
        touch(MotionEvent.ACTION_DOWN, 200f, 200f);
        for (int i = 1; i <= 5; i++) {
            // The finger moves left 20 px a step, from 200 to 100. The map content follows it, so
            // the camera moves east.
            touch(MotionEvent.ACTION_MOVE, 200f - 20f * i, 200f);
        }
        touch(MotionEvent.ACTION_UP, 100f, 200f);
        assertTrue(engine.getPosition().longitude > longitude);

        host.map.getUiSettings().setScrollGesturesEnabled(false);
        longitude = engine.getPosition().longitude;
        touch(MotionEvent.ACTION_DOWN, 200f, 200f);
        touch(MotionEvent.ACTION_MOVE, 100f, 200f);
        touch(MotionEvent.ACTION_UP, 100f, 200f);
        assertEquals(longitude, engine.getPosition().longitude, 1e-9);
    }

    @Test
    public void twoFingersPinchRotateAndShove() {
        // pinch: the fingers move apart
        twoFingers(new float[][] {{120, 240, 200, 240}, {110, 240, 210, 240}, {100, 240, 220, 240},
            {90, 240, 230, 240}, {80, 240, 240, 240}, {70, 240, 250, 240}, {60, 240, 260, 240}, {50, 240, 270, 240}});
        // The finger spacing grows from 80 px to 220 px, so the zoom must rise above its starting
        // 12.
        assertTrue(engine.getZoom() > 12.3);

        // rotate: the fingers turn around the centre
        float[][] turn = new float[10][];
        for (int i = 0; i < turn.length; i++) {
            // Ten steps of 10° turn the fingers by 90° around (160, 240) at a radius of 70. Their
            // spacing stays at 140 px, so no pinch takes place.
            double angle = Math.toRadians(10 * i);
            float dx = (float) (70 * Math.cos(angle));
            float dy = (float) (70 * Math.sin(angle));
            turn[i] = new float[] {160 - dx, 240 - dy, 160 + dx, 240 + dy};
        }
        twoFingers(turn);
        assertNotEquals(0d, engine.getRotation(), 1e-6);

        // shove: both fingers move up together
        float[][] shove = new float[7][];
        for (int i = 0; i < shove.length; i++) {
            // Both fingers rise 20 px a step, 120 px in all, 120 px apart.
            shove[i] = new float[] {100, 350 - 20 * i, 220, 350 - 20 * i};
        }
        twoFingers(shove);
        assertTrue(engine.getTilt() > 0d);

        host.map.getUiSettings().setTiltGesturesEnabled(false);
        double tilt = engine.getTilt();
        twoFingers(shove);
        assertEquals(tilt, engine.getTilt(), 1e-9);

        // sideways drag at constant spacing: no pinch
        touch(MotionEvent.ACTION_DOWN, 100, 300);
        // The second finger goes down as pointer index 1, shifted into the action bits.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 300, 220, 300);
        for (int i = 1; i <= 8; i++) {
            touch(MotionEvent.ACTION_MOVE, 100 + 15 * i, 300, 220 + 15 * i, 300);
        }
        // The spacing stays at 120 px throughout, so the pinch detector must never start.
        assertFalse(((UiSettingsImpl) host.impl().getUiSettings()).gestureController.pinchDetector.started);
        // CANCEL ends the gesture, leaving no pointer down.
        touch(MotionEvent.ACTION_CANCEL, 220, 300, 340, 300);
    }

    private void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
    }

    private void twoFingers(float[][] steps) {
        float[] first = steps[0];
        touch(MotionEvent.ACTION_DOWN, first[0], first[1]);
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), first);
        for (int i = 1; i < steps.length; i++) {
            touch(MotionEvent.ACTION_MOVE, steps[i]);
        }
        float[] last = steps[steps.length - 1];
        // The second finger is lifted first so the detectors see the two-finger phase end before
        // the final UP.
        touch(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), last);
        touch(MotionEvent.ACTION_UP, last[0], last[1]);
    }

    private void touch(int action, float... xy) {
        long now = SystemClock.uptimeMillis();
        if ((action & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_DOWN) {
            downTime = now;
        }
        // xy holds one x, y pair per pointer, and each pointer's id equals its index.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1f;
            coords[i].size = 1f;
        }
        MotionEvent event = MotionEvent.obtain(downTime, now, action, count, properties, coords, 0, 0, 1f, 1f, 0, 0,
            0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        // The 50 ms idle after each event runs queued main-looper work and spaces the events in
        // time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }
}
