// Stand-in for the Map Kit client API's coordinate to rectify (com.huawei.hms.maps.model.CoordinateLatLng).
package com.huawei.hms.maps.model;

public class CoordinateLatLng {
    public final double latitude;
    public final double longitude;

    public CoordinateLatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
