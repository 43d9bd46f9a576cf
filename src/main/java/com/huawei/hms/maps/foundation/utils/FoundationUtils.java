package com.huawei.hms.maps.foundation.utils;

import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.consts.ClientErrorCodes;

/**
 * Sets up the foundation's shared state: the result codes are registered by loading their classes
 */
public final class FoundationUtils {
    private static final FoundationUtils INSTANCE = new FoundationUtils();

    private volatile boolean initialized;

    private FoundationUtils() {
    }

    public static FoundationUtils getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        if (!initialized) {
            ClientErrorCodes.internalError.getCode();
            ApiStatusCodes.ok.getCode();
            initialized = true;
        }
    }
}
