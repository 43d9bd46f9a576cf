// Stand-in for the HMS Map SDK's AnimationSet: a list of animations played together.
package com.huawei.hms.maps.model.animation;

import java.util.ArrayList;
import java.util.List;

public class AnimationSet extends Animation {
    public final List<Animation> animations = new ArrayList<>();

    public void addAnimation(Animation animation) {
        animations.add(animation);
    }

    public List<Animation> getAnimations() {
        return animations;
    }
}
