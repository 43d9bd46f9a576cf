/*
 * Static pass-through getters: each one calls the getter of the same name on the given
 * PolylineOptions and returns its value unchanged, so a null argument throws NullPointerException.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;

import java.util.List;

public abstract class PolylineOptionsAccessor extends CoordinateConverter {
    public static Animation getAnimation(PolylineOptions polylineOptions) {
        return polylineOptions.getAnimation();
    }

    public static int getColor(PolylineOptions polylineOptions) {
        return polylineOptions.getColor();
    }

    public static List getPattern(PolylineOptions polylineOptions) {
        // Returns the live pattern list, so changes to it alter the options.
        return polylineOptions.getPattern();
    }

    public static Cap2 getEndCap(PolylineOptions polylineOptions) {
        return polylineOptions.getEndCap();
    }

    public static int getCapType(PolylineOptions polylineOptions) {
        return polylineOptions.getCapType();
    }

    public static BitmapDescriptor2 getIcon(PolylineOptions polylineOptions) {
        return polylineOptions.getIcon();
    }

    /**
     * Can be null, because the field starts as null and styles(null) stores null.
     */
    public static List getStyles(PolylineOptions polylineOptions) {
        return polylineOptions.getStyles();
    }

    /**
     * Returns the live points list, so adding to it bypasses the 100000-entry cap of addPoints.
     */
    public static List getPoints(PolylineOptions polylineOptions) {
        return polylineOptions.getPoints();
    }

    /**
     * Null until set, except on Parcel-built options, where createCap always supplies a cap.
     */
    public static Cap2 getStartCap(PolylineOptions polylineOptions) {
        return polylineOptions.getStartCap();
    }

    public static float getWidth(PolylineOptions polylineOptions) {
        return polylineOptions.getWidth();
    }

    public static float getZIndex(PolylineOptions polylineOptions) {
        return polylineOptions.getZIndex();
    }

    public static boolean isClickable(PolylineOptions polylineOptions) {
        return polylineOptions.isClickable();
    }

    public static boolean isGeodesic(PolylineOptions polylineOptions) {
        return polylineOptions.isGeodesic();
    }

    public static boolean isDashed(PolylineOptions polylineOptions) {
        return polylineOptions.isDashed();
    }

    public static boolean isVisible(PolylineOptions polylineOptions) {
        return polylineOptions.isVisible();
    }
}
