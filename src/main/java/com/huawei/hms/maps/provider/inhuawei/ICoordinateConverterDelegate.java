package com.huawei.hms.maps.provider.inhuawei;

import com.huawei.hms.maps.model.CoordinateLatLng;
import com.huawei.hms.maps.provider.util.CoordinateUtil;

public class ICoordinateConverterDelegate extends com.huawei.hms.maps.internal.ICoordinateConverterDelegate.Stub {
    @Override
    public CoordinateLatLng[] rectifyCoordinate(CoordinateLatLng[] points) {
        return CoordinateUtil.rectify(points);
    }
}
