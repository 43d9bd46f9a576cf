/*
 * Keeps a periodic snapshot of location health. While started, a runnable on a work-looper handler
 * runs 3 s after start and then every 5 s. Each run combines the latest type code recorded by
 * onSetLocation or onSetSubLocation with a satellite code, permission and device-status sums and a
 * first-matching reason code. It stores the result as the current status and hands it to the
 * listener. Manufacturer feedback stamps a metal-disturbance time, and an open-space detector
 * proxy is fed every location and switched by scene changes from the message center. Callbacks and
 * the producer do nothing while mStart is false.
 */
package com.amap.location.support.guard;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.openspace.OpenSpaceDetectorProxy;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;
import com.amap.location.type.location.LocationMatch;

import java.util.List;

/**
 * Process-wide singleton obtained through getInstance; all state below is shared between the
 * producer on the handler thread and the public callbacks.
 */
public class LocationGuarder {

    private static final String TAG = "LocationGuarder";

    /**
     * Volatile so the double-checked locking in getInstance never publishes a half-built instance.
     */
    private static volatile LocationGuarder sInstance;

    private static final Object sLock = new Object();

    private LocationGuarderListener mLocationGuarderListener;

    private final AmapHandler mHandler;

    /**
     * Written only inside the synchronized start and stop, but read without a lock by the producer
     * and the callbacks, hence volatile.
     */
    private volatile boolean mStart;

    /**
     * Stays -1 until the first fix; then 101 for sub-location types 14 or 15, 201 to 204 for gps,
     * 300 for indoor, 400 to 402 for network and 0 for any other provider.
     */
    private int mTypeCode;

    /**
     * The producer trusts mTypeCode only while this stamp is under 5000 ms old.
     */
    private long mLocationUpdateTime;

    private LocationGuarderStatus mCurrentLocationGuarderStatus;

    /**
     * A matched link score above zero and below this value counts as a weak link; the default 20
     * is replaced at start by the cloud value "weak_linkscore".
     */
    private int mWeakLinkScore;

    private final OpenSpaceDetectorProxy mOpenSpaceDetector;

    /**
     * Zero means no pending disturbance; set by onSetManuFeedback and cleared by any tick that
     * finds a located fix.
     */
    private long mLastMetalDistrubHappenedTime;

    private LocationGuarder() {
        mTypeCode = -1;
        mWeakLinkScore = 20;

        // Producer body: builds one LocationGuarderStatus per tick and reschedules itself only
        // while mStart holds.
        mProducer = new Runnable() {
            @Override
            public void run() {
                if (mStart) {

                    long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                    int gnssCode = getSatelliteCode();
                    int type = -1;
                    int locCode = 0;
                    // A type code older than 5 s is ignored, so type stays -1 and locCode starts
                    // at 0.
                    if (now - mLocationUpdateTime < 5000) {
                        type = mTypeCode;
                        // Satellite code 6 means a satellite of system type 5 is used in the fix,
                        // which turns 101 into 100 and 201 into 200; 202 to 204 are left as they
                        // are.
                        if (type == 101 && gnssCode == 6) {
                            type = 100;
                        }
                        if (type == 201 && gnssCode == 6) {
                            type = 200;
                        }

                        // Types 100 to 399 (sub-location, gps, indoor) count as located; network
                        // codes 400 and up and code 0 do not.
                        if (type >= 100 && type < 400) {
                            locCode = 1;
                            mLastMetalDistrubHappenedTime = 0;
                        }
                    }

                    int locationPermission = AmapContext.getSignalManager().getPhoneStat().hasLocationPermission() ? 1
                            : 0;
                    boolean locationDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();
                    // location permission plus one when the location is not dimmed, minus one when it is
                    int permission = locationPermission;
                    // Example: permission granted and location not dimmed gives 1 + 1 = 2; denied
                    // and dimmed gives 0 - 1 = -1; with Bluetooth and storage permission too, 2 +
                    // 8 + 32 = 42.
                    permission += locationDim ? -1 : 1;
                    permission += AmapContext.getSignalManager().getBluetooth().hasBluetoothPermission() ? 8
                            : 0;
                    permission += AmapContext.getSignalManager().getPhoneStat().hasReadPhoneStatePermission() ? 16
                            : 0;
                    permission += AmapContext.getSignalManager().getPhoneStat().hasStoragePermission() ? 32
                            : 0;

                    // Sum of flags, e.g. location on, Wi-Fi on, screen on and foreground give 1 +
                    // 2 + 128 + 256 = 387.
                    int status = 0;
                    status += AmapContext.getSignalManager().getPhoneStat().isLocationOn() ? 1 : 0;
                    status += AmapContext.getSignalManager().getWifi().isWifiEnabled() ? 2 : 0;
                    status += AmapContext.getSignalManager().getBluetooth().isBluetoothOn() ? 4 : 0;
                    status += AmapContext.getSignalManager().getPhoneStat().isAirplaneModeOn() ? 8 : 0;
                    int coarseType = AmapContext.getSignalManager().getTelephony().getNetworkCoarseType();
                    // Only coarse network types 2 and 1 add a flag; any other value adds nothing.
                    status += coarseType == 2 ? 16 : 0;
                    status += coarseType == 1 ? 32 : 0;
                    status += AmapContext.getSignalManager().getPhoneStat().isScreenOn() ? 128 : 0;
                    status += MessageCenter.onForeground() ? 256 : 0;

                    // Reasons are checked in a fixed priority and the first that matches wins; if
                    // none matches, locCode stays 0.
                    if (locCode != 1) {
                        if (locationPermission == 0) {
                            locCode = -100;
                        } else if (locationDim) {
                            locCode = -101;
                        } else if ((status & 1) != 1) {
                            // Bit 1 of status is the location switch set above.
                            locCode = -200;
                        } else if (isDistrubMetal(now)) {
                            locCode = -401;
                        } else if (isDistrubArea()) {
                            locCode = -400;
                        } else if (isRoadTunnel(now)) {
                            locCode = -301;
                        } else if (isUnderPark(now)) {
                            locCode = -303;
                        } else if (isLinkWeak(now)) {
                            locCode = -302;
                        } else if (isIndoor()) {
                            locCode = -304;
                        } else if (isSystemException()) {
                            locCode = -500;
                        }
                    }

                    // A fresh status object each tick; getGuarderStatus returns the most recent
                    // one.
                    mCurrentLocationGuarderStatus = new LocationGuarderStatus(now, type,
                            locCode, gnssCode, permission, status);

                    // Read into a local so the null check and the call use the same listener.
                    LocationGuarderListener listener = mLocationGuarderListener;
                    if (listener != null) {
                        listener.onStatusChanged(mCurrentLocationGuarderStatus);
                    }

                    // call count
                    UpTunnel.addCount(102408);
                    // stop removes this pending post, and the mStart check at the top covers a
                    // tick already running.
                    mHandler.postDelayed(mProducer, 5000);
                }
            }
        };

        // The producer and all its reads run on the shared work looper.
        mHandler = AmapContext.getHandlerThreadManager().createHandler(AmapContext.getWorkLooper(), null);
        mOpenSpaceDetector = new OpenSpaceDetectorProxy();
        ALLog.i(TAG, "con");
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists yet.
     */
    public static LocationGuarder getInstance() {
        if (sInstance == null) {
            synchronized (sLock) {
                if (sInstance == null) {
                    sInstance = new LocationGuarder();
                }
            }
        }
        return sInstance;
    }

    public LocationGuarderStatus getGuarderStatus() {
        return mCurrentLocationGuarderStatus;
    }

    public boolean isOpenSpace() {
        return mOpenSpaceDetector.isOpenSpace();
    }

    /**
     * A recent sub-location code 101 wins over ordinary fixes for 2500 ms: sub-location at t and
     * gps at t+1000 keeps 101, while gps at t+3000 overwrites it with 201 to 204.
     */
    public void onSetLocation(AmapLocation location) {
        if (!mStart || location == null) {
            return;
        }
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        int type = mTypeCode;
        if (type != 101 || now - mLocationUpdateTime > 2500) {
            int code = 0;
            if ("gps".equals(location.getProvider())) {

                // Accuracy bands in metres: under 10, under 50, under 500, otherwise the last
                // code.
                if (location.getAccuracy() < 10f) {
                    code = 201;
                } else if (location.getAccuracy() < 50f) {
                    code = 202;
                } else if (location.getAccuracy() < 500f) {
                    code = 203;
                } else {
                    code = 204;
                }
            } else if ("indoor".equals(location.getProvider())) {
                code = 300;
            } else if ("network".equals(location.getProvider())) {

                if (location.getAccuracy() < 50f) {
                    code = 400;
                } else if (location.getAccuracy() < 500f) {
                    code = 401;
                } else {
                    code = 402;
                }
            }

            // An unknown provider stores 0, which the producer treats as not located.
            mTypeCode = code;
            mLocationUpdateTime = now;
        }
        // The open-space detector sees every fix, even when the type code was kept.
        mOpenSpaceDetector.updateStatus(location);
    }

    /**
     * Feedback containing "chp:5" makes isDistrubMetal report -401 for the next 60 s, unless a
     * located tick clears the stamp first.
     */
    public void onSetManuFeedback(String feedback) {
        if (!mStart || feedback == null) {
            return;
        }
        if (feedback.contains("chp:5")) {
            mLastMetalDistrubHappenedTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        }
    }

    public void onSetSubLocation(Location location) {
        if (!mStart || location == null) {
            return;
        }

        // Only sub-location types 14 and 15 set code 101; other types leave the code untouched.
        if (location.getType() == 14 || location.getType() == 15) {
            mTypeCode = 101;
            mLocationUpdateTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        }
    }

    /**
     * Repeat calls while running are ignored; synchronized with stop so the flag, listener and
     * handler posts change together.
     */
    public synchronized void start(LocationGuarderListener listener) {

        if (mStart) {
            return;
        }
        mStart = true;
        mLocationGuarderListener = listener;

        mWeakLinkScore = AmapCloudManager.getInstance()
                .getCloud("weak_linkscore", 20);

        // Removing first keeps at most one producer queued.
        mHandler.removeCallbacks(mProducer);
        mHandler.postDelayed(mProducer, 3000);
        // The detector is set for the current scene before listening, so changes arriving
        // afterwards replace it.
        mOpenSpaceDetector.sceneChanged(MessageCenter.getScene());
        MessageCenter.addStatListener(mMessageCenterListener);
        ALLog.s(TAG, "start");
    }

    public synchronized void stop() {

        if (!mStart) {
            return;
        }
        mStart = false;
        // Unsubscribes and cancels the pending tick; the last status stays readable through
        // getGuarderStatus.
        MessageCenter.removeStatListener(mMessageCenterListener);
        mHandler.removeCallbacks(mProducer);
        ALLog.s(TAG, "stop");
    }

    private boolean isSystemException() {
        return mOpenSpaceDetector.isOpenSpace();
    }

    /**
     * True only for a match under 5000 ms old whose link score lies strictly between 0 and
     * mWeakLinkScore; a score of 0 or less never counts.
     */
    private boolean isLinkWeak(long now) {
        LocationMatch match = MessageCenter.getLastLocationMatch();
        if (match != null && now - match.getLocationUtcTime() < 5000) {
            int linkScore = match.getLinkScore();
            if (linkScore > 0 && linkScore < mWeakLinkScore) {
                return true;
            }
        }
        return false;
    }

    /**
     * Indoor flag 1 with confidence above 50.
     */
    private boolean isIndoor() {
        return MessageCenter.getIod() == 1 && MessageCenter.getIodConfidence() > 50;
    }

    /**
     * Sub-block states 2 and 3 both count.
     */
    private boolean isDistrubArea() {
        return GnssBlockState.getSubBlockState() == 2 || GnssBlockState.getSubBlockState() == 3;
    }

    /**
     * A 60 000 ms window after the last feedback stamp.
     */
    private boolean isDistrubMetal(long now) {
        return (mLastMetalDistrubHappenedTime > 0)
                && (now - mLastMetalDistrubHappenedTime < 1 * 60 * 1000);
    }

    /**
     * Checked when the indoor flag is 0 or confidently 1; then a match under 5000 ms old with link
     * type 2 counts.
     */
    private boolean isRoadTunnel(long now) {
        if (MessageCenter.getIod() == 0 || (MessageCenter.getIod() == 1
                && MessageCenter.getIodConfidence() > 50)) {
            return MessageCenter.getLastLocationMatch() != null && MessageCenter
                    .getLastLocationMatch().getLinkType() == 2 && (
                    now - MessageCenter.getLastLocationMatch()
                            .getLocationUtcTime() < 5000);
        }
        return false;
    }

    /**
     * Same gate and age limit as isRoadTunnel, but for link type 4.
     */
    private boolean isRoadOverhead(long now) {
        if (MessageCenter.getIod() == 0 || (MessageCenter.getIod() == 1
                && MessageCenter.getIodConfidence() > 50)) {
            return MessageCenter.getLastLocationMatch() != null && MessageCenter
                    .getLastLocationMatch()
                    .getLinkType() == 4 && (
                    now - MessageCenter.getLastLocationMatch()
                            .getLocationUtcTime() < 5000);
        }
        return false;
    }

    /**
     * Needs a last location carrying "parkInfo" at most 3000 ms old, inclusive, under the same
     * indoor gate.
     */
    private boolean isUnderPark(long now) {
        if (MessageCenter.getIod() == 0 || (MessageCenter.getIod() == 1
                && MessageCenter.getIodConfidence() > 50)) {

            return MessageCenter.getLastLocation() != null && MessageCenter.getLastLocation()
                    .has("parkInfo") && (
                    now - MessageCenter.getLastLocation().getLocationUtcTime() <= 3000);
        }
        return false;
    }

    /**
     * Subscribes only to scene actions and swaps the detector on each one, which drops the history
     * the old detector held.
     */
    private MessageCenterListener mMessageCenterListener = new MessageCenterListener() {
        @Override
        public long getAction() {
            return MessageCenter.ACTION_SCENE;
        }

        @Override
        public void onChange(int type) {
            // 2: scene changed
            if (type == MessageCenter.ACTION_SCENE) {
                mOpenSpaceDetector.sceneChanged(MessageCenter.getScene());
            }
        }
    };

    /**
     * Returns 0 for a missing or empty list, 6 as soon as a used-in-fix satellite of system type 5
     * is seen, 5 if only other systems are used, else 1 to 4 by counts. Example: six satellites
     * with Cn0 above 0, three of them above 20, none used, gives 3.
     */
    private int getSatelliteCode() {
        boolean bGood = false;
        boolean bLow = false;
        int activeCount = 0;
        int goodCount = 0;
        List<AmapSatellite> list = AmapContext.getSignalManager().getGnss().getAmapSatellites();
        if (list != null && list.size() > 0) {
            for (AmapSatellite s : list) {
                if (s == null) {
                    continue;
                }
                if (s.getCn0() > 0) {
                    activeCount++;
                    if (s.getCn0() > 20) {
                        goodCount++;
                    }
                }
                if (s.isUsedInFix()) {
                    if (s.getSystemType() == 5) {
                        bGood = true;
                        bLow = false;
                        break;
                    } else {
                        bLow = true;
                    }
                }
            }

            if (bGood) {
                return 6;
            }
            if (bLow) {
                return 5;
            }
            // A list holding only nulls also reaches here and returns 1.
            if (activeCount == 0) {
                return 1;
            }
            if (activeCount < 4) {
                return 2;
            }
            if (goodCount < 4) {
                return 3;
            }
            return 4;
        }
        return 0;
    }

    /**
     * Assigned in the constructor before the handler exists; start and stop post and remove this
     * exact instance.
     */
    public Runnable mProducer;

}
