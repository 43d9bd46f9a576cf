/*
 * Checks each incoming fix for signs of GNSS drift. When drift is found it asks GnssAlgoManager
 * for algorithm mode 2 and schedules a release 3 seconds later. Every further drift pushes that
 * release back, and while suppressing is set even clean fixes re-request mode 2. Soft fixes from
 * the algorithm go to the listener and are stored in lastSoftLocation for later cross-checks
 * against a locked history of the last four fixes. Modes 3 and 1 have their own request and
 * release pairs, each gated by a config flag.
 */
package com.amap.location.fusion.drift;

import com.amap.location.fusion.detection.GeoDistance;
import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.GnssAlgoState;
import com.amap.location.gnss.algo.SoftGnssSink;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class DriftFilter {
    /**
     * When true, every fix counts as drift. It is read from the cloud only for product id 8. Being
     * static, it is shared by all instances.
     */
    public static boolean keepAlgoDrift = false;
    private GnssAlgoState algo;
    private AmapLocation lastLocation;
    private AmapLocation lastSoftLocation;
    private AmapLocationListener listener;
    private AmapHandler handler;
    private GnssAlgoManager provider;
    /**
     * Holds at most four fixes, oldest at index 0. It is guarded by historyLock because isDrift
     * and isSpeedSteady read it.
     */
    private List<AmapLocation> recentLocations = new ArrayList();
    private ReentrantReadWriteLock historyLock = new ReentrantReadWriteLock();
    /**
     * Stays true from a drift until releaseRunnable runs, which is 3 s after the most recent
     * drift.
     */
    private boolean suppressing = false;
    private boolean started = false;
    /**
     * Each non-null soft fix is forwarded first and then kept, so isDrift compares later fixes
     * against the newest soft result.
     */
    private SoftGnssSink algoCallback = new SoftGnssSink() {
        @Override
        public void onSoftLocation(int type, AmapLocation l) {
            if (l == null) {
                return;
            }
            if (DriftFilter.this.listener != null) {
                DriftFilter.this.listener.onLocationChanged(l);
            }
            DriftFilter.this.lastSoftLocation = l;
            ALLog.i("gnssloc", "agnss soft:" + TextUtils.getLocationLog(l));
        }
    };
    private Runnable releaseRunnable = new Runnable() {
        @Override
        public void run() {
            if (DriftFilter.this.provider != null) {
                DriftFilter.this.provider.releaseAlgo(2);
            }
            DriftFilter.this.suppressing = false;
        }
    };

    public DriftFilter(GnssAlgoManager provider, AmapLocationListener listener, AmapLooper looper) {
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.algo = new GnssAlgoState();
        this.listener = listener;
        this.provider = provider;
        this.algo.setCallback(this.algoCallback);
        if (HeaderConfig.getProductId() == 8) {
            keepAlgoDrift = AmapCloudManager.getInstance().getCloud("KeepAlgoDrift", keepAlgoDrift);
        }
    }

    /**
     * The time gap is cut to whole seconds before dividing, and the 3.6 factor turns metres per
     * second into km/h. For example, 100 m over 5000 ms gives 20 m/s, or 72 km/h. Any gap under
     * 1000 ms becomes 0 s and returns the float maximum as a very large speed.
     */
    private double computeSpeedKmh(AmapLocation first, AmapLocation second) {
        long deltaSec = Math.abs((first.getLocationUtcTime() - second.getLocationUtcTime()) / 1000);
        if (deltaSec == 0) {
            return 3.4028234663852886E38d;
        }
        return (GeoDistance.distance(first.getLongitude(), first.getLatitude(), second.getLongitude(), second.getLatitude()) / deltaSec) * 3.6d;
    }

    /**
     * The checks run in order on speeds in km/h. Both fixes slow (-1 to 10) means no drift. A long
     * time gap or a negative speed means drift. Then come the fast-detour test, the speed-jump
     * test, the steady-speed detour test, and finally a check against the last soft fix.
     */
    private boolean isDrift(AmapLocation loc) {
        if (keepAlgoDrift) {
            return true;
        }
        if (!AmapLocation.isLocationCorrect(loc) || !AmapLocation.isLocationCorrect(this.lastLocation)) {
            return false;
        }
        float speed = loc.getSpeed() * 3.6f;
        float lastLocationSpeed = this.lastLocation.getSpeed() * 3.6f;
        if ((-1.0f <= speed && speed <= 10.0d) && -1.0f <= lastLocationSpeed && lastLocationSpeed <= 10.0d) {
            return false;
        }
        if (loc.getLocationUtcTime() - this.lastLocation.getLocationUtcTime() > GnssAlgoConfig.maxTimeGapSec * 1000) {
            return true;
        }
        if (speed < -1.0f) {
            return true;
        }
        if (speed > GnssAlgoConfig.speedDriftKmh) {
            // For example, a reported speed of 108 km/h, a previous speed of 100 km/h and a
            // distance-based 150 km/h give a mismatch of 46 km/h against detourSpeedKmh.
            double driftRate = Math.abs(computeSpeedKmh(loc, this.lastLocation) - ((speed + lastLocationSpeed) / 2.0d));
            if (driftRate > GnssAlgoConfig.detourSpeedKmh) {
                return true;
            }
        }
        if (Math.abs(speed - lastLocationSpeed) > GnssAlgoConfig.speedJumpKmh) {
            return true;
        }
        double detourRate = Math.abs(computeSpeedKmh(loc, this.lastLocation) - ((speed + lastLocationSpeed) / 2.0d));
        if (detourRate > GnssAlgoConfig.detourSpeedSteadyKmh && isSpeedSteady()) {
            return true;
        }
        if (!AmapLocation.isLocationCorrect(this.lastSoftLocation)) {
            return false;
        }
        // Find the recent location closest in time to the last soft location
        AmapLocation nearestLocation = loc;
        // Only history entries within 2000 ms of the soft fix can match. If none does, minTimeGap
        // stays at 3000 and the test below returns false.
        long minTimeGap = 3000;
        this.historyLock.readLock().lock();
        try {
            for (AmapLocation l : this.recentLocations) {
                long timeGap = Math.abs(l.getLocationUtcTime() - this.lastSoftLocation.getLocationUtcTime());
                if (timeGap <= 2000 && timeGap < minTimeGap) {
                    minTimeGap = timeGap;
                    nearestLocation = l;
                }
            }
        } finally {
            this.historyLock.readLock().unlock();
        }
        if (minTimeGap > 2000) {
            return false;
        }
        float lastSoftLocationSpeed = this.lastSoftLocation.getSpeed() * 3.6f;
        // When the matched fix and the soft fix agree within 20 km/h, the soft result does not
        // suggest drift.
        if (Math.abs((nearestLocation.getSpeed() * 3.6f) - lastSoftLocationSpeed) <= 20.0d) {
            return false;
        }
        int satNum = this.lastSoftLocation.getOptAttrInt("satunms", -1);
        double sv = this.lastSoftLocation.getSpeedAccuracyMetersPerSecond() * 3.6f;
        // A soft speed with less than 20 km/h uncertainty and enough satellites is trusted, so the
        // disagreement counts as drift.
        if (sv < 20.0d && satNum >= GnssAlgoConfig.minSatellites) {
            return true;
        }
        double svx = this.lastSoftLocation.getOptAttrDouble("chipSpeedConfidence", -1.0d) * 3.6f;
        // Otherwise drift needs the chip speed confidence to be over four times sv. For example,
        // sv 5 and svx 25 gives 5. A missing value (-1) or sv of 0 returns false.
        return !(svx < 0.0d) && sv != 0.0d && svx / sv > 4.0d;
    }

    private void addHistory(AmapLocation loc) {
        this.historyLock.writeLock().lock();
        try {
            this.recentLocations.add(loc);
            // The oldest entry is dropped once the list exceeds four, keeping a sliding window.
            if (this.recentLocations.size() > 4) {
                this.recentLocations.remove(0);
            }
        } finally {
            this.historyLock.writeLock().unlock();
        }
    }

    /**
     * Three segment speeds from the four stored fixes must each lie within 20 km/h of their mean.
     * For example, 60, 70 and 65 average 65, so the speed counts as steady. A segment under one
     * second gets the huge sentinel speed, which makes the check fail.
     */
    private boolean isSpeedSteady() {
        if (this.recentLocations.size() < 4) {
            return false;
        }
        this.historyLock.readLock().lock();
        try {
            double speed1 = computeSpeedKmh(this.recentLocations.get(3), this.recentLocations.get(2));
            double speed2 = computeSpeedKmh(this.recentLocations.get(2), this.recentLocations.get(1));
            double speed3 = computeSpeedKmh(this.recentLocations.get(1), this.recentLocations.get(0));
            double avgSpeed = (speed1 + speed2 + speed3) / 3.0d;
            if (Math.abs(speed1 - avgSpeed) > 20.0d) {
                return false;
            } else if (Math.abs(speed2 - avgSpeed) > 20.0d) {
                return false;
            } else if (Math.abs(speed3 - avgSpeed) > 20.0d) {
                return false;
            } else {
                return true;
            }
        } finally {
            this.historyLock.readLock().unlock();
        }
    }

    public void start() {
        if (!GnssAlgoConfig.enableAlgoRequest) {
            return;
        }
        this.provider.requestAlgo(3, this.algo);
    }

    public void onLocation(AmapLocation location) {
        if (!GnssAlgoConfig.enableDrift) {
            return;
        }
        if (this.provider != null) {
            // requestStartRgm is sent for every fix while drift filtering is enabled, whether or
            // not drift is found.
            this.provider.requestStartRgm();
            if (isDrift(location)) {
                this.provider.requestAlgo(2, this.algo);
                if (this.handler != null) {
                    this.handler.removeCallbacks(this.releaseRunnable);
                    this.handler.postDelayed(this.releaseRunnable, 3000L);
                    this.suppressing = true;
                }
            } else if (this.suppressing) {
                this.provider.requestAlgo(2, this.algo);
            }
            // Updated after the check, so isDrift always compares the new fix with the previous
            // one.
            this.lastLocation = location;
            addHistory(location);
        }
    }

    public void stop() {
        if (!GnssAlgoConfig.enableAlgoRequest) {
            return;
        }
        this.provider.releaseAlgo(3);
    }

    /**
     * Only the pending release is removed; suppressing keeps its current value.
     */
    public void cancelRelease() {
        if (this.handler != null) {
            this.handler.removeCallbacks(this.releaseRunnable);
        }
    }

    public void startTracking() {
        if (!GnssAlgoConfig.enableTracking) {
            return;
        }
        // The started flag prevents a second mode-1 request. It is set even when no provider
        // exists.
        if (!this.started && this.provider != null) {
            this.provider.requestAlgo(1, this.algo);
        }
        this.started = true;
    }

    public void stopTracking() {
        if (!GnssAlgoConfig.enableTracking) {
            return;
        }
        if (this.started && this.provider != null) {
            this.provider.releaseAlgo(1);
        }
        this.started = false;
    }
}
