package com.amap.location.signal.impl.manu;

import android.provider.Settings;

import com.amap.location.support.AmapContext;
import com.amap.location.support.util.ManuUtil;

/**
 * Fuzzy location of the other makers' ROMs that keep a common switch in Settings.Secure:
 * supported only where that setting exists.
 */
public class GenericLocator {

    static final String KEY_DIM = "location_fuzzy_enabled";

    /**
     * True for any maker other than the four checked here.
     */
    public static boolean isMatchedDevice() {
        return !ManuUtil.isXiamo() && !ManuUtil.isVivo() && !ManuUtil.isHuawei() && !ManuUtil.isHonor();
    }

    /**
     * Supported when the key exists with any value; a read error counts as unsupported.
     */
    public static boolean isSupported() {
        try {
            return Settings.Secure.getString(AmapContext.getContext().getContentResolver(),
                    KEY_DIM) != null;
        } catch (Exception e) {
            return false;
        }
    }

    public static void start() {
    }

    /**
     * Dim only when the value is exactly 1; a missing key reads as 0.
     */
    public static boolean isLocationDim() {
        return isSupported() && XiaomiDimLocator.readSecure(KEY_DIM) == 1;
    }
}
