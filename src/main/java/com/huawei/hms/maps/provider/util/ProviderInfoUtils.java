package com.huawei.hms.maps.provider.util;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;

/**
 * The map data provider the licence gave (0: Huawei), as sent in the tile requests' user agent
 */
public final class ProviderInfoUtils {
    private ProviderInfoUtils() {
    }

    public static String getProviderInfo() {
        String provider = ContextDataCache.mapProvider;
        return "provider" + (TextUtils.isEmpty(provider) ? "0" : provider);
    }
}
