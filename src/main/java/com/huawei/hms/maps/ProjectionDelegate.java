/*
 * Converts between screen Points and LatLng in both directions and reports the visible region.
 */
package com.huawei.hms.maps;

import android.graphics.Point;

import com.huawei.map.mapapi.model.LatLng;

public interface ProjectionDelegate {
    LatLng fromScreenLocation(Point point);

    VisibleRegion2 getVisibleRegion();

    Point toScreenLocation(LatLng latLng);
}
