/*
 * Detects sudden position jumps in the stream of delivered fixes and counts them by provider type.
 * onLocationUpdate keeps an accepted lastLocation; a fix that moves implausibly fast from it is
 * held in pendingLocation, and the next fix decides whether the pending one was a spike out and
 * back, counted by type, or a real move, accepted. Each reported jump also bumps per-type-pair and
 * distance counters and feeds a rate counter that flags ten jumps within a minute. The
 * synchronized entry point serializes all state changes.
 */
package com.amap.location.fusion.detection;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.LinkedList;

public class LocationJumpDetector {
    private static Object instanceLock = new Object();
    private static volatile LocationJumpDetector instance;
    private JumpFrequencyCounter frequencyCounter = new JumpFrequencyCounter();
    private AmapLocation lastLocation;
    private AmapLocation pendingLocation;

    class JumpFrequencyCounter {
        /**
         * At most ten elapsed-realtime stamps; the oldest is dropped before adding once ten are
         * held.
         */
        private LinkedList<Long> timestamps = new LinkedList<>();

        public void recordJump() {
            if (timestamps.size() == 10) {
                timestamps.removeFirst();
            }
            long curTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            timestamps.add(curTime);
            // ten jumps within one minute
            if (timestamps.size() == 10 && curTime - timestamps.get(0) < 60000) {
                // Once full, every further jump whose ten-stamp window spans under 60000 ms counts
                // again, not only the first.
                ALLog.i("locJumpStatisticsUtil", "jump frequently");
                UpTunnel.addCount(100702);
            }
        }
    }

    private LocationJumpDetector() {
    }

    /**
     * Maps a provider code from getLocationTypeCode to its counter; 0 or any other unlisted code
     * reports nothing.
     */
    private void reportJumpType(int type) {
        int countId;
        switch (type) {
            case 1:
                countId = 100200;
                break;
            case 2:
                countId = 100201;
                break;
            case 3:
                countId = 100202;
                break;
            case 4:
                countId = 100203;
                break;
            case 5:
                countId = 100204;
                break;
            case 6:
                countId = 100205;
                break;
            default:
                return;
        }
        UpTunnel.addCount(countId);
    }

    public static LocationJumpDetector getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new LocationJumpDetector();
                }
            }
        }
        return instance;
    }

    private boolean isJumpBySpeed(AmapLocation lastLocation, AmapLocation nowLocation) {
        // Both times are the "jumpTime" attribute stamped by onLocationUpdate; a missing one reads
        // as -1.
        long lastTime = lastLocation.getOptAttrLong("jumpTime", -1);
        long nowTime = nowLocation.getOptAttrLong("jumpTime", -1);
        // The gap is truncated to whole seconds and only 1 to 15 s is judged, so fixes under a
        // second apart or more than 15 s apart never count as a speed jump.
        long secondDis = (nowTime - lastTime) / 1000;
        if (secondDis > 15 || secondDis <= 0) {
            return false;
        }
        // Taking distance in metres, 700 over 2 s gives 700*3.6/2 = 1260 km/h, at or above 1200,
        // so a jump.
        double distance = GeoDistance.distance(lastLocation.getLongitude(), lastLocation.getLatitude(),
                nowLocation.getLongitude(), nowLocation.getLatitude());
        // speed in km/h
        return !((distance * 3.6) / ((double) secondDis) < 1200.0);
    }

    /**
     * Both legs, last to now and now to next, must be at least 1000 and the angle TrackAnalyzer
     * computes for the three points at most 10; a shorter leg rules a detour out at once.
     */
    private boolean isJumpByDetour(AmapLocation lastLocation, AmapLocation nowLocation, AmapLocation nextLocation) {
        double distDiff = GeoDistance.distance(lastLocation.getLongitude(), lastLocation.getLatitude(),
                nowLocation.getLongitude(), nowLocation.getLatitude());
        if (distDiff < 1000) {
            return false;
        }
        distDiff = GeoDistance.distance(nowLocation.getLongitude(), nowLocation.getLatitude(),
                nextLocation.getLongitude(), nextLocation.getLatitude());
        if (distDiff < 1000) {
            return false;
        }
        double angle = TrackAnalyzer.calculateAngle(lastLocation, nowLocation, nextLocation);
        return !(angle > 10);
    }

    /**
     * Codes are 6 indoor, 5 gps, and for network 1 new, 3 mem, 4 file or wifioff; 0 means null or
     * unknown and stops reporting.
     */
    private int getLocationTypeCode(AmapLocation location) {
        if (location == null) {
            return 0;
        }
        String type = location.getProvider();
        if ("indoor".equals(type)) {
            return 6;
        }
        if ("gps".equals(type)) {
            return 5;
        }
        if("network".equals(type)) {
            type = ((AmapLocationNetwork) location).getCacheType();
            if ("new".equals(type)) {
                return 1;
            } else if ("mem".equals(type)) {
                return 3;
            } else if ("file".equals(type) || "wifioff".equals(type)) {
                return 4;
            } else {
                return 0;
            }
        }
        ALLog.w("locJumpStatisticsUtil", "unknow type " + type);
        return 0;
    }

    private void reportJumpStatistics(AmapLocation loc1, AmapLocation loc2) {
        int type1 = getLocationTypeCode(loc1);
        int type2 = getLocationTypeCode(loc2);
        if (type1 == 0 || type2 == 0) {
            return;
        }
        // Codes 1 to 6 index a 6x6 block of counters from 100120; network new (1) to gps (5) adds
        // 100120 + 0*6 + 4 = 100124.
        UpTunnel.addCount(100120 + ((type1 - 1) * 6 + (type2 - 1)));

        double distance = GeoDistance.distance(loc1.getLongitude(), loc1.getLatitude(),
                loc2.getLongitude(), loc2.getLatitude());
        // Over 50000 also requests a log upload; over 5000 up to 50000 uses a separate counter;
        // shorter jumps get neither.
        if (distance > 50000) {
            UpTunnel.addCount(100701);
            UpTunnel.uploadLogCmd();
        } else if (distance > 5000) {
            UpTunnel.addCount(100700);
        }

        frequencyCounter.recordJump();
    }

    private boolean isSamePosition(AmapLocation pos1, AmapLocation pos2) {
        if (pos1 == null || pos2 == null) {
            return false;
        }
        // Scaled to 1e-7 degree and truncated; 180 degrees becomes 1.8e9, which still fits an int.
        int lat1 = (int) (pos1.getLatitude() * 1e7);
        int lon1 = (int) (pos1.getLongitude() * 1e7);
        int lat2 = (int) (pos2.getLatitude() * 1e7);
        int lon2 = (int) (pos2.getLongitude() * 1e7);
        if (lat1 == lat2 && lon1 == lon2) {
            return true;
        } else {
            return false;
        }
    }

    public synchronized void onLocationUpdate(AmapLocation nowLocation) {
        try {
            if (nowLocation!=null){
                // Every fix, the first included, is stamped with its UTC time for isJumpBySpeed.
                nowLocation.putOptAttr("jumpTime", nowLocation.getLocationUtcTime());
            }
            if (lastLocation == null) {
                lastLocation = nowLocation;
                return;
            }
            AmapLocation previousLocation;
            if (pendingLocation != null) {
                previousLocation = pendingLocation;
            } else {
                previousLocation = lastLocation;
            }
            // A repeat of the same point is dropped, but its time refreshes the stored fix so the
            // next speed gap is measured from the latest sighting.
            if (isSamePosition(previousLocation, nowLocation)) {
                previousLocation.putOptAttr("jumpTime", nowLocation.getLocationUtcTime());
                return;
            }

            if (pendingLocation != null) {
                // A spike out and back: the pending fix is counted by its type and reported
                // against nowLocation, then discarded, and nowLocation is accepted.
                if (isJumpByDetour(lastLocation, pendingLocation, nowLocation)) {
                    reportJumpType(getLocationTypeCode(pendingLocation));
                    reportJumpStatistics(pendingLocation, nowLocation);
                    lastLocation = nowLocation;
                    pendingLocation = null;
                    return;
                } else {
                    // Otherwise the pending fix is a real move and becomes the base for the speed
                    // check below.
                    lastLocation = pendingLocation;
                    pendingLocation = null;
                }
            }

            if (isJumpBySpeed(lastLocation, nowLocation)) {
                // The fast fix is not accepted yet; it waits as pending for the next update to
                // confirm or reject it, and is reported against lastLocation now.
                pendingLocation = nowLocation;
                reportJumpStatistics(lastLocation, nowLocation);
            } else {
                lastLocation = nowLocation;
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
    }
}
