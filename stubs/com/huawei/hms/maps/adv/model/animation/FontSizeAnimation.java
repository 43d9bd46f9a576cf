// Stand-in for the HMS Map SDK's FontSizeAnimation: plain data (from/to text size) handed to the engine.
package com.huawei.hms.maps.adv.model.animation;

import com.huawei.hms.maps.model.animation.Animation;

public class FontSizeAnimation extends Animation {
    public final float fromSize;

    public final float toSize;

    public FontSizeAnimation(float fromSize, float toSize) {
        this.fromSize = fromSize;
        this.toSize = toSize;
    }
}
