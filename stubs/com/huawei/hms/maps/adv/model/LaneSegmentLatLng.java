// Stand-in for the Map Kit client's lane point (com.huawei.hms.maps.adv.model.LaneSegmentLatLng):
// plain data, a position and the lane's angle there.
package com.huawei.hms.maps.adv.model;

public class LaneSegmentLatLng {
    public final double lat;

    public final double lng;

    public final float angle;

    public LaneSegmentLatLng(double lat, double lng, float angle) {
        this.lat = lat;
        this.lng = lng;
        this.angle = angle;
    }
}
