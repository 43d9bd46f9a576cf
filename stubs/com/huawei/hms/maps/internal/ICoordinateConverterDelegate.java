// Stand-in for the Map Kit client's coordinate converter interface (AIDL com.huawei.hms.maps.internal
// .ICoordinateConverterDelegate): the interface and its Stub base, called in process (no Binder).
package com.huawei.hms.maps.internal;

import com.huawei.hms.maps.model.CoordinateLatLng;

public interface ICoordinateConverterDelegate {
    CoordinateLatLng[] rectifyCoordinate(CoordinateLatLng[] points);

    /** Base of the in-process implementations. */
    abstract class Stub implements ICoordinateConverterDelegate {
    }
}
