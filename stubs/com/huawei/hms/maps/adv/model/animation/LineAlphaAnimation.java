// Stand-in for the HMS Map SDK's LineAlphaAnimation: plain data (from/to alpha) handed to the engine.
package com.huawei.hms.maps.adv.model.animation;

public class LineAlphaAnimation extends LineAnimation {
    public final float fromAlpha;

    public final float toAlpha;

    public LineAlphaAnimation(float fromAlpha, float toAlpha) {
        this.fromAlpha = fromAlpha;
        this.toAlpha = toAlpha;
    }
}
