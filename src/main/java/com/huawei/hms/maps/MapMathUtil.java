package com.huawei.hms.maps;

public abstract class MapMathUtil extends CoordinateConverter {
    public static double clampOrDefault(double paramDouble1, double paramDouble2, double paramDouble3) {
        return (Double.compare(paramDouble1, 0.0D) <= 0 || Double.compare(paramDouble1, paramDouble2) > 0) ? paramDouble3 : paramDouble1;
    }

    public static double min(double paramDouble1, double paramDouble2) {
        return (Double.compare(paramDouble1, paramDouble2) > 0) ? paramDouble2 : paramDouble1;
    }

    public static boolean isFiniteDouble(double paramDouble) {
        return (!Double.isNaN(paramDouble) && !Double.isInfinite(paramDouble));
    }

    public static boolean isFiniteFloat(float paramFloat) {
        return (!Float.isNaN(paramFloat) && !Float.isInfinite(paramFloat));
    }

    public static CameraUpdateDelegate toCameraUpdateImpl(com.huawei.map.mapapi.CameraUpdate paramCameraUpdate) {
        return paramCameraUpdate.getImpl();
    }
}
