// Stand-in for the HMS Map SDK's LineAnimationSet: route-line animations played together.
package com.huawei.hms.maps.adv.model.animation;

import java.util.ArrayList;
import java.util.List;

public class LineAnimationSet extends LineAnimation {
    public final List<LineAnimation> animations = new ArrayList<>();

    public void addAnimation(LineAnimation animation) {
        animations.add(animation);
    }
}
