package com.huawei.hms.maps.foundation.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;

/**
 * Versions of the map SDK and of the app
 */
public final class SdkVersionUtils {
    public static final String SDK_VERSION_NAME = "6.11.0.301";

    public static final int SDK_VERSION_CODE = 61100301;

    private SdkVersionUtils() {
    }

    public static int getSdkVersion() {
        return SDK_VERSION_CODE;
    }

    public static String getSdkVersionName() {
        return SDK_VERSION_NAME;
    }

    public static String getClientVersion() {
        return SDK_VERSION_NAME;
    }

    public static int getClientVersionCode() {
        return SDK_VERSION_CODE;
    }

    public static String getVersion() {
        return SDK_VERSION_NAME;
    }

    /**
     * @return the app's version name, or "" when unknown
     */
    public static String getApkVersion() {
        Context context = ContextDataCache.getAppContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
