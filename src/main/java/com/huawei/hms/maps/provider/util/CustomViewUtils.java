package com.huawei.hms.maps.provider.util;

import android.text.TextUtils;

import com.huawei.hms.maps.provider.authdata.MapAuthDispatcher;

/**
 * The map's custom view (areas left out) and political view
 */
public final class CustomViewUtils {
    private static volatile String customView;

    private static volatile String politicalView;

    private CustomViewUtils() {
    }

    public static String getCustomView() {
        return customView;
    }

    public static void setCustomView(String view) {
        customView = view;
    }

    /**
     * @return the political view the app set, else the one the licence gave
     */
    public static String getPoliticalView() {
        return TextUtils.isEmpty(politicalView) ? MapAuthDispatcher.getPoliticalView() : politicalView;
    }

    public static void setPoliticalView(String view) {
        politicalView = view;
    }
}
