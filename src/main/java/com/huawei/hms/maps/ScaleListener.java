/*
 * Single-method callback whose onScale takes four floats and returns a boolean.
 */
package com.huawei.hms.maps;

public interface ScaleListener {
    boolean onScale(float f, float f2, float f3, float f4);
}
