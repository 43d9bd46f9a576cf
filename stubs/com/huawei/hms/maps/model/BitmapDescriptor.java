// Stand-in for the Map Kit client API's image handle (com.huawei.hms.maps.model.BitmapDescriptor): a wrapped bitmap.
package com.huawei.hms.maps.model;

import com.huawei.hms.feature.dynamic.IObjectWrapper;

public class BitmapDescriptor {
    private final IObjectWrapper object;

    public BitmapDescriptor(IObjectWrapper object) {
        this.object = object;
    }

    public IObjectWrapper getObject() {
        return object;
    }
}
