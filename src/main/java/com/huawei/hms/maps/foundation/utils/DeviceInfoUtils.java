package com.huawei.hms.maps.foundation.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;

/**
 * Device description sent with the requests and reports
 */
public final class DeviceInfoUtils {
    private DeviceInfoUtils() {
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getSystemVersion() {
        return Build.DISPLAY;
    }

    public static String getAppVersion() {
        return SdkVersionUtils.getApkVersion();
    }

    /**
     * @return total memory in MB, as a number
     */
    public static String getMemory() {
        Context context = ContextDataCache.getAppContext();
        long total = 0;
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (manager != null) {
                ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
                manager.getMemoryInfo(info);
                total = info.totalMem;
            }
        }
        return String.valueOf(total / (1024 * 1024));
    }

    public static String getDeviceInfo() {
        return getManufacturer() + "+" + getModel() + "+" + getOsVersion();
    }
}
