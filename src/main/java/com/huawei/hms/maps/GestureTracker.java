/*
 * Tracks a touch sequence for gesture detection; subclasses supply shouldIgnore and onMove.
 * onTouchEvent routes each event by the multiTouch flag. While the flag is false, a second pointer
 * going down (onDown) copies the event as startEvent, and checkBounds sets multiTouch once both
 * pointers sit clear of the screen edges. After that, handlePointerAction captures startPoints,
 * forwards moves to onMove, and calls reset on pointer-up or cancel. updateState derives pointer
 * deltas, pressure, angles and elapsed time from startEvent and the current event, and keeps
 * MotionEvent copies that reset recycles.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;

public abstract class GestureTracker {
    /**
     * currDeltaX and currDeltaY hold pointer 1 minus pointer 0 for the latest event given to
     * updateState. prevDeltaX and prevDeltaY hold the same values taken from startEvent, not from
     * the previous move.
     */
    public float currDeltaX;
    public float currDeltaY;
    public double firstAngle;

    public float focusX;
    public float focusY;

    public boolean inRange;
    public boolean multiTouch;
    public MotionEvent previousEvent;
    public float pressure;
    public float prevDeltaX;

    public float prevDeltaY;
    public float prevPressure;

    public double secondAngle;
    public MotionEvent startEvent;
    public boolean started;

    public boolean tracking;

    public long timeDelta;

    public int edgeSlop;

    public int rightBound;
    public int bottomBound;

    /**
     * prevPoints is filled from startEvent, and currPoints from the latest event given to
     * updateState. startPoints comes from the first event handled by handlePointerAction while
     * tracking was false. All three start at zero.
     */
    public PointPair prevPoints;

    public PointPair currPoints;

    public PointPair startPoints;

    public GestureTracker(final Context context) {
        this.prevPoints = new PointPair(0.0f, 0.0f, 0.0f, 0.0f);
        this.currPoints = new PointPair(0.0f, 0.0f, 0.0f, 0.0f);
        this.startPoints = new PointPair(0.0f, 0.0f, 0.0f, 0.0f);
        int screenHeight = 0;
        if (context == null) {
            throw new IllegalArgumentException("context cannot be null!");
        }

        int screenWidth = 0;

        // When the window service is not a WindowManager, width and height stay 0, and initBounds
        // replaces each 0 with the DisplayMetrics value.
        Object service = context.getSystemService(Context.WINDOW_SERVICE);
        if (service instanceof WindowManager) {
            final WindowManager windowManager = (WindowManager) service;
            Point size = new Point();
            windowManager.getDefaultDisplay().getSize(size);

            screenWidth = size.x;
            screenHeight = size.y;
        }

        this.initBounds(context, screenWidth, screenHeight);
    }

    /**
     * Requires at least two pointers. The result is pointer 1's x minus pointer 0's x, e.g. 300 −
     * 100 = 200.
     */
    public static float deltaX(final MotionEvent motionEvent) {
        return motionEvent.getX(1) - motionEvent.getX(0);
    }

    public static float deltaY(final MotionEvent motionEvent) {
        return motionEvent.getY(1) - motionEvent.getY(0);
    }

    public static int getMinPointers() {
        return 1;
    }

    public static boolean hasTwoPointers(final MotionEvent motionEvent) {
        return motionEvent != null && 1 < motionEvent.getPointerCount();
    }

    /**
     * Gives the angle in radians of the vector from pointer 0's current position back to its
     * position in startPoints, as atan2(dy, dx). Example: start (100,100) and now (90,100) give dx
     * 10, dy 0 and an angle of 0. When |dx| is below 1e-6, the result is ±π/2 by the sign of
     * dx·dy, so an exact zero dx gives +π/2 whatever dy is.
     */
    public final double firstPointerAngle(final MotionEvent motionEvent) {
        float x0 = motionEvent.getX();
        float y0 = motionEvent.getY();
        float x0final = this.startPoints.firstX;
        float y0final = this.startPoints.firstY;
        float dx = x0final - x0;
        float dy = y0final - y0;
        double result;
        if (Math.abs(dx) < 1.0E-6f) {
            result = (dx * dy >= 0.0f) ?
                    1.5707963267948966 :
                    -1.5707963267948966;
        } else {
            result = Math.atan2(dy, dx);
        }
        return result;
    }

    /**
     * Same computation as firstPointerAngle, but for pointer 1 against the second pair in
     * startPoints.
     */
    public final double secondPointerAngle(final MotionEvent motionEvent) {
        float x0 = motionEvent.getX(1);
        float y0 = motionEvent.getY(1);
        float x0final = this.startPoints.secondX;
        float y0final = this.startPoints.secondY;
        float dx = x0final - x0;
        float dy = y0final - y0;
        double result;
        if (Math.abs(dx) < 1.0E-6f) {
            result = (dx * dy >= 0.0f) ?
                    1.5707963267948966 :
                    -1.5707963267948966;
        } else {
            result = Math.atan2(dy, dx);
        }
        return result;
    }

    /**
     * Only two actions matter before multi-touch starts. A move rechecks the edges while inRange
     * is still true, and a second pointer going down starts tracking through onDown. ACTION_DOWN
     * and all other actions are ignored.
     */
    public void handleSingleTouchAction(final int action, final MotionEvent motionEvent) {
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (this.inRange) {
                    this.checkBounds(motionEvent);
                    break;
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                this.onDown(motionEvent);
                break;
            default:
                break;
        }
    }

    public final void handlePointerAction(final int action, final MotionEvent motionEvent) {
        // Needs an event with at least two pointers, because startPoints reads pointer index 1.
        // startPoints is captured once per tracking run, on the first pointer action after
        // tracking was false.
        if (!this.tracking) {
            this.tracking = true;
            this.startPoints = new PointPair(motionEvent.getX(), motionEvent.getY(), motionEvent.getX(1), motionEvent.getY(1));
        }

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                this.reset();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // Clearing tracking makes the next run capture fresh startPoints. updateState must
                // run before reset, because reset recycles startEvent and updateState reads it.
                this.tracking = false;
                this.updateState(motionEvent);
                this.reset();
                break;
            case MotionEvent.ACTION_MOVE:
                this.onMove(motionEvent);
                break;
            default:
                break;

        }
    }

    /**
     * True when the point lies in the edgeSlop-wide band along any screen border. With edgeSlop 24
     * and rightBound 1056, both x = 10 and x = 1060 count as outside.
     */
    public final boolean isOutsideEdges(float x, float y) {
        return x < (float) this.edgeSlop ||
                x > (float) this.rightBound ||
                y < (float) this.edgeSlop ||
                y > (float) this.bottomBound;
    }

    /**
     * Recycles the copy held so far before obtaining a new one, so the tracker holds at most one
     * previous-event copy and keeps no reference to the caller's event.
     */
    public final void storePreviousEvent(final MotionEvent previousEvent) {
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }
        this.previousEvent = MotionEvent.obtain(previousEvent);
    }

    public abstract boolean shouldIgnore();

    public abstract void onMove(MotionEvent motionEvent);

    /**
     * Returns true when the event has fewer than two pointers or when either of
     * the first two pointers lies within the edge slop of the screen.
     */
    public boolean isInBounds(final MotionEvent motionEvent) {
        // Events with fewer than two pointers count as in bounds, so checkBounds never switches to
        // multi-touch for them.
        boolean event = true;
        if (hasTwoPointers(motionEvent)) {
            event = this.isOutsideEdges(motionEvent.getX(), motionEvent.getY()) ||
                    this.isOutsideEdges(motionEvent.getX(1), motionEvent.getY(1));
        }
        return event;
    }

    public void onTouchEvent(final MotionEvent motionEvent) {
        if (this.shouldIgnore()) {
            return;
        }

        // getActionMasked strips the pointer index, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match whichever finger caused them.
        int action = motionEvent.getActionMasked();
        if (this.multiTouch) {
            this.handlePointerAction(action, motionEvent);
        } else {
            this.handleSingleTouchAction(action, motionEvent);
        }
    }

    public void onDown(final MotionEvent motionEvent) {
        // Stores a copy that reset later recycles.
        this.startEvent = MotionEvent.obtain(motionEvent);
        this.setTimeDelta(0L);
        this.updateState(motionEvent);
        this.checkBounds(motionEvent);
    }

    public void setTimeDelta(long timeDelta) {
        this.timeDelta = timeDelta;
    }

    public void updateState(final MotionEvent motionEvent) {
        // Requires startEvent to have been set by onDown first. timeDelta is the milliseconds
        // since that event, e.g. 1250 − 1000 = 250.
        this.timeDelta = motionEvent.getEventTime() - this.startEvent.getEventTime();
        if (hasTwoPointers(this.startEvent)) {
            this.prevDeltaX = deltaX(this.startEvent);
            this.prevDeltaY = deltaY(this.startEvent);
            // Pressure is read at the action index, the pointer that triggered the event.
            this.prevPressure = this.startEvent.getPressure(this.startEvent.getActionIndex());
            this.prevPoints = new PointPair(this.startEvent.getX(), this.startEvent.getY(), this.startEvent.getX(1), this.startEvent.getY(1));
        }

        if (hasTwoPointers(motionEvent)) {
            this.currDeltaX = deltaX(motionEvent);
            this.currDeltaY = deltaY(motionEvent);
            this.pressure = motionEvent.getPressure(motionEvent.getActionIndex());
            this.firstAngle = this.firstPointerAngle(motionEvent);
            this.secondAngle = this.secondPointerAngle(motionEvent);
            this.currPoints = new PointPair(motionEvent.getX(), motionEvent.getY(), motionEvent.getX(1), motionEvent.getY(1));
        }

        // Stored last, after every field above has been derived.
        this.storePreviousEvent(motionEvent);
    }

    public final void checkBounds(final MotionEvent motionEvent) {
        // multiTouch is set only here and is cleared only by reset or setMultiTouch.
        this.inRange = this.isInBounds(motionEvent);
        if (!this.inRange) {
            this.multiTouch = true;
        }
    }

    public float getFocusX() {
        return this.focusX;
    }

    public float getFocusY() {
        return this.focusY;
    }

    public boolean isPressureRising() {
        boolean result = false;
        // The 1e-6 floor skips the division when the previous pressure is near zero. The result is
        // true when the current pressure stays above 67% of the previous one, e.g. 0.63 / 0.9 =
        // 0.7.
        if (this.prevPressure >= 1.0E-6) {
            if (this.pressure / this.prevPressure > 0.67f) {
                result = true;
            }
        }
        return result;
    }

    public float getElapsedSeconds() {
        // Converts timeDelta from milliseconds, e.g. 250 gives 0.25. A zero or negative delta
        // yields 1.0 instead.
        float timeout = 1.0f;
        if (this.timeDelta > 0L) {
            timeout = (float) this.timeDelta / 1000.0f;
        }
        return timeout;
    }

    /**
     * Recycles both event copies and clears the routing flags. tracking, timeDelta and the stored
     * points and deltas are left unchanged.
     */
    public void reset() {
        if (this.startEvent != null) {
            this.startEvent.recycle();
            this.startEvent = null;
        }
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
            this.previousEvent = null;
        }
        this.multiTouch = false;
        this.inRange = false;
        this.started = false;
    }

    public void updateFocus(MotionEvent motionEvent) {
        // Focus is the midpoint of the first two pointers, e.g. (100,200) and (300,400) give
        // (200,300). Single-pointer events keep the old focus.
        if (hasTwoPointers(motionEvent)) {
            focusX = 0.5f * (motionEvent.getX() + motionEvent.getX(1));
            focusY = 0.5f * (motionEvent.getY() + motionEvent.getY(1));
        }
    }

    public void setMultiTouch(boolean multiTouch) {
        this.multiTouch = multiTouch;
    }

    public void initBounds(final Context context, final int width, final int height) {
        // A null context leaves all bounds at 0. rightBound and bottomBound are the far edges
        // minus edgeSlop, e.g. width 1080 and slop 24 give 1056. A width or height of 0 falls back
        // to DisplayMetrics.
        if (context != null) {
            this.edgeSlop = ViewConfiguration.get(context).getScaledEdgeSlop();
            final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            int widthPixels = width;
            if (width == 0) {
                widthPixels = displayMetrics.widthPixels;
            }
            int heightPixels = height;
            if (height == 0) {
                heightPixels = displayMetrics.heightPixels;
            }
            this.rightBound = widthPixels - this.edgeSlop;
            this.bottomBound = heightPixels - this.edgeSlop;
        }
    }

    /**
     * Mutable holder for the coordinates of two pointers. The tracker replaces instances rather
     * than editing them.
     */
    public static class PointPair {
        public float firstX;
        public float firstY;
        public float secondX;
        public float secondY;

        public PointPair(float firstX, float firstY, float secondX, float secondY) {
            this.firstX = firstX;
            this.firstY = firstY;
            this.secondX = secondX;
            this.secondY = secondY;
        }
    }
}
