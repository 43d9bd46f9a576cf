package com.huawei.hms.maps.utils;

import android.util.Log;

/**
 * Log helper of the map SDK: writes to android.util.Log under the caller's tag.
 */
public final class LogM {
    private LogM() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    /**
     * @param sensitive true when the message may hold user data: only its first line is written
     */
    public static void e(String tag, String msg, boolean sensitive) {
        if (sensitive && msg != null && msg.indexOf('\n') >= 0) {
            msg = msg.substring(0, msg.indexOf('\n'));
        }
        Log.e(tag, msg);
    }

    /**
     * @param sensitive true when the message may hold user data: the throwable's stack is left out
     */
    public static void e(String tag, String msg, Throwable throwable, boolean sensitive) {
        if (sensitive) {
            Log.e(tag, msg + " " + (throwable == null ? "" : throwable.getClass().getName()));
        } else {
            Log.e(tag, msg, throwable);
        }
    }
}
