package com.huawei.hms.maps.foundation.utils;

import java.util.UUID;

/**
 * Ids of the requests
 */
public final class RequestIdUtils {
    private RequestIdUtils() {
    }

    public static String generate(String apiName) {
        return UUID.randomUUID().toString().replace("-", "") + System.currentTimeMillis();
    }
}
