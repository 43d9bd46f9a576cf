package com.amap.location.signal.impl.util;

import android.location.Location;
import android.os.Build;

/**
 * Marks a system fix that is not to be trusted: one from a mock provider or one whose
 * coordinates or accuracy cannot be real.
 */
public class LocationDiagnosis {

    public static boolean check(Location location) {
        if (location == null) {
            return false;
        }
        boolean mock = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? location.isMock()
                : location.isFromMockProvider();
        return mock || Math.abs(location.getLatitude()) > 90 || Math.abs(location.getLongitude()) > 180
                || (location.getLatitude() == 0 && location.getLongitude() == 0)
                || (location.hasAccuracy() && location.getAccuracy() <= 0);
    }
}
