/*
 * Reports the device model string that the Android build properties expose.
 */
package com.huawei.hms.maps;

import android.os.Build;

public abstract class DeviceInfo2 {
    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
