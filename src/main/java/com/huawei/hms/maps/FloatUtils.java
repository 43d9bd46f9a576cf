package com.huawei.hms.maps;

import android.location.Location;

/**
 * Float comparisons with a tolerance, and whether two fixes are the same.
 */
public final class FloatUtils {
    private static final double EPSILON = 1.0E-6d;

    private FloatUtils() {
    }

    public static boolean isEqual(float a, float b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean isEqual(double a, double b) {
        return Math.abs(a - b) < EPSILON;
    }

    public static boolean isSameLocation(Location a, Location b) {
        if (a == null || b == null) {
            return false;
        }
        return isEqual(a.getLatitude(), b.getLatitude()) && isEqual(a.getLongitude(), b.getLongitude())
            && isEqual(a.getAltitude(), b.getAltitude()) && isEqual(a.getAccuracy(), b.getAccuracy())
            && isEqual(a.getBearing(), b.getBearing());
    }
}
