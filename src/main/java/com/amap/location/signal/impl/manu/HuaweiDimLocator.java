package com.amap.location.signal.impl.manu;

import android.os.Build;

import com.amap.location.support.util.ManuUtil;

/**
 * EMUI/HarmonyOS approximate location: the ROM's switch in Settings.Secure. Unsupported on
 * other makers.
 */
public class HuaweiDimLocator {

    static final String KEY_DIM = "hw_location_fuzzy";

    public static boolean isSupported() {
        return ManuUtil.isHuawei() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    public static void start() {
    }

    public static boolean isLocationDim() {
        return isSupported() && XiaomiDimLocator.readSecure(KEY_DIM) == 1;
    }
}
