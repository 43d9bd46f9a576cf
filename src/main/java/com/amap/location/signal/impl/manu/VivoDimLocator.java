package com.amap.location.signal.impl.manu;

import android.os.Build;
import android.os.Bundle;

import com.amap.location.support.util.ManuUtil;

/**
 * Funtouch/OriginOS fuzzy location: the ROM's switch in Settings.Secure; a fuzzed fix carries
 * its radius in the location extras. Unsupported on other makers.
 */
public class VivoDimLocator {

    static final String KEY_DIM = "vivo_location_fuzzy";
    static final String EXTRA_RADIUS = "fuzzyRadius";

    private static volatile boolean started;

    public static boolean isSupported() {
        return ManuUtil.isVivo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void start() {
        started = isSupported();
    }

    public static boolean isLocationDim() {
        return isSupported() && XiaomiDimLocator.readSecure(KEY_DIM) == 1;
    }

    public static boolean hasDimAccuracy() {
        return started && isLocationDim();
    }

    public static float getDimAccuracy(Bundle extras) {
        return extras == null ? 0 : extras.getFloat(EXTRA_RADIUS, 0);
    }
}
