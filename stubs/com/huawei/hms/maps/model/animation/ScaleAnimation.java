// Stand-in for the HMS Map SDK's ScaleAnimation: plain data (from/to scale on x and y) handed to the engine.
package com.huawei.hms.maps.model.animation;

public class ScaleAnimation extends Animation {
    public final float fromX;

    public final float toX;

    public final float fromY;

    public final float toY;

    public ScaleAnimation(float fromX, float toX, float fromY, float toY) {
        this.fromX = fromX;
        this.toX = toX;
        this.fromY = fromY;
        this.toY = toY;
    }
}
