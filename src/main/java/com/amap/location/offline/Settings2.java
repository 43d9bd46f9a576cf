package com.amap.location.offline;

/**
 * Settings the host hands to the offline locator.
 */
public class Settings2 {

    // Fused fixes less accurate than this (meters) do not correct the offline cache
    private final int accuracyLimit;
    // Whether each offline query is reported through the up-tunnel (event 100524)
    private final boolean reportEnabled;

    public Settings2(int accuracyLimit, boolean reportEnabled) {
        this.accuracyLimit = accuracyLimit;
        this.reportEnabled = reportEnabled;
    }

    public int getAccuracyLimit() {
        return accuracyLimit;
    }

    public boolean isReportEnabled() {
        return reportEnabled;
    }
}
