package com.amap.location.support.log;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * SDK 的日志入口: 交给 AmapContext.initLog 设置的 {@link ILog}, 未设置时写 android.util.Log
 */
public class ALLog {
    private static final String TAG = "AmapLocation";
    private static volatile ILog sLog;

    public static void setLog(ILog log) {
        sLog = log;
    }

    public static void d(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.d(tag, msg);
        } else {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void d(Throwable t) {
        d(TAG, getStackTraceString(t));
    }

    public static void i(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.i(tag, msg);
        } else {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void i(String tag, String msg, boolean toHost) {
        if (toHost) {
            i(tag, msg);
        } else {
            d(tag, msg);
        }
    }

    public static void w(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.w(tag, msg);
        } else {
            Log.w(tag, String.valueOf(msg));
        }
    }

    public static void w(String tag, Throwable t) {
        w(tag, getStackTraceString(t));
    }

    public static void w(String tag, String msg, Throwable t) {
        w(tag, msg + "\n" + getStackTraceString(t));
    }

    public static void e(String tag, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.e(tag, msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void e(String tag, Throwable t) {
        e(tag, getStackTraceString(t));
    }

    public static void e(String tag, String msg, Throwable t) {
        e(tag, msg + "\n" + getStackTraceString(t));
    }

    /** 统计日志, type 为分类 */
    public static void s(String type, String msg) {
        ILog log = sLog;
        if (log != null) {
            log.s(TAG, type, msg);
        } else {
            Log.i(TAG, type + ":" + msg);
        }
    }

    public static String getStackTraceString(Throwable t) {
        if (t == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        t.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }
}
