package com.amap.location.fusion.detection;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * Geometry of three consecutive fixes.
 */
public class TrackAnalyzer {
    /**
     * The angle in degrees (0..180) at {@code now} between the way back to {@code prev} and the way on to
     * {@code next}; small when the track goes out and comes back.
     */
    public static double calculateAngle(AmapLocation prev, AmapLocation now, AmapLocation next) {
        double cos = Math.cos(Math.toRadians(now.getLatitude()));
        double x1 = (prev.getLongitude() - now.getLongitude()) * cos;
        double y1 = prev.getLatitude() - now.getLatitude();
        double x2 = (next.getLongitude() - now.getLongitude()) * cos;
        double y2 = next.getLatitude() - now.getLatitude();
        double norm = Math.sqrt(x1 * x1 + y1 * y1) * Math.sqrt(x2 * x2 + y2 * y2);
        if (norm == 0) {
            return 0;
        }
        double c = Math.max(-1, Math.min(1, (x1 * x2 + y1 * y2) / norm));
        return Math.toDegrees(Math.acos(c));
    }
}
