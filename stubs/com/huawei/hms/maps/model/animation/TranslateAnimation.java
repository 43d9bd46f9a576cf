// Stand-in for the HMS Map SDK's TranslateAnimation: plain data (the target position) handed to the engine.
package com.huawei.hms.maps.model.animation;

import com.huawei.map.mapapi.model.LatLng;

public class TranslateAnimation extends Animation {
    public final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }
}
