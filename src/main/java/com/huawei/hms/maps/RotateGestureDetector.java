/*
 * Recognizes a two-finger rotation from the pointer pairs kept by GestureTracker. Each updateState
 * adds the angle change of the line through the two pointers, wrapped into [-pi, pi], to
 * accumulatedAngle, and onDown clears it. On moves where pressure is rising, the rotation starts
 * once the total reaches 0.5 rad and onRotateBegin accepts. After that, each move goes to
 * onRotating.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.view.MotionEvent;

public class RotateGestureDetector extends GestureTracker {
    public float accumulatedAngle;
    public final RotateGestureListener listener;

    public RotateGestureDetector(Context context, RotateGestureListener rotateGestureListener) {
        super(context);
        this.listener = rotateGestureListener;
    }

    // wraps the angle into [-pi, pi]
    public final float normalizeAngle(double d) {
        // Values under 1e-6 become 0, so tiny jitter adds nothing.
        if (Math.abs(d) < 1.0E-6d) {
            return 0.0f;
        }
        // Subtracts or adds full turns until in range, e.g. 4.0 becomes about -2.283.
        while (Math.abs(d) > 3.141592653589793d) {
            if (d >= 0.0d) {
                d -= 6.283185307179586d;
            } else {
                d += 6.283185307179586d;
            }
        }
        return Double.valueOf(d).floatValue();
    }

    public final boolean tryCommitRotation() {
        if (this.started) {
            return this.listener.onRotating(this);
        }
        // Returns true before the start, so the start event moves on every qualifying event;
        // onRotateBegin is asked only once the 0.5 threshold is met.
        this.started = Math.abs(this.accumulatedAngle) >= 0.5f && this.listener.onRotateBegin(this);
        return true;
    }

    public float computeAngleDelta() {
        PointPair pointPair = this.prevPoints;
        double atan2 = Math.atan2(pointPair.secondY - pointPair.firstY, pointPair.secondX - pointPair.firstX);
        PointPair pointPair2 = this.currPoints;
        // Previous angle minus current, e.g. 0.3 then 0.1 adds 0.2.
        return normalizeAngle(atan2 - Math.atan2(pointPair2.secondY - pointPair2.firstY, pointPair2.secondX - pointPair2.firstX));
    }

    public float getAbsAccumulatedAngle() {
        return Math.abs(this.accumulatedAngle);
    }

    public boolean isAngleThresholdReached() {
        return Math.abs(this.accumulatedAngle) >= 25.0f;
    }

    @Override
    public void onDown(MotionEvent motionEvent) {
        reset();
        super.onDown(motionEvent);
    }

    @Override
    public void onMove(MotionEvent motionEvent) {
        updateState(motionEvent);
        if (isPressureRising()) {
            updateFocus(motionEvent);
            if (tryCommitRotation()) {
                this.startEvent.recycle();
                this.startEvent = MotionEvent.obtain(motionEvent);
            }
        }
    }

    @Override
    public void reset() {
        super.reset();
        this.accumulatedAngle = 0.0f;
    }

    @Override
    public boolean shouldIgnore() {
        return this.listener == null;
    }

    @Override
    public void updateState(MotionEvent motionEvent) {
        super.updateState(motionEvent);
        this.accumulatedAngle += computeAngleDelta();
    }

    public static float getRotationThreshold() {
        return 0.01f;
    }
}
