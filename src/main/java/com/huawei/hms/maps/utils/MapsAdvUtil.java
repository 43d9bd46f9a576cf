package com.huawei.hms.maps.utils;

/**
 * Holds the access token the app gives the map SDK (used instead of the API key when set)
 */
public final class MapsAdvUtil {
    private static volatile String accessToken = "";

    private MapsAdvUtil() {
    }

    public static String getAccessToken() {
        return accessToken;
    }

    public static void setAccessToken(String token) {
        accessToken = token == null ? "" : token;
    }
}
