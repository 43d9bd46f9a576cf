/*
 * Copies GPS fix fields between AmapLocation objects and checks whether a fix is a usable GPS
 * position.
 */
package com.amap.location.crypto;

import com.amap.location.support.bean.location.AmapLocation;

public class LocationUtil {
    public LocationUtil() {
    }

    /**
     * Copies UTC time, longitude, latitude, altitude, accuracy, speed and bearing; the provider
     * and other attributes of dst stay as they were.
     */
    public static void copyLocation(AmapLocation dst, AmapLocation src, long sysTime) {
        dst.setLocationUtcTime(src.getLocationUtcTime());
        dst.setLongitude(src.getLongitude());
        dst.setLatitude(src.getLatitude());
        dst.setAltitude(src.getAltitude());
        dst.setAccuracy(src.getAccuracy());
        dst.setSpeed(src.getSpeed());
        dst.setBearing(src.getBearing());
    }

    public static void copyLocationWithStats(AmapLocation dst, short aveSnr, byte satelliteCount, AmapLocation src, long sysTime) {
        // The statistics are stored as optional attributes under these keys before the fix fields
        // are copied.
        dst.putOptAttr("aveSnr", aveSnr);
        dst.putOptAttr("satelliteCount", satelliteCount);
        copyLocation(dst, src, sysTime);
    }

    public static boolean isValid(AmapLocation location) {
        // Null fails, and the provider must be "gps" in any letter case; the bounds are strict, so
        // a latitude of exactly 90.0 or a longitude of -180.0 is rejected.
        return location == null?false:("gps".equalsIgnoreCase(location.getProvider()) && location.getLatitude() > -90.0D && location.getLatitude() < 90.0D && location.getLongitude() > -180.0D && location.getLongitude() < 180.0D);
    }
}
