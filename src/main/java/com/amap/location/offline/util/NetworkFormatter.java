package com.amap.location.offline.util;

import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * One-line form of a fix for the offline logs and reports.
 */
public class NetworkFormatter {

    public static String format(AmapLocationNetwork loc) {
        if (loc == null) {
            return "null";
        }
        return loc.getLongitude() + "," + loc.getLatitude() + "," + loc.getAccuracy() + ","
                + loc.getCacheType() + "," + loc.getLocationUtcTime();
    }
}
