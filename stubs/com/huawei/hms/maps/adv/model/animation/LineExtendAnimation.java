// Stand-in for the HMS Map SDK's LineExtendAnimation: plain data (from/to drawn fraction) handed to the engine.
package com.huawei.hms.maps.adv.model.animation;

public class LineExtendAnimation extends LineAnimation {
    public final float fromRatio;

    public final float toRatio;

    public LineExtendAnimation(float fromRatio, float toRatio) {
        this.fromRatio = fromRatio;
        this.toRatio = toRatio;
    }
}
