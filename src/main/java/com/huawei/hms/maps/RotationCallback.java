/*
 * Single-method callback whose onRotate receives four float arguments.
 */
package com.huawei.hms.maps;

public interface RotationCallback {
    void onRotate(float f, float f2, float f3, float f4);
}
