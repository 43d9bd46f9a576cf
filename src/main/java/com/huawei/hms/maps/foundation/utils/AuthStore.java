package com.huawei.hms.maps.foundation.utils;

/**
 * The licence result the map works under: tiles are served while it is OK, empty or pending
 */
public final class AuthStore {
    private static volatile String authResult = "";

    private static volatile long startAuthTime;

    private static volatile String requestId = "";

    private static volatile boolean syncAuth;

    private static volatile int mapLoadState;

    private AuthStore() {
    }

    public static String getAuthResult() {
        return authResult;
    }

    public static void setIdentifyResult(String result) {
        authResult = result == null ? "" : result;
    }

    public static long getStartAuthTime() {
        return startAuthTime;
    }

    public static void setStartAuthTime(long time) {
        startAuthTime = time;
    }

    public static String getRequestId() {
        return requestId;
    }

    public static void setRequestId(String id) {
        requestId = id;
    }

    public static boolean isSyncAuth() {
        return syncAuth;
    }

    public static void setSyncAuth(boolean sync) {
        syncAuth = sync;
    }

    /**
     * @return 1 once the map has loaded, -1 after it failed to, 0 before
     */
    public static int getMapLoadState() {
        return mapLoadState;
    }

    public static void onMapLoaded() {
        mapLoadState = 1;
    }

    public static void onMapLoadFailed() {
        mapLoadState = -1;
    }
}
