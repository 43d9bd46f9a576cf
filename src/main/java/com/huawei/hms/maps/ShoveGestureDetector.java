/*
 * Detects a two-finger vertical drag on top of GestureTracker's event handling. A pointer-down
 * action starts tracking and records both fingers' start Y. Move actions refresh the copied start
 * event and the focus while the gesture stays in range. onMove calls the listener whenever the
 * focus moved more than half a pixel vertically. The focus is kept as a current/previous pair so
 * each delta covers one event, and isInBounds sets the started and inRange flags.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

public class ShoveGestureDetector extends GestureTracker
{
  public final ShoveDetectorListener mListener;
  public float startY1;
  public float startY2;
  public final float minSpanDelta;
  public final float spanThreshold;
  public float prevFocusX;
  public float prevFocusY;
  public float currFocusX;
  public float currFocusY;
  public boolean hasPrevFocus;

  public ShoveGestureDetector(Context context, ShoveDetectorListener listener)
  {
    super(context);
    this.mListener = listener;

    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    float minDimension = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    // Thresholds scale with the shorter screen side: for 1080 pixels, spanThreshold is 48.6 and
    // minSpanDelta 10.8.
    this.spanThreshold = (0.045F * minDimension);
    this.minSpanDelta = (0.01F * minDimension);
  }

  public final boolean isUnstable(float secondDeltaY, float firstDeltaY)
  {
    // True when the two fingers moved vertically in opposite directions, or either moved less than
    // spanThreshold; with a threshold of 48.6, deltas of 60 and 30 count as unstable.
    return (secondDeltaY * firstDeltaY < 0.0F) || (Math.abs(secondDeltaY) < this.spanThreshold) || (Math.abs(firstDeltaY) < this.spanThreshold);
  }

  @Override
  public boolean shouldIgnore()
  {
    return this.mListener == null;
  }

  @Override
  public void onMove(MotionEvent event)
  {
    updateState(event);
    if (isPressureRising())
    {
      // A consumed event becomes the new start event; the old copy is recycled first because
      // MotionEvent.obtain hands out a pooled copy.
      if ((Math.abs(getFocusDeltaY()) > 0.5F) && (this.mListener.onShoveEvent(this)))
      {
        this.startEvent.recycle();
        this.startEvent = MotionEvent.obtain(event);
      }
    }
  }

  @Override
  public void reset()
  {
    super.reset();
    this.prevFocusY = 0.0F;
    this.prevFocusX = 0.0F;
    this.currFocusY = 0.0F;
    this.currFocusX = 0.0F;
    this.hasPrevFocus = false;
  }

  public float getCurrFocusX()
  {
    return this.currFocusX;
  }

  public float getCurrFocusY()
  {
    return this.currFocusY;
  }

  public float getFocusDeltaY()
  {
    return this.currFocusY - this.prevFocusY;
  }

  public float getPrevFocusX()
  {
    return this.prevFocusX;
  }

  public float getPrevFocusY()
  {
    return this.prevFocusY;
  }

  @Override
  public void updateState(MotionEvent event)
  {
    super.updateState(event);

    if (hasTwoPointers(event))
    {
      // getX() and getY() without an index read pointer 0, so the focus follows the first finger
      // rather than a midpoint.
      float x = event.getX();
      float y = event.getY();

      // The first sample after reset uses the same point for previous and current, so the first
      // delta is 0.
      this.prevFocusX = ((this.hasPrevFocus) ? this.currFocusX : x);
      this.prevFocusY = ((this.hasPrevFocus) ? this.currFocusY : y);
      this.hasPrevFocus = true;
      this.currFocusX = x;
      this.currFocusY = y;
    }
  }

  public final void startGesture(MotionEvent event)
  {
    reset();
    this.startEvent = MotionEvent.obtain(event);
    setTimeDelta(0L);

    if (hasTwoPointers(event))
    {
      this.startY1 = event.getY();
      // The second finger's start Y is read at pointer index getMinPointers().
      this.startY2 = event.getY(getMinPointers());
      updateState(event);
      this.started = isInBounds(event);
      this.inRange = true;
    }
  }

  public final void continueGesture(MotionEvent event)
  {
    // Runs while in range or before the gesture has started; once an event falls out of range,
    // multi-touch mode is switched on.
    if (this.inRange || !this.started) {
      if (this.startEvent != null) {
        this.startEvent.recycle();
      }
      this.startEvent = MotionEvent.obtain(event);
      updateState(event);
      this.inRange = isInBounds(event);
      if (!this.inRange) {
        setMultiTouch(true);
      }
    }
  }

  @Override
  public void handleSingleTouchAction(int action, MotionEvent event)
  {
    switch (action)
    {
      // Action 5 starts tracking and action 2 continues it; every other action is ignored here.
      case 5:
        startGesture(event);
        break;
      case 2:
        continueGesture(event);
        break;
      default:
        break;
    }
  }

  @Override
  public boolean isInBounds(MotionEvent event)
  {
    if (super.isInBounds(event))
    {
      return true;
    }

    float deltaY = event.getY() - this.startY1;
    if (isUnstable(event.getY(getMinPointers()) - this.startY2, deltaY))
    {
      return true;
    }

    // A change in horizontal span larger than minSpanDelta between events also returns true.
    if (Math.abs(this.currDeltaX - this.prevDeltaX) > this.minSpanDelta)
    {
      return true;
    }

    // Otherwise the result is true only for a steep direction: the angle of the current delta must
    // lie between 0.611 and 2.53 radians, about 35 to 145 degrees.
    double d = Math.abs(Math.atan2(this.currDeltaY, this.currDeltaX));

    return (0.6110000014305115D < d) && (2.5299999713897705D > d);
  }
}
