/*
 * Recognizes a two-finger pinch from the span vectors kept by GestureTracker. Each updateState
 * adds the change in span length to accumulatedScale and refreshes scaleRatio against the span
 * first captured after reset. Once that change reaches 5 and the fingers are not both moving along
 * the vertical axis, the listener's onPinchBegin decides whether the pinch starts. Later moves go
 * to onPinching.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.view.MotionEvent;

public class PinchGestureDetector extends GestureTracker {
    public float accumulatedScale;
    public final PinchGestureListener listener;
    public double scaleRatio = 0.0d;
    public double baseDistance = 0.0d;

    public PinchGestureDetector(Context context, PinchGestureListener pinchGestureListener) {
        super(context);
        this.listener = pinchGestureListener;
    }

    public static double distance(float dx, float dy) {
        return Math.sqrt((dx * dx) + (dy * dy));
    }

    // both fingers moving roughly straight up or straight down
    public final boolean isParallelAxis() {
        // True when both angles are within 0.7 rad of pi/2, or both are within 0.7 rad of -pi/2;
        // one finger up and one down does not count, e.g. 1.2 and -1.4 give false.
        if (Math.abs(this.firstAngle - 1.5707963267948966d) < 0.699999988079071d && Math.abs(this.secondAngle - 1.5707963267948966d) < 0.699999988079071d) {
            return true;
        }
        return Math.abs(this.firstAngle + 1.5707963267948966d) < 0.699999988079071d && Math.abs(this.secondAngle + 1.5707963267948966d) < 0.699999988079071d;
    }

    public float computeScaleFactor() {
        double prevDistance = distance(this.prevDeltaX, this.prevDeltaY);
        double currDistance = distance(this.currDeltaX, this.currDeltaY);
        // A base below 1e-5 means none has been taken since reset, so the current span becomes the
        // base; with base 200 and current span 450, scaleRatio is 2.25.
        if (this.baseDistance < 9.999999747378752E-6d) {
            this.baseDistance = Math.abs(currDistance);
        }
        this.scaleRatio = Math.abs(currDistance / this.baseDistance);
        // A previous span of exactly zero yields Float.MAX_VALUE instead of dividing by zero.
        return Double.compare(prevDistance, 0.0d) == 0 ? Float.MAX_VALUE : Double.valueOf(currDistance / prevDistance).floatValue();
    }

    public boolean isScaleSignificant() {
        return Math.abs(this.accumulatedScale) >= 25.0f && (this.scaleRatio < 0.5d || this.scaleRatio > 2.0d);
    }

    public final boolean isPinchGesture() {
        return !isParallelAxis();
    }

    @Override
    public void onMove(MotionEvent motionEvent) {
        updateState(motionEvent);
        // Stays true on the not-started path, so the start event is replaced on every qualifying
        // move until the pinch begins; after that onPinching's result decides.
        boolean handled = true;
        if (isPressureRising()) {
            updateFocus(motionEvent);
            if (this.started) {
                handled = this.listener.onPinching(this);
            } else {
                this.started = Math.abs(this.accumulatedScale) >= 5.0f && isPinchGesture() && this.listener.onPinchBegin(this);
            }
            if (handled) {
                this.startEvent.recycle();
                this.startEvent = MotionEvent.obtain(motionEvent);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.accumulatedScale = 0.0f;
        this.baseDistance = 0.0d;
    }

    @Override
    public boolean shouldIgnore() {
        return this.listener == null;
    }

    @Override
    public void updateState(MotionEvent motionEvent) {
        super.updateState(motionEvent);
        computeScaleFactor();
        this.accumulatedScale += (float) (distance(this.currDeltaX, this.currDeltaY) - distance(this.prevDeltaX, this.prevDeltaY));
    }

    public static float getScaleThreshold() {
        return 0.005f;
    }
}
