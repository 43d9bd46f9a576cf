// Stand-in for the Map Kit client's raster layer style (com.huawei.hms.maps.adv.model.RasterStyleOption):
// plain data, the colour ramp ("value,color" entries), channel (-1 = not set), opacity and z-index.
package com.huawei.hms.maps.adv.model;

import java.util.List;

public class RasterStyleOption {
    private List<String> colorRamp;

    private int channel = -1;

    private float opacity = 1f;

    private int zIndex;

    public RasterStyleOption colorRamp(List<String> colorRamp) {
        this.colorRamp = colorRamp;
        return this;
    }

    public RasterStyleOption channel(int channel) {
        this.channel = channel;
        return this;
    }

    public RasterStyleOption opacity(float opacity) {
        this.opacity = opacity;
        return this;
    }

    public RasterStyleOption zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    public List<String> getColorRamp() {
        return colorRamp;
    }

    public int getChannel() {
        return channel;
    }

    public float getOpacity() {
        return opacity;
    }

    public int getzIndex() {
        return zIndex;
    }
}
