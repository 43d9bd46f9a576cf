/*
 * onPinchBegin's return starts the pinch, and onPinching's return decides whether the detector
 * replaces its start event.
 */
package com.huawei.hms.maps;

public interface PinchGestureListener {
    boolean onPinchBegin(PinchGestureDetector pinchGestureDetector);

    boolean onPinching(PinchGestureDetector pinchGestureDetector);
}
