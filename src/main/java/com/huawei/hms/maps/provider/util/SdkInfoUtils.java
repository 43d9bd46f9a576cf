package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.foundation.utils.SdkVersionUtils;

/**
 * Version of the map SDK in reports
 */
public final class SdkInfoUtils {
    private SdkInfoUtils() {
    }

    public static String getSdkVersion() {
        return SdkVersionUtils.getSdkVersionName();
    }
}
