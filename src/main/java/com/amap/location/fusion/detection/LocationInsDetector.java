/*
 * Flags GNSS fixes whose position disagrees with the raw NMEA stream. A singleton caches the
 * latest GGA and RMC sentences through an NMEA listener that runs only while fixes are poor.
 * checkInsLocation matches a gps fix to a GGA sentence received within 1000 ms of it, tags the fix
 * with a subtype from the GGA fix quality, copies satellite count and HDOP into it, and uploads a
 * block report when the two positions are 100 or more apart. Nothing runs until the "nmea_gga"
 * cloud config sets "enable", which init subscribes to.
 */
package com.amap.location.fusion.detection;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

public class LocationInsDetector {
    private static Object instanceLock = new Object();
    private static volatile LocationInsDetector instance;
    /**
     * Static, written only by updateConfig from the cloud callback, and false until a config
     * carrying "enable" arrives.
     */
    private static boolean enabled = false;
    private NmeaCache nmeaCache = new NmeaCache();
    /**
     * Tracks registration of nmeaCache so the start and stop methods never add or remove it twice.
     */
    private boolean listening;
    private AmapLooper looper;

    private LocationInsDetector() {
    }

    public static LocationInsDetector getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new LocationInsDetector();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps only the newest GGA and RMC sentence; each arrival overwrites the last, and only GGA
     * keeps a timestamp for the freshness check.
     */
    private class NmeaCache implements AmapNmeaListener {
        public String ggaSentence = "";
        public String rmcSentence = "";
        private long ggaTime;

        public String[] getGgaFields(long nmeaTime) {
            // Null when no GGA has arrived or its time is more than 1000 ms from the fix time,
            // e.g. GGA at 5000 and fix at 6200 differ by 1200 and give null.
            if (!TextUtils.isEmpty(ggaSentence) && Math.abs(nmeaTime - ggaTime) <= 1000) {
                return ggaSentence.split(",");
            } else {
                return null;
            }
        }

        @Override
        public void onNmeaReceived(long l, String s) {
            if (TextUtils.isEmpty(s)) {
                return;
            }
            // Matched by substring, so any talker prefix is accepted.
            if (s.contains("GGA")) {
                ggaSentence = s;
                ggaTime = l;
            }
            if (s.contains("RMC")) {
                rmcSentence = s;
            }
        }
    }

    private void updateConfig(JSONObject config) {
        if (config != null) {
            // A config without "enable" keeps the current value instead of resetting it.
            enabled = config.optBoolean("enable", enabled);
        }
    }

    private void startNmeaListener() {
        if (!listening) {
            AmapContext.getSignalManager().getGnss().addNmeaListener(nmeaCache, looper);
        }
        listening = true;
    }

    // converts NMEA ddmm.mmmm format to signed decimal degrees
    private double parseCoordinate(double degree, String direction) {
        // The cast binds before the division, so whole degrees come from the integer part: 3113.5
        // gives 31 degrees and 13.5 minutes, i.e. 31.225, negated for S or W.
        int degreeInt = (int) degree / 100;
        double minute = degree - 100 * degreeInt;
        if ("S".equals(direction) || "W".equals(direction)) {
            return -(degreeInt+minute/60);
        }else {
            return degreeInt+minute/60;
        }
    }

    public void stopNmeaListener() {
        if (listening) {
            AmapContext.getSignalManager().getGnss().removeNmeaListener(nmeaCache);
        }
        listening = false;
    }

    public void checkInsLocation(AmapLocation location) {
        if (!enabled) {
            return;
        }

        if (location == null || !"gps".equals(location.getProvider())) {
            return;
        }
        // Devices from the two makers ManuUtil tests for are skipped without touching the
        // listener.
        if (ManuUtil.isHuawei() || ManuUtil.isHonor()) {
            return;
        }
        // Accuracy above 30 turns the NMEA listener on and 30 or less turns it off, so the rest
        // runs only for poor fixes; the first poor fix after starting finds the cache empty.
        if (location.getAccuracy() > 30) {
            startNmeaListener();
        } else {
            stopNmeaListener();
        }
        if (!listening) {
            return;
        }
        try {
            String[] fields = nmeaCache.getGgaFields(location.getLocationUtcTime());
            // A missing, stale or short GGA (under 9 fields, so index 8 would not exist) sets
            // subtype 771 and ends the check.
            if (fields == null || fields.length < 9) {
                location.setSubType(771);
                return;
            }
            try {
                // Field 6 is the GGA fix quality; in NMEA 0183, 6 is an estimated fix and 0 no
                // fix, and other values leave the subtype alone. Each field has its own try so one
                // empty field does not block the rest.
                int quality = Integer.parseInt(fields[6]);
                if (quality == 6) {
                    location.setSubType(770);
                } else if (quality == 0) {
                    location.setSubType(769);
                }
            } catch (Exception e) {
            }
            try {
                int satellite = Integer.parseInt(fields[7]);
                // The GGA satellite count is used only when the fix carries none or zero.
                if (location.getOptAttrInt("satelliteCount", 0) <= 0) {
                    location.putOptAttr("satelliteCount", satellite);
                }
            } catch (Exception e) {
            }
            try {
                double hodp = Double.parseDouble(fields[8]);
                location.putOptAttr("hodp", hodp);
            } catch (Exception e) {
            }
            try {
                // Fields 2 to 5 are latitude, N/S, longitude and E/W, converted to decimal degrees
                // before comparing with the fix.
                double lat = Double.parseDouble(fields[2]);
                String latDir = fields[3];
                double lon = Double.parseDouble(fields[4]);
                String lonDir = fields[5];
                double distance = GeoUtils.distance(parseCoordinate(lat, latDir), parseCoordinate(lon, lonDir), location.getLatitude(), location.getLongitude());
                if (distance >= 100) {
                    // The report joins the fix log, the cached GGA and RMC sentences and the
                    // distance to one decimal, separated by '#'.
                    StringBuffer sb = new StringBuffer();
                    sb.append(TextUtils.getLocationLog(location)).append("#");
                    sb.append(nmeaCache.ggaSentence).append("#");
                    sb.append(nmeaCache.rmcSentence).append("#");
                    sb.append(String.format("%.1f", distance));
                    UpTunnel.reportBlockData(100816, sb.toString().getBytes());
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        } catch (Exception e) {
            ALLog.e("LocationInsDetector", e);
        }
    }

    public void init(AmapLooper looper) {
        this.looper = looper;
        IAmapCloudListener cloudListener = new IAmapCloudListener("nmea_gga") {
            @Override
            public void onUpdated() {
                JSONObject jsonObject = AmapCloudManager.getInstance().getCloud("nmea_gga", new JSONObject());
                updateConfig(jsonObject);
            }

            @Override
            public void onDisabled() {

            }
        };
        // The stored looper is also passed to addNmeaListener, so init must run before the first
        // poor fix starts the listener.
        AmapCloudManager.getInstance().addListener(cloudListener, this.looper);
    }
}
