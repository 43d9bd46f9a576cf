package com.amap.location.fusion.detection;

import com.amap.location.support.util.GeoUtils;

/**
 * 两点间的距离, 米(经度在前)
 */
public class GeoDistance {

    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        return GeoUtils.distance(lat1, lon1, lat2, lon2);
    }
}
