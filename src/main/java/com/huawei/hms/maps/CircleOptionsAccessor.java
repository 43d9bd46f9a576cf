/*
 * Static pass-throughs that read a CircleOptions through its getters. Every method dereferences
 * its argument directly, so a null options object throws NullPointerException. getHoles returns
 * the same list the options hold, not a copy.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

public abstract class CircleOptionsAccessor extends CoordinateConverter {
    public static LatLng getCenter(CircleOptions circleOptions) {
        return circleOptions.getCenter();
    }

    public static int getFillColor(CircleOptions circleOptions) {
        return circleOptions.getFillColor();
    }

    public static double getRadius(CircleOptions circleOptions) {
        return circleOptions.getRadius();
    }

    public static int getStrokeColor(CircleOptions circleOptions) {
        return circleOptions.getStrokeColor();
    }

    public static List getHoles(CircleOptions circleOptions) {
        return circleOptions.getHoles();
    }

    public static float getStrokeWidth(CircleOptions circleOptions) {
        return circleOptions.getStrokeWidth();
    }

    public static float getZIndex(CircleOptions circleOptions) {
        return circleOptions.getZIndex();
    }

    public static boolean isClickable(CircleOptions circleOptions) {
        return circleOptions.isClickable();
    }

    public static boolean isVisible(CircleOptions circleOptions) {
        return circleOptions.isVisible();
    }
}
