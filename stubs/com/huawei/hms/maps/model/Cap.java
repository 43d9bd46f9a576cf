// Stand-in for the Map Kit client API's line end (com.huawei.hms.maps.model.Cap): 0 butt, 1 square, 2 round,
// 3 custom.
package com.huawei.hms.maps.model;

public class Cap {
    public final int type;

    protected Cap(int type) {
        this.type = type;
    }
}
