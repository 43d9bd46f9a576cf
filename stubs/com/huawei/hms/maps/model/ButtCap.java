// Stand-in for the Map Kit client API's line end of the same name (com.huawei.hms.maps.model.ButtCap).
package com.huawei.hms.maps.model;

public final class ButtCap extends Cap {
    public ButtCap() {
        super(0);
    }
}
