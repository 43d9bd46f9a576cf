// Stand-in for the Map Kit client API's bounds (com.huawei.hms.maps.model.LatLngBounds): south-west and north-east.
package com.huawei.hms.maps.model;

public class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
