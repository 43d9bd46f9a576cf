package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.HWMap;

/**
 * The map's gesture handler: keeps which gestures are allowed (rotate, zoom, scroll, scroll during rotate
 * or zoom, tilt), passes traffic and buildings switches to the engine, and turns the touches it is given
 * into camera changes of the engine. The engine also calls it back as its tap, long-press, pan and scale responder.
 */
public class GestureController implements PinchGestureListener, RotateGestureListener, ShoveDetectorListener {
    private static final String TAG = "GestureController";

    public MapController controller;

    public final PointTouchFilter touchFilter;

    public HWMap.GestureListener gestureListener;

    public MapDelegate.GestureCallback gestureCallback;

    public MapDelegate.BitmapListener bitmapListener;

    public Bitmap bitmap;

    public boolean rotateEnabled = true;

    public boolean zoomEnabled = true;

    public boolean scrollEnabled = true;

    public boolean scrollDuringRotateOrZoomEnabled = true;

    public boolean tiltEnabled = true;

    public GestureDetector tapDetector;

    public PinchGestureDetector pinchDetector;

    public RotateGestureDetector rotateDetector;

    public ShoveGestureDetector shoveDetector;

    /** Whether a two-finger gesture (pinch, rotate or shove) is going on. */
    public boolean multiGesture;

    /**
     * The controller can be attached later through attachController. Until then touches return
     * false and the traffic, buildings and snapshot calls send nothing to the engine.
     */
    public GestureController(PointTouchFilter touchFilter) {
        this(null, touchFilter);
    }

    public GestureController(MapController controller, PointTouchFilter touchFilter) {
        this.controller = controller;
        this.touchFilter = touchFilter;
    }

    /**
     * Null-tolerant; a null gestureController is ignored, and a null controller detaches it.
     */
    public static void attachController(GestureController gestureController, MapController controller) {
        if (gestureController != null) {
            gestureController.controller = controller;
        }
    }

    public void setGestureListener(HWMap.GestureListener listener) {
        this.gestureListener = listener;
    }

    public void setGestureCallback(MapDelegate.GestureCallback callback) {
        this.gestureCallback = callback;
    }

    /**
     * Listener and bitmap are always stored, but a snapshot is requested only when a controller is
     * attached.
     */
    public void setBitmapListener(MapDelegate.BitmapListener listener, Bitmap bitmap) {
        this.bitmapListener = listener;
        this.bitmap = bitmap;
        if (this.controller != null) {
            this.controller.snapshot(listener, bitmap);
        }
    }

    public boolean isRotateEnabled() {
        return this.rotateEnabled;
    }

    public void setRotateEnabled(boolean enabled) {
        this.rotateEnabled = enabled;
    }

    public boolean isZoomEnabled() {
        return this.zoomEnabled;
    }

    public void setZoomEnabled(boolean enabled) {
        this.zoomEnabled = enabled;
    }

    public boolean isScrollEnabled() {
        return this.scrollEnabled;
    }

    public void setScrollEnabled(boolean enabled) {
        this.scrollEnabled = enabled;
    }

    public boolean isScrollDuringRotateOrZoomEnabled() {
        return this.scrollDuringRotateOrZoomEnabled;
    }

    public void setScrollDuringRotateOrZoomEnabled(boolean enabled) {
        this.scrollDuringRotateOrZoomEnabled = enabled;
    }

    public boolean isTiltEnabled() {
        return this.tiltEnabled;
    }

    public void setTiltEnabled(boolean enabled) {
        this.tiltEnabled = enabled;
    }

    /**
     * Without a controller the switch is dropped, not remembered for a later attach.
     */
    public void setTrafficEnabled(boolean trafficEnabled) {
        if (this.controller == null) {
            return;
        }
        if (trafficEnabled) {
            this.controller.setTrafficEnabled();
        } else {
            this.controller.setTrafficDisabled();
        }
    }

    public void setBuildingsEnabled(boolean buildingsEnabled) {
        if (this.controller != null) {
            this.controller.setBuildingsEnabled(buildingsEnabled);
        }
    }

    public void reset() {
        this.multiGesture = false;
        // The three detectors are created together in onTouchEvent, so checking pinchDetector
        // covers the other two.
        if (this.pinchDetector != null) {
            this.pinchDetector.reset();
            this.rotateDetector.reset();
            this.shoveDetector.reset();
        }
    }

    /** Takes a touch of the map's view: taps pick, a double tap zooms in, one finger pans, two pinch, rotate or shove. */
    public boolean onTouchEvent(Context context, MotionEvent event) {
        if (this.controller == null || event == null) {
            return false;
        }
        // Created lazily because the Context arrives only with the first touch; all four are built
        // at once.
        if (this.tapDetector == null) {
            this.tapDetector = new GestureDetector(context, new TapHandler());
            this.pinchDetector = new PinchGestureDetector(context, this);
            this.rotateDetector = new RotateGestureDetector(context, this);
            this.shoveDetector = new ShoveGestureDetector(context, this);
        }
        // The two-finger detectors are fed only events with two or more pointers down.
        if (event.getPointerCount() > 1) {
            this.pinchDetector.onTouchEvent(event);
            this.rotateDetector.onTouchEvent(event);
            this.shoveDetector.onTouchEvent(event);
        }
        // The tap detector sees every event, so taps and one-finger pans keep their timing across
        // pointer changes.
        this.tapDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // Clears the gesture state at the end of each touch sequence, so a past pinch cannot block
        // scrolling in the next one.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            reset();
        }
        // Every event is consumed once a controller is attached, handled or not.
        return true;
    }

    @Override
    public boolean onPinchBegin(PinchGestureDetector detector) {
        // Marks a two-finger gesture even when zoom is off, which can still block scrolling below.
        this.multiGesture = true;
        return this.zoomEnabled;
    }

    @Override
    public boolean onPinching(PinchGestureDetector detector) {
        float scale = detector.computeScaleFactor();
        // A log of a non-positive scale is undefined, and Float.MAX_VALUE is rejected as well.
        if (!this.zoomEnabled || this.controller == null || scale <= 0f || scale == Float.MAX_VALUE) {
            return false;
        }
        // Zoom levels are log2 of the scale: scale 2 adds 1 level, and 0.5 takes 1 away.
        this.controller.setZoom(this.controller.getZoom() + Math.log(scale) / Math.log(2d));
        return true;
    }

    @Override
    public boolean onRotateBegin(RotateGestureDetector detector) {
        this.multiGesture = true;
        return this.rotateEnabled;
    }

    @Override
    public boolean onRotating(RotateGestureDetector detector) {
        if (!this.rotateEnabled || this.controller == null) {
            return false;
        }
        // The angle delta is in radians and is turned into degrees before being added to the
        // bearing.
        this.controller.setRotation(this.controller.getRotation() + Math.toDegrees(detector.computeAngleDelta()));
        return true;
    }

    @Override
    public boolean onShoveEvent(ShoveGestureDetector detector) {
        if (!this.tiltEnabled || this.controller == null) {
            return false;
        }
        this.multiGesture = true;
        // dragging two fingers up tilts the map further; a full view height is 90 degrees
        float height = Math.max(1, this.controller.getHeight());
        // With a height of 1000 px, a focus moving 100 px up (deltaY -100) adds 9 degrees of tilt.
        this.controller.setTilt(this.controller.getTilt() - detector.getFocusDeltaY() * 90f / height);
        return true;
    }

    /** Taps, double taps and one-finger pans. */
    public final class TapHandler extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent event) {
            // Returning true on down lets GestureDetector go on to report taps and scrolls.
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent event) {
            // Fires only once a double tap is ruled out. With no touch filter the tap goes
            // unhandled.
            return touchFilter != null && touchFilter.onTouchPoint(event.getX(), event.getY());
        }

        @Override
        public boolean onDoubleTap(MotionEvent event) {
            if (!zoomEnabled || controller == null) {
                return false;
            }
            // The focus y is taken from the bottom of the view: with a height of 1000, a tap at y
            // 200 gives 800.
            controller.setZoom(controller.getZoom() + 1d,
                new float[] {event.getX(), controller.getHeight() - event.getY()});
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent down, MotionEvent event, float distanceX, float distanceY) {
            // One-finger pans only; a two-finger move never scrolls here.
            if (!scrollEnabled || controller == null || (multiGesture && !scrollDuringRotateOrZoomEnabled)
                || event.getPointerCount() > 1) {
                return false;
            }
            controller.mapScrollBy(distanceX, distanceY, 0);
            return true;
        }
    }

    public void release() {
        // Resets while the detectors still exist. After release, touches return false until a
        // controller is attached again.
        reset();
        this.controller = null;
        this.gestureListener = null;
        this.gestureCallback = null;
        this.bitmapListener = null;
        this.bitmap = null;
    }
}
