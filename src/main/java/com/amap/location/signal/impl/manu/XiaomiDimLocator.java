package com.amap.location.signal.impl.manu;

import android.os.Build;
import android.provider.Settings;

import com.amap.location.support.AmapContext;
import com.amap.location.support.util.ManuUtil;

/**
 * MIUI's blurred location: the ROM keeps its switch and the radius it blurs fixes to in
 * Settings.Secure. Unsupported on other makers.
 */
public class XiaomiDimLocator {

    static final String KEY_DIM = "miui_location_blur";
    static final String KEY_RADIUS = "miui_location_blur_radius";

    /**
     * Set by start() and read from any thread.
     */
    private static volatile boolean started;

    public static boolean isSupported() {
        return ManuUtil.isXiamo() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void start() {
        // Stays false until start() runs on a supported device, so hasDimAccuracy() is false
        // before then.
        started = isSupported();
    }

    public static boolean isLocationDim() {
        return isSupported() && readSecure(KEY_DIM) == 1;
    }

    public static boolean hasDimAccuracy() {
        return started && isLocationDim() && readSecure(KEY_RADIUS) > 0;
    }

    /**
     * Not checked against isLocationDim(); returns 0 when the key is unset or cannot be read.
     */
    public static float getDimAccuracy() {
        return readSecure(KEY_RADIUS);
    }

    /**
     * A missing key or any failure gives 0.
     */
    static int readSecure(String key) {
        try {
            return Settings.Secure.getInt(AmapContext.getContext().getContentResolver(), key, 0);
        } catch (Exception e) {
            return 0;
        }
    }
}
