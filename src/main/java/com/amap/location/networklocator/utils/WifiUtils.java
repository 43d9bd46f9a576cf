package com.amap.location.networklocator.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.amap.location.support.AmapContext;

/**
 * Wi-Fi 状态
 */
public class WifiUtils {

    /** Wi-Fi 是否打开 */
    public static boolean isWifiEnabled() {
        try {
            if (AmapContext.getSignalManager() != null && AmapContext.getSignalManager().getWifi() != null) {
                return AmapContext.getSignalManager().getWifi().isWifiEnabled();
            }
            Context context = AmapContext.getContext();
            WifiManager wifiManager = context == null ? null
                    : (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifiManager != null && wifiManager.isWifiEnabled();
        } catch (Exception e) {
            return false;
        }
    }
}
