package com.huawei.hms.maps;

/**
 * Logs the result of an engine call made by an overlay.
 */
public final class ApiLogger {
    private static final String TAG = "ApiLogger";

    private ApiLogger() {
    }

    public static void log(String method, boolean success) {
        logResult(method, success);
    }

    public static void logCall(String method, boolean success) {
        logResult(method, success);
    }

    public static void logResult(String method, boolean success) {
        if (!success) {
            Logger.w(TAG, method + " failed");
        }
    }
}
