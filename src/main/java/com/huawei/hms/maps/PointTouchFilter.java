/*
 * Single-method callback on a touch point's x and y that returns a boolean, so a lambda can
 * implement it.
 */
package com.huawei.hms.maps;

public interface PointTouchFilter {
    boolean onTouchPoint(float x, float y);
}
