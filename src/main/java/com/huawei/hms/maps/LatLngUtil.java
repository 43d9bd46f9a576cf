package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

/**
 * Null-safe reads of positions and bounds for the camera messages.
 */
public final class LatLngUtil {
    private LatLngUtil() {
    }

    public static double getLatitude(LatLng latLng) {
        return latLng == null ? Double.NaN : latLng.latitude;
    }

    public static double getLongitude(LatLng latLng) {
        return latLng == null ? Double.NaN : latLng.longitude;
    }

    public static LatLng getNorthEast(LatLngBounds2 bounds) {
        return bounds == null ? null : bounds.northeast;
    }

    public static LatLng getSouthWest(LatLngBounds2 bounds) {
        return bounds == null ? null : bounds.southwest;
    }
}
