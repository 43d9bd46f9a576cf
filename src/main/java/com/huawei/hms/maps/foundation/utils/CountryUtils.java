package com.huawei.hms.maps.foundation.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Serving country of the map services: the one the app set, else the device's
 */
public final class CountryUtils {
    private static volatile String countryCode = "";

    private CountryUtils() {
    }

    public static void setCountryCode(String code) {
        countryCode = code == null ? "" : code;
    }

    public static String getCountryCode() {
        return countryCode;
    }

    public static String getDeviceCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getCountry() {
        return TextUtils.isEmpty(countryCode) ? getDeviceCountry() : countryCode;
    }

    public static boolean isBlank(String value) {
        return value == null || value.trim().isEmpty();
    }
}
