/*
 * Small numeric helpers that check whether doubles and floats are finite and keep values within
 * limits, plus a way to get the delegate out of a mapapi CameraUpdate.
 */
package com.huawei.hms.maps;

public abstract class MapMathUtil extends CoordinateConverter {
    /**
     * Keeps value only when it lies in (0, max]. With max 10: 0 gives the default, 10 gives 10,
     * and 10.5 gives the default. NaN also gives the default, because Double.compare ranks NaN
     * above every number.
     */
    public static double clampOrDefault(double value, double max, double defaultValue) {
        return (Double.compare(value, 0.0D) <= 0 || Double.compare(value, max) > 0) ? defaultValue : value;
    }

    /**
     * When value is NaN, Double.compare ranks it above the limit, so the result is the limit.
     */
    public static double min(double value, double limit) {
        return (Double.compare(value, limit) > 0) ? limit : value;
    }

    public static boolean isFiniteDouble(double value) {
        return (!Double.isNaN(value) && !Double.isInfinite(value));
    }

    public static boolean isFiniteFloat(float value) {
        return (!Float.isNaN(value) && !Float.isInfinite(value));
    }

    public static CameraUpdateDelegate toCameraUpdateImpl(com.huawei.map.mapapi.CameraUpdate cameraUpdate) {
        return cameraUpdate.getImpl();
    }
}
