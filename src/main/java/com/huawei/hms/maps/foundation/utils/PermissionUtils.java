package com.huawei.hms.maps.foundation.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the app may read the phone state the analytics needs
 */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static boolean hasPermission(Context context) {
        return context != null && context.checkSelfPermission(android.Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
