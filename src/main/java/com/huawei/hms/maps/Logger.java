package com.huawei.hms.maps;

import com.huawei.hms.maps.utils.LogM;

/**
 * Logging of the map view and overlay code, written through LogM.
 */
public final class Logger {
    private Logger() {
    }

    public static void trace(String tag, String msg) {
        LogM.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        LogM.d(tag, msg);
    }

    public static void debug(String tag, String msg) {
        LogM.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        LogM.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        LogM.w(tag, msg);
    }

    public static void warn(String tag, String msg) {
        LogM.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        LogM.e(tag, msg);
    }

    public static void error(String tag, String msg) {
        LogM.e(tag, msg);
    }
}
