// Stand-in for the Map Kit client API's line end of the same name (com.huawei.hms.maps.model.SquareCap).
package com.huawei.hms.maps.model;

public final class SquareCap extends Cap {
    public SquareCap() {
        super(1);
    }
}
