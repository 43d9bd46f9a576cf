// Stand-in for the HMS Map SDK's AlphaAnimation: plain data (from/to alpha) handed to the engine.
package com.huawei.hms.maps.model.animation;

public class AlphaAnimation extends Animation {
    public final float fromAlpha;

    public final float toAlpha;

    public AlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
