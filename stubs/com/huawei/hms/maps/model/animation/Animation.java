// Stand-in for the HMS Map SDK's client-side animation class (com.huawei.hms.maps.model.animation): plain data
// that the map code hands to the engine.
package com.huawei.hms.maps.model.animation;

public class Animation {
    public long duration = 250L;

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
