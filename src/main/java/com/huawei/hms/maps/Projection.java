package com.huawei.hms.maps;

/**
 * Spherical Web Mercator in metres: longitude/latitude to the plane and back.
 */
public final class Projection {
    private static final double WORLD_SIZE = 4.0075016E7d;

    private static final double HALF_WORLD = WORLD_SIZE / 2.0d;

    private Projection() {
    }

    public static Vector2D toPlane(double longitude, double latitude) {
        double x = longitude * HALF_WORLD / 180.0d;
        double y = Math.log(Math.tan((90.0d + latitude) * Math.PI / 360.0d)) / (Math.PI / 180.0d);
        return new Vector2D(x, y * HALF_WORLD / 180.0d);
    }

    public static Vector2D toLonLat(double x, double y) {
        double longitude = x / HALF_WORLD * 180.0d;
        double latitude = y / HALF_WORLD * 180.0d;
        latitude = 180.0d / Math.PI * (2.0d * Math.atan(Math.exp(latitude * Math.PI / 180.0d)) - Math.PI / 2.0d);
        return new Vector2D(longitude, latitude);
    }
}
