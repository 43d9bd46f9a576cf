package com.amap.location.offline;

/**
 * Tunables of the offline locator.
 */
public class Config {

    private static final Config INSTANCE = new Config();

    // Wi-Fi scans older than this (seconds) are not used for offline location
    private int wifiMaxAge = 30;

    public static Config getInstance() {
        return INSTANCE;
    }

    public int getWifiMaxAge() {
        return wifiMaxAge;
    }
}
