package com.amap.location.offline;

/**
 * Tunables of the mini offline cell location (table LCL of lowLocation.db).
 */
public class OfflineConfig {

    // Scans older than these are neither learned nor used to locate
    public static long cellExpireMillis = 60 * 1000L;
    public static long wifiExpireMillis = 30 * 1000L;

    // Lowest confidence a neighbour cell record needs, by the accuracy the caller accepts
    public static int minConfidence1500 = 80;
    public static int minConfidence2000 = 60;
    public static int minConfidence3000 = 40;

    // Records kept at most, and their lifetime
    public static int maxRecordCount = 10000;
    public static long recordExpireSeconds = 30 * 24 * 3600L;
}
