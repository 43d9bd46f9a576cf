// Stand-in for the HMS Map SDK's RotateAnimation: plain data (from/to degrees) handed to the engine.
package com.huawei.hms.maps.model.animation;

public class RotateAnimation extends Animation {
    public final float fromDegree;

    public final float toDegree;

    public RotateAnimation(float fromDegree, float toDegree) {
        this.fromDegree = fromDegree;
        this.toDegree = toDegree;
    }
}
