/*
 * onRotateBegin's return starts the rotation, and onRotating's return decides whether the detector
 * replaces its start event.
 */
package com.huawei.hms.maps;

public interface RotateGestureListener {
    boolean onRotating(RotateGestureDetector rotateGestureDetector);

    boolean onRotateBegin(RotateGestureDetector rotateGestureDetector);
}
