// Stand-in for the HMS Map SDK's route-line animation (com.huawei.hms.maps.adv.model.animation): plain data
// handed to the engine.
package com.huawei.hms.maps.adv.model.animation;

public class LineAnimation {
    public long duration = 250L;

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
