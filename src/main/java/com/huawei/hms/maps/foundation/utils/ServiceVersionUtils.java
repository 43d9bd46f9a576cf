package com.huawei.hms.maps.foundation.utils;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.dto.ApiDescriptor;
import com.huawei.hms.maps.utils.MapsAdvUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Service version of the requests: the v2 APIs are used when the app authenticates with an API key or access token
 */
public final class ServiceVersionUtils {
    private ServiceVersionUtils() {
    }

    public static boolean isApiKeyEnabled() {
        return !TextUtils.isEmpty(ContextDataCache.getApiKey()) || !TextUtils.isEmpty(MapsAdvUtil.getAccessToken());
    }

    /**
     * @return true for the v2 services
     */
    public static boolean getServiceVersion() {
        return isApiKeyEnabled();
    }

    public static boolean isV2() {
        return getServiceVersion();
    }

    /**
     * The path of an API in a service version (the other version's path when it has none in this one)
     *
     * @param v2 whether the v2 services are used
     * @param api API descriptor
     * @return path
     */
    public static String buildVersionedPath(boolean v2, ApiDescriptor api) {
        String path = v2 ? api.getV2Path() : api.getV1Path();
        if (TextUtils.isEmpty(path)) {
            path = v2 ? api.getV1Path() : api.getV2Path();
        }
        return path == null ? "" : path;
    }

    public static String urlEncode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }
}
