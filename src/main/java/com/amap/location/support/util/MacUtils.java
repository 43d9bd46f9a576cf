package com.amap.location.support.util;

import com.amap.location.support.bean.wifi.AmapWifi;

public class MacUtils {
    /** "aa:bb:cc:dd:ee:ff" 转为 48 位整数, 不合法时为 0 */
    public static long macToLong(String mac) {
        return AmapWifi.macToLong(mac);
    }
}
