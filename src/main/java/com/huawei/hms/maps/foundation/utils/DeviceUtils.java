package com.huawei.hms.maps.foundation.utils;

import android.os.Build;

import java.util.Locale;

/**
 * Kind of device the SDK runs on
 */
public final class DeviceUtils {
    private DeviceUtils() {
    }

    public static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }

    /**
     * Runtime permissions are asked for since Android 6
     *
     * @return true when the permission must be checked
     */
    public static boolean needPermissionCheck() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
