package com.huawei.map.mapapi;

import com.huawei.hms.maps.CameraUpdateDelegate;

public class CameraUpdate {
    public CameraUpdateDelegate impl;

    public CameraUpdate(CameraUpdateDelegate cameraUpdateDelegate) {
        impl = cameraUpdateDelegate;
    }

    public CameraUpdateDelegate getImpl() {
        return impl;
    }
}
