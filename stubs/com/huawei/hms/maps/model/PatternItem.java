// Stand-in for the Map Kit client API's line pattern item (com.huawei.hms.maps.model.PatternItem): type
// (0 dash, 1 dot, 2 gap) and length.
package com.huawei.hms.maps.model;

public class PatternItem {
    public final int type;
    public final Float length;

    public PatternItem(int type, Float length) {
        this.type = type;
        this.length = length;
    }
}
