package com.amap.location.gnss;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

/**
 * First check of a chip fix: 1 rejects it (not a valid position, or flagged by the location diagnosis), 3 marks it
 * weak (fewer than 4 satellites), 0 passes it.
 */
public class GnssProvider {
    private static final GnssProvider INSTANCE = new GnssProvider();

    public static GnssProvider getInstance() {
        return INSTANCE;
    }

    public void init(AmapLooper looper, boolean soft) {
    }

    public int checkLocation(AmapLocation location) {
        if (!AmapLocation.isLocationCorrect(location) || location.getDiagnosisType() == 1) {
            return 1;
        }
        return location.getOptAttrInt("satelliteCount", 4) < 4 ? 3 : 0;
    }
}
