// Stand-in for the Map Kit client API's line end of the same name (com.huawei.hms.maps.model.RoundCap).
package com.huawei.hms.maps.model;

public final class RoundCap extends Cap {
    public RoundCap() {
        super(2);
    }
}
