package com.amap.location.fusion.detection;

import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.util.GeoUtils;

/**
 * Holds the last network fix against jitter: a newer fix that is less accurate and still has the held fix
 * inside its accuracy circle (code 1), or that would need more than 300 km/h to get there (code 2), gives
 * the held fix instead, for at most 30 s.
 */
public class ShakeFilter {
    private static final long HOLD_MS = 30000;
    private AmapLocationNetwork held;
    private int code;

    public AmapLocationNetwork filter(AmapLocationNetwork location) {
        code = 0;
        if (location == null) {
            return null;
        }
        AmapLocationNetwork last = held;
        long dt = last == null ? Long.MAX_VALUE : location.getLocationUtcTime() - last.getLocationUtcTime();
        if (last == null || dt <= 0 || dt > HOLD_MS) {
            held = location;
            return location;
        }
        double dist = GeoUtils.distance(last.getLatitude(), last.getLongitude(),
                location.getLatitude(), location.getLongitude());
        if (location.getAccuracy() > last.getAccuracy() && dist < location.getAccuracy()) {
            code = 1;
        } else if (dist / (dt / 1000.0) * 3.6 > 300) {
            code = 2;
        }
        if (code != 0) {
            return last;
        }
        held = location;
        return location;
    }

    public int getCode() {
        return code;
    }

    /** takes the fix as it is (the filter is suspended) */
    public void record(AmapLocationNetwork location) {
        held = location;
    }

    public void reset() {
        held = null;
        code = 0;
    }
}
