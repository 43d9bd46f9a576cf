package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.internal.IAnimationListener;
import com.huawei.hms.maps.model.animation.Animation;

import java.util.Queue;

/**
 * Hands the app's animation to the overlay; the listeners stay queued with the overlay's delegate
 */
public final class AnimationConverter {
    private AnimationConverter() {
    }

    public static Animation convertAnimation(Animation animation, Queue<IAnimationListener> listeners) {
        return animation;
    }
}
