/*
 * Bridges the platform location service, reached through LocationManagerProxy, to the Amap GNSS
 * listener interfaces. Each register or request method checks location permission, stores the
 * caller's Amap listener in a field and registers one of the fixed platform callback objects held
 * by this instance. When the platform calls back, the matching convert or handle method turns the
 * raw data into Amap beans and forwards them to the stored listener, often also sending them to
 * IcecreamHostUtils and UpTunnel. Because each kind has one listener field, a new registration
 * replaces the previous listener, and the gnssRequested and measurementRequested flags let
 * resetGnssRequest rebuild the active requests. Construction reads three cloud settings and posts
 * a device-specific locator start onto the work handler.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.location.GnssClock;
import android.location.GnssMeasurement;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.OnNmeaMessageListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.location.signal.impl.manu.GenericLocator;
import com.amap.location.signal.impl.manu.HuaweiDimLocator;
import com.amap.location.signal.impl.manu.VivoDimLocator;
import com.amap.location.signal.impl.manu.XiaomiDimLocator;
import com.amap.location.signal.impl.util.LocationDiagnosis;
import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.signal.impl.util.PermissionUtils;
import com.amap.location.signal.impl.util.SignalExecutors;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapGnssNavigation;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Simple system GPS location provider manager.
 * 功能描述：系统GPS数据获取管理类
 */
public class SysGnssManager implements IGnssManager {

    /**
     * Log tag shared by every ALLog call in this class.
     */
    private static final String TAG = "sysgnssprd";

    /**
     * Provider name passed to requestLocationUpdates, and also the filter both platform listeners
     * apply to incoming fixes.
     */
    private static final String PROVIDER_GPS = "gps";
    /**
     * A request on this provider can deliver fixes from any provider, but passiveLocationListener
     * forwards only those reporting PROVIDER_GPS.
     */
    private static final String PROVIDER_PASSIVE = "passive";

    /**
     * Set to true only after requestGnssUpdates reaches the platform without throwing, and cleared
     * only by a removeGnssUpdates call that completes; isOnGnssRequest returns it.
     */
    private boolean gnssRequested = false;//是否请求GPS

    /**
     * Built once in the constructor on the work looper, or whatever getLooperOrMain falls back to;
     * it runs the posted locator starts and delivers NMEA, navigation and non-full-tracking
     * measurement callbacks.
     */
    private Handler handler;

    /**
     * The listener fields are overwritten by each register or request call and read on every
     * platform event, which is dropped while the field is null. The remove methods leave them set,
     * and resetGnssRequest relies on gpsListener and measurementListener surviving removal.
     */
    private AmapLocationListener gpsListener;//GPS监听回调
    private AmapSatelliteStatusListener satelliteListener;//卫星状态监听回调
    private AmapNmeaListener nmeaListener;//Nmea数据回调
    private AmapLocationListener passiveListener;//被动定位状态回调
    private AmapGnssMeasurementListener measurementListener;//测量数据回调
    private AmapGnssNavigationListener navigationListener;//导航数据回调

    private GpsStatus.Listener gpsStatusListener;
    GpsStatus gpsStatus;
    private GpsStatus.NmeaListener gpsNmeaListener;

    /**
     * Set from cloud key "locExtras", where 1, also the default, enables it; when true,
     * convertLocation records the extras bundle keys in the "extrasKeys" attribute.
     */
    private boolean extrasEnabled = true;

    /**
     * Alignment threshold in seconds, read from cloud key "timeAlign" with this field's initial 0
     * as the default. In convertLocation, a positive value or -1 turns on tick-time replacement.
     * Since tickDiff is an absolute value, -1 replaces it on every fix; 0 and other negative
     * values leave it off.
     */
    private long timeAlignThreshold;

    /**
     * Empty means fixes are only logged, at most once per 10 s. "#" reports every fix through
     * UpTunnel. Any other value reports a fix only when it contains the current MessageCenter
     * scene wrapped as "#scene#".
     */
    private String sysRecScene;//是否上报系统GPS的数据,上报的场景

    private boolean filterGps;

    /**
     * Platform listener for the gps provider. Its identity is exposed through
     * getGnssUpdatesSystemListenerId, and removeGnssUpdates passes it to removeUpdates, so it must
     * stay the same object for the life of this manager.
     */
    private LocationListener gpsLocationListener = new LocationListener() {
        // Both fields belong to this listener instance: lastLogTime limits logging, and builder is
        // reused for every reported record so no new buffer is allocated per fix.
        private long lastLogTime = 0;
        private StringBuilder builder = new StringBuilder();

        @Override
        public void onLocationChanged(Location location) {
            // Null fixes and fixes from other providers are ignored entirely, so none of the
            // counters or reports below fire for them.
            if (location != null && PROVIDER_GPS.equals(location.getProvider())) {
                // The counter id depends on whether this runs in the main process, and a second
                // counter is added while drive navigation is active.
                UpTunnel.addCount(MessageCenter.isMainProcess() ? 102211 : 102206);
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ? 102311 : 102306);
                }
                // amapLocation stays null when no gpsListener is set; the record below then omits
                // its type, subtype and satellite fields, and the fix is not converted at all.
                AmapLocation amapLocation = null;
                if (gpsListener != null) {
                    amapLocation = convertLocation(location);
                    gpsListener.onLocationChanged(amapLocation);
                    IcecreamHostUtils.sendSignal(1L, amapLocation);//冰淇淋gps定位数据
                }
                // elapsedRealtime drives the 10 s throttle, so changes to the wall clock cannot
                // cause a burst of logs or stop them.
                if (TextUtils.isEmpty(sysRecScene)) {
                    if (SystemClock.elapsedRealtime() - lastLogTime >= 10 * 1000) {
                        ALLog.i(TAG, "rec gps:" + location.getLatitude() + "," + location.getLongitude() + "," + location.getTime());
                        lastLogTime = SystemClock.elapsedRealtime();
                    }
                } else if (sysRecScene.equals("#") || sysRecScene.contains("#" + MessageCenter.getScene() + "#")) {
                    // Clearing the reused builder first keeps the previous fix's fields out of
                    // this record.
                    builder.setLength(0);
                    builder.append(SystemClock.elapsedRealtime()).append("#");
                    builder.append(System.currentTimeMillis()).append("#");
                    builder.append(location.getTime()).append("#");
                    builder.append((int) (location.getLongitude() * 1000000)).append("#");
                    builder.append((int) (location.getLatitude() * 1000000)).append("#");
                    builder.append(location.getAccuracy()).append("#");
                    builder.append(location.getSpeed()).append("#");
                    builder.append(location.getBearing()).append("#");
                    if (amapLocation != null) {
                        builder.append(amapLocation.getType()).append("#");
                        builder.append(amapLocation.getSubType()).append("#");
                        builder.append(amapLocation.getOptAttr("satelliteCount")).append("#");
                    }
                    // getBytes uses the platform default charset; the record holds only digits,
                    // signs, dots, "#" and whatever the AmapLocation getters return.
                    UpTunnel.reportEvent(110169, builder.toString().getBytes());
                }

                // This event is sent for every gps fix, whether or not a listener or scene report
                // applies.
                UpTunnel.reportEvent(110122, null, 20000);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (gpsListener != null) {
                gpsListener.onProviderDisabled(provider);
            }
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (gpsListener != null) {
                gpsListener.onProviderEnabled(provider);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (gpsListener != null) {
                gpsListener.onStatusChanged(provider, status);
            }
        }
    };

    /**
     * Platform listener for the passive provider; it shares convertLocation with the gps path, so
     * passive fixes get the same time alignment, accuracy overrides and extras handling.
     */
    private LocationListener passiveLocationListener = new LocationListener() {
        /**
         * listener callback when location is changed
         */
        @Override
        public void onLocationChanged(Location location) {
            if (location != null && PROVIDER_GPS.equals(location.getProvider())) {
                if (passiveListener != null) {
                    AmapLocation amapLocation = convertLocation(location);
                    if (amapLocation != null) {
                        passiveListener.onLocationChanged(amapLocation);
                    }
                }
            }
        }

        /**
         * listener callback when provider is disabled
         */
        @Override
        public void onProviderDisabled(String provider) {
            if (passiveListener != null) {
                passiveListener.onProviderDisabled(provider);
            }
        }

        /**
         * listener callback when provider is enabled
         */
        @Override
        public void onProviderEnabled(String provider) {
            if (passiveListener != null) {
                passiveListener.onProviderEnabled(provider);
            }
        }

        /**
         * listener callback when status is changed.
         */
        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (passiveListener != null) {
                passiveListener.onStatusChanged(provider, status);
            }
        }
    };

    /**
     * Runs on the caller's thread, but every locator start is posted so that it runs later on the
     * handler's thread. The cloud settings are read after the post, before any listener can be
     * registered, so convertLocation always sees them.
     */
    public SysGnssManager() {
        Looper looper = SignalExecutors.toAndroidLooper(AmapContext.getWorkLooper());
        handler = new Handler(SignalExecutors.getLooperOrMain(looper));

        // for special process
        if (ManuUtil.isXiamo() && XiaomiDimLocator.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    XiaomiDimLocator.start();
                }
            });
        } else if (ManuUtil.isVivo() && VivoDimLocator.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VivoDimLocator.start();
                }
            });
        } else if (ManuUtil.isHuawei() && HuaweiDimLocator.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HuaweiDimLocator.start();
                }
            });
        } else if (GenericLocator.isMatchedDevice() && GenericLocator.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GenericLocator.start();
                }
            });
        }

        // Passing the field itself as the default keeps the initial 0, which disables alignment
        // unless the cloud supplies a value.
        timeAlignThreshold = AmapCloudManager.getInstance().getCloud("timeAlign", timeAlignThreshold);
        sysRecScene = AmapCloudManager.getInstance().getCloud("sysrecscene", "");
        extrasEnabled = AmapCloudManager.getInstance().getCloud("locExtras", 1) == 1;
    }

    /**
     * Always returns an AmapGnssClock: empty for a null clock, and partly filled if a getter
     * throws, since the Throwable is logged and the object built so far is returned. Each optional
     * field is copied only when its has method is true and the value is not the NaN or MIN_VALUE
     * sentinel, and it sets its own flag bit. A clock offering only full bias and leap second sets
     * flags 4 and 1.
     */
    private AmapGnssClock convertClock(GnssClock gnssClock) {
        AmapGnssClock amapClock = new AmapGnssClock();
        try {
            int sdkInt = Build.VERSION.SDK_INT;
            if (gnssClock != null) {
                amapClock.describeContents = gnssClock.describeContents();

                if (gnssClock.hasBiasNanos()) {
                    if (!Double.isNaN(gnssClock.getBiasNanos())) {
                        amapClock.setFlag(8);
                        amapClock.biasNanos = gnssClock.getBiasNanos();
                    }
                }

                if (gnssClock.hasBiasUncertaintyNanos()) {
                    if (!Double.isNaN(gnssClock.getBiasUncertaintyNanos())) {
                        amapClock.setFlag(16);
                        amapClock.biasUncertaintyNanos = gnssClock.getBiasUncertaintyNanos();
                    }
                }

                if (gnssClock.hasDriftNanosPerSecond()) {
                    if (!Double.isNaN(gnssClock.getDriftNanosPerSecond())) {
                        amapClock.setFlag(32);
                        amapClock.driftNanosPerSecond = gnssClock.getDriftNanosPerSecond();
                    }
                }

                if (gnssClock.hasDriftUncertaintyNanosPerSecond()) {
                    if (!Double.isNaN(gnssClock.getDriftUncertaintyNanosPerSecond())) {
                        amapClock.setFlag(64);
                        amapClock.driftUncertaintyNanosPerSecond = gnssClock.getDriftUncertaintyNanosPerSecond();
                    }
                }

                // The elapsed-realtime getters exist only from API 29, and calling them earlier
                // would throw, so both fields stay unset and unflagged on older devices.
                if (sdkInt >= 29) {
                    if (gnssClock.hasElapsedRealtimeUncertaintyNanos()) {
                        if (!Double.isNaN(gnssClock.getElapsedRealtimeUncertaintyNanos())) {
                            amapClock.setFlag(256);
                            amapClock.elapsedRealtimeUncertaintyNanos = gnssClock.getElapsedRealtimeUncertaintyNanos();
                        }
                    }
                }

                if (sdkInt >= 29) {
                    // elapsedRealtimeNanos is a long, so only the has check guards it; there is no
                    // NaN test here.
                    if (gnssClock.hasElapsedRealtimeNanos()) {
                        amapClock.setFlag(128);
                        amapClock.elapsedRealtimeNanos = gnssClock.getElapsedRealtimeNanos();
                    }
                }

                if (gnssClock.hasFullBiasNanos()) {
                    if (gnssClock.getFullBiasNanos() != Long.MIN_VALUE) {
                        amapClock.setFlag(4);
                        amapClock.fullBiasNanos = gnssClock.getFullBiasNanos();
                    }
                }

                // hardwareClockDiscontinuityCount and timeNanos are copied without a flag, so
                // consumers can always read them.
                amapClock.hardwareClockDiscontinuityCount = gnssClock.getHardwareClockDiscontinuityCount();

                if (gnssClock.hasLeapSecond()) {
                    if (gnssClock.getLeapSecond() != Integer.MIN_VALUE) {
                        amapClock.setFlag(1);
                        amapClock.leapSecond = gnssClock.getLeapSecond();
                    }
                }

                amapClock.timeNanos = gnssClock.getTimeNanos();

                if (gnssClock.hasTimeUncertaintyNanos()) {
                    if (!Double.isNaN(gnssClock.getTimeUncertaintyNanos())) {
                        amapClock.setFlag(2);
                        amapClock.timeUncertaintyNanos = gnssClock.getTimeUncertaintyNanos();
                    }
                }
            }
            return amapClock;
        } catch (Throwable ignored) {
            ALLog.w(TAG, "", ignored);
        }
        return amapClock;
    }

    /**
     * Copies the six navigation message fields as they are; a null message gives an empty bean,
     * and a throwing getter gives a partly filled one that is still returned.
     */
    private AmapGnssNavigation convertNavigation(GnssNavigationMessage gnssNavigationMessage) {
        AmapGnssNavigation amapNavigation = new AmapGnssNavigation();
        try {
            if (gnssNavigationMessage != null) {
                amapNavigation.data = gnssNavigationMessage.getData();
                amapNavigation.messageId = gnssNavigationMessage.getMessageId();
                amapNavigation.status = gnssNavigationMessage.getStatus();
                amapNavigation.submessageId = gnssNavigationMessage.getSubmessageId();
                amapNavigation.svid = gnssNavigationMessage.getSvid();
                amapNavigation.type = gnssNavigationMessage.getType();
            }

            return amapNavigation;
        } catch (Throwable ignored) {
            ALLog.w(TAG, "", ignored);
        }
        return amapNavigation;
    }

    /**
     * 功能描述：定位数据的转化
     */
    private AmapLocation convertLocation(Location location) {
        // Every converted fix is labelled with provider "gps" no matter which listener received
        // it; the passive path has already filtered to that provider.
        AmapLocation refLocation = new AmapLocation(PROVIDER_GPS, 0, 0xFFFFFC19);
        try {
            refLocation.setLatitude(location.getLatitude());
            refLocation.setLongitude(location.getLongitude());
            refLocation.setLocationUtcTime(location.getTime());
            int sdkInt = Build.VERSION.SDK_INT;

            // By default the tick time is the fix's own elapsedRealtimeNanos. The platform time
            // read next is in milliseconds, which is why the fix time is divided by 1,000,000 and
            // the replacement is multiplied back to nanoseconds.
            refLocation.setLocationTickTime(location.getElapsedRealtimeNanos());

            long elapsedRealTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            if (timeAlignThreshold > 0 || timeAlignThreshold == -1) {
                // Worked example: threshold 2, platform 100000 ms, fix at 97500000000 ns (97500
                // ms), so tickDiff is 2500 ms. 2500/1000 gives 2, which is at least 2, so the tick
                // time becomes 100000000000 ns. Because of integer division, a 1999 ms gap gives 1
                // and is kept.
                long tickDiff = Math.abs(elapsedRealTime - location.getElapsedRealtimeNanos() / 1000000);
                if (tickDiff / 1000 >= timeAlignThreshold) {
                    refLocation.setLocationTickTime(elapsedRealTime * 1000000);
                }
            }
            // The receive time is recorded for every fix, whether or not alignment replaced the
            // tick time.
            refLocation.putOptAttr("gnss_first_rec_time", elapsedRealTime);

            refLocation.setAltitude(location.getAltitude());
            refLocation.setAccuracy(location.getAccuracy());

            // A locator that reports its own accuracy overrides the platform value; one of the
            // locators reads it from the fix's extras bundle.
            if (ManuUtil.isXiamo()) {
                if (XiaomiDimLocator.hasDimAccuracy()) {
                    refLocation.setAccuracy(XiaomiDimLocator.getDimAccuracy());
                }
            }

            if (ManuUtil.isVivo()) {
                if (VivoDimLocator.hasDimAccuracy()) {
                    refLocation.setAccuracy(VivoDimLocator.getDimAccuracy(location.getExtras()));
                }
            }

            refLocation.setBearing(location.getBearing());
            refLocation.setSpeed(location.getSpeed());

            // These three accuracy getters exist only from API 26, so on older devices the fields
            // keep their AmapLocation defaults.
            if (sdkInt >= 26) {
                refLocation.setBearingAccuracyDegrees(location.getBearingAccuracyDegrees());
                refLocation.setSpeedAccuracyMetersPerSecond(location.getSpeedAccuracyMetersPerSecond());
                refLocation.setVerticalAccuracyMeters(location.getVerticalAccuracyMeters());
            }

            Bundle extras = location.getExtras();
            if (extras != null) {
                try {
                    // A missing "satellites" key stores 0. The byte cast wraps counts above 127,
                    // so 130 is stored as -126.
                    refLocation.putOptAttr("satelliteCount", (byte) extras.getInt("satellites", 0));

                    // SourceType 128 gives subtype 768. Otherwise, bit 1 set with bit 0 clear
                    // gives 770, as with 2 or 6, while 3 sets nothing. A missing key reads as -1,
                    // whose low bits are both set, so the subtype stays as constructed.
                    if (ManuUtil.isHuawei() || ManuUtil.isHonor()) {
                        int huaweiSourceType = extras.getInt("SourceType", -1);
                        if (huaweiSourceType == 128) {
                            refLocation.setSubType(768);
                        } else if ((huaweiSourceType & 0x02) == 2 && (huaweiSourceType & 0x01) != 1) {
                            refLocation.setSubType(770);
                        }
                    }

                    // Each key becomes "oe_<key>#", and the joined string is cut to 1000
                    // characters. An empty bundle yields an empty string, so no attribute is
                    // stored.
                    if (extrasEnabled) {
                        StringBuilder builder = new StringBuilder();
                        for (String key : extras.keySet()) {
                            builder.append("oe_").append(key).append("#");
                        }
                        String keys = builder.toString();
                        if (!TextUtils.isEmpty(keys)) {
                            refLocation.putOptAttr("extrasKeys", keys.length() > 1000 ? keys.substring(0, 1000) : keys);
                        }
                    }
                } catch (Exception ignored) {
                    // This inner catch confines a bad extras bundle to the extras block, so the
                    // diagnosis type below is still set.
                    ALLog.w(TAG, "", ignored);
                }
            }

            // A positive LocationDiagnosis check is stored as diagnosis type 1, and any other
            // result as 0.
            refLocation.setDiagnosisType(LocationDiagnosis.check(location) ? 1 : 0);
        } catch (Throwable ignored) {
            // A failure anywhere above still returns the partly filled location, so callers never
            // receive null from this method.
            ALLog.w(TAG, "", ignored);
        }
        return refLocation;
    }

    /**
     * Builds one bean per measurement, in the collection's order. Optional fields set flag bits:
     * SNR 1, carrier frequency 512, carrier cycles 1024, carrier phase 2048, phase uncertainty
     * 4096, AGC level 8192 from API 26, and code type 16384 from API 29. A null collection gives
     * an empty list, and a throwing getter ends the loop, returning only the measurements already
     * converted.
     */
    private List<AmapGnssMeasurement> convertMeasurements(Collection<GnssMeasurement> measurementCollection) {
        List<AmapGnssMeasurement> list = new ArrayList<>();
        try {
            if (measurementCollection != null) {
                for (GnssMeasurement gnssMeasurement : measurementCollection) {
                    AmapGnssMeasurement amapGnssMeasurement = new AmapGnssMeasurement();
                    amapGnssMeasurement.describeContents = gnssMeasurement.describeContents();
                    if (!(gnssMeasurement.getAccumulatedDeltaRangeMeters() == Double.MIN_VALUE)) {
                        amapGnssMeasurement.accumulatedDeltaRangeMeters = gnssMeasurement.getAccumulatedDeltaRangeMeters();
                    }

                    amapGnssMeasurement.accumulatedDeltaRangeState = gnssMeasurement.getAccumulatedDeltaRangeState();
                    if (!(gnssMeasurement.getAccumulatedDeltaRangeUncertaintyMeters() == Double.MIN_VALUE)) {
                        amapGnssMeasurement.accumulatedDeltaRangeUncertaintyMeters = gnssMeasurement.getAccumulatedDeltaRangeUncertaintyMeters();
                    }

                    int sdkInt = Build.VERSION.SDK_INT;

                    if (sdkInt >= 26) {
                        if (gnssMeasurement.hasAutomaticGainControlLevelDb()) {
                            if (!Double.isNaN(gnssMeasurement.getAutomaticGainControlLevelDb())) {
                                amapGnssMeasurement.setFlag(8192);
                                amapGnssMeasurement.automaticGainControlLevelDb = gnssMeasurement.getAutomaticGainControlLevelDb();
                            }
                        }
                    }

                    if (gnssMeasurement.hasCarrierFrequencyHz()) {
                        if (!Float.isNaN(gnssMeasurement.getCarrierFrequencyHz())) {
                            amapGnssMeasurement.setFlag(512);
                            amapGnssMeasurement.carrierFrequencyHz = gnssMeasurement.getCarrierFrequencyHz();
                        }
                    }

                    if (gnssMeasurement.hasCarrierCycles()) {
                        if (gnssMeasurement.getCarrierCycles() != Long.MIN_VALUE) {
                            amapGnssMeasurement.setFlag(1024);
                            amapGnssMeasurement.carrierCycles = gnssMeasurement.getCarrierCycles();
                        }
                    }

                    if (gnssMeasurement.hasCarrierPhase()) {
                        if (!Double.isNaN(gnssMeasurement.getCarrierPhase())) {
                            amapGnssMeasurement.setFlag(2048);
                            amapGnssMeasurement.carrierPhase = gnssMeasurement.getCarrierPhase();
                        }
                    }

                    if (gnssMeasurement.hasCarrierPhaseUncertainty()) {
                        if (!Double.isNaN(gnssMeasurement.getCarrierPhaseUncertainty())) {
                            amapGnssMeasurement.setFlag(4096);
                            amapGnssMeasurement.carrierPhaseUncertainty = gnssMeasurement.getCarrierPhaseUncertainty();
                        }
                    }

                    if (!(gnssMeasurement.getCn0DbHz() == Double.MIN_VALUE)) {
                        amapGnssMeasurement.cn0DbHz = gnssMeasurement.getCn0DbHz();
                    }

                    if (sdkInt >= 29) {
                        if (gnssMeasurement.hasCodeType()) {
                            amapGnssMeasurement.setFlag(16384);
                            // A code type of "UNKNOWN" is stored as "0"; any other string is
                            // copied unchanged.
                            amapGnssMeasurement.codeType = "UNKNOWN".equals(gnssMeasurement.getCodeType()) ? "0" : gnssMeasurement.getCodeType();
                        }
                    }

                    amapGnssMeasurement.constellationType = gnssMeasurement.getConstellationType();

                    amapGnssMeasurement.multipathIndicator = gnssMeasurement.getMultipathIndicator();

                    if (!(gnssMeasurement.getPseudorangeRateMetersPerSecond() == Double.MIN_VALUE)) {
                        amapGnssMeasurement.pseudorangeRateMetersPerSecond = gnssMeasurement.getPseudorangeRateMetersPerSecond();
                    }

                    if (!(gnssMeasurement.getPseudorangeRateUncertaintyMetersPerSecond() == Double.MIN_VALUE)) {
                        amapGnssMeasurement.pseudorangeRateUncertaintyMetersPerSecond = gnssMeasurement.getPseudorangeRateUncertaintyMetersPerSecond();
                    }

                    // Received satellite time, its uncertainty, state, svid and time offset are
                    // copied for every measurement without a flag.
                    amapGnssMeasurement.receivedSvTimeNanos = gnssMeasurement.getReceivedSvTimeNanos();

                    amapGnssMeasurement.receivedSvTimeUncertaintyNanos = gnssMeasurement.getReceivedSvTimeUncertaintyNanos();

                    if (gnssMeasurement.hasSnrInDb()) {
                        if (!Double.isNaN(gnssMeasurement.getSnrInDb())) {
                            amapGnssMeasurement.setFlag(1);
                            amapGnssMeasurement.snrInDb = gnssMeasurement.getSnrInDb();
                        }
                    }

                    amapGnssMeasurement.state = gnssMeasurement.getState();
                    amapGnssMeasurement.svid = gnssMeasurement.getSvid();
                    amapGnssMeasurement.timeOffsetNanos = gnssMeasurement.getTimeOffsetNanos();
                    list.add(amapGnssMeasurement);
                }
            }
            return list;
        } catch (Throwable ignored) {
            ALLog.w(TAG, "", ignored);
        }
        return list;
    }

    // android gnss status callback api
    private GnssStatus.Callback gnssStatusCallback = new GnssStatus.Callback() {
        @Override
        // gps工作已经建立
        public void onFirstFix(int ttffMillis) {
            notifyFirstFix(ttffMillis);
        }

        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            // 所有相等的卫星状态包括他们各自的关键信息
            handleSatelliteStatus(status);
        }

        @Override
        // gps引擎启动
        public void onStarted() {
            notifyStarted();
        }

        @Override
        // gps引擎结束
        public void onStopped() {
            notifyStopped();
        }
    };

    /**
     * The platform passes (data, timestamp) but the Amap listener takes (timestamp, data), so the
     * arguments are swapped here.
     */
    private OnNmeaMessageListener nmeaMessageListener = new OnNmeaMessageListener() {
        @Override
        public void onNmeaMessage(String data, long timestamp) {
            notifyNmea(timestamp, data);
        }
    };

    /**
     * Events are converted only when a listener is set. The same measurement list and clock
     * objects go both to the listener and to IcecreamHostUtils, so neither side should change
     * them.
     */
    private GnssMeasurementsEvent.Callback measurementsCallback = new GnssMeasurementsEvent.Callback() {
        @Override
        public void onGnssMeasurementsReceived(GnssMeasurementsEvent event) {
            if (event != null && measurementListener != null) {
                List<AmapGnssMeasurement> measurements = convertMeasurements(event.getMeasurements());
                AmapGnssClock clock = convertClock(event.getClock());

                measurementListener.onGnssMeasurementsReceived(measurements, clock);
                IcecreamHostUtils.sendSignal(8L, clock, measurements);
            }
        }

        @Override
        public void onStatusChanged(int status) {
            if (measurementListener != null) {
                measurementListener.onStatusChanged(status);
            }
        }
    };

    /**
     * Converts each navigation message once per event and forwards it; events with no listener set
     * are dropped without conversion.
     */
    private GnssNavigationMessage.Callback navigationCallback = new GnssNavigationMessage.Callback() {
        @Override
        public void onGnssNavigationMessageReceived(GnssNavigationMessage event) {
            if (event != null && navigationListener != null) {
                navigationListener.onGnssNavigationMessageReceived(convertNavigation(event));
            }
        }

        @Override
        public void onStatusChanged(int status) {
            if (navigationListener != null) {
                navigationListener.onStatusChanged(status);
            }
        }
    };

    final void notifyStarted() {
        if (satelliteListener != null) {
            satelliteListener.onStarted();
        }
    }

    /**
     * 功能描述：获取到GPS第一个定位点
     */
    void notifyFirstFix(int timeToFirstFix) {
        if (satelliteListener != null) {
            satelliteListener.onFirstFix(timeToFirstFix);
        }
    }

    /**
     * 功能描述：通知卫星的状态变化
     */
    private void notifySatellites(int usedInFixCount, float avgCn0, List<AmapSatellite> amapSatellites) {
        if (satelliteListener != null) {
            satelliteListener.onSatelliteChanged(usedInFixCount, avgCn0, amapSatellites);
            IcecreamHostUtils.sendSignal(16L, usedInFixCount, avgCn0, amapSatellites);//冰激淋
        }
    }

    final void notifyNmea(long timestamp, String nmea) {
        if (nmeaListener != null) {
            nmeaListener.onNmeaReceived(timestamp, nmea);
        }
    }

    /**
     * Returns without notifying when the status is null or reports zero satellites. Any exception
     * while reading satellites is logged and nothing is sent for that update.
     */
    private void handleSatelliteStatus(GnssStatus gnssStatus) {
        if (gnssStatus != null) {
            try {
                int satCount = gnssStatus.getSatelliteCount();
                if (satCount == 0) {
                    return;
                }

                List<AmapSatellite> list = new ArrayList<>();

                float sumCn0 = 0;
                int avaiable = 0;
                int inFixCount = 0;

                for (int i = 0; i < satCount; i++) {
                    boolean hasCarrier = false;
                    float freq = 0;

                    // Carrier frequency is available only from API 26; before that, every
                    // satellite is built with hasCarrier false and frequency 0.
                    if (Build.VERSION.SDK_INT >= 26) {
                        // 源于android8.0的API
                        hasCarrier = gnssStatus.hasCarrierFrequencyHz(i);
                        freq = gnssStatus.getCarrierFrequencyHz(i);
                    }
                    list.add(new AmapSatellite(
                            gnssStatus.getConstellationType(i),
                            gnssStatus.getSvid(i),
                            gnssStatus.getCn0DbHz(i),
                            gnssStatus.usedInFix(i),
                            gnssStatus.getElevationDegrees(i),
                            gnssStatus.getAzimuthDegrees(i),
                            gnssStatus.hasEphemerisData(i),
                            gnssStatus.hasAlmanacData(i),
                            hasCarrier,
                            freq
                    ));

                    if (gnssStatus.usedInFix(i)) //获取某颗卫星是否被用于位置解算的函数
                    {
                        inFixCount++;
                    }
                    // Only satellites with Cn0 above 0 enter the average, while used-in-fix counts
                    // every satellite. For Cn0 values 30, 40 and 0, available is 2 and the average
                    // is 35. When none is above 0, the 0 sum is passed, which avoids dividing by
                    // zero.
                    if (gnssStatus.getCn0DbHz(i) > 0.0f) {
                        avaiable++;
                        sumCn0 += gnssStatus.getCn0DbHz(i);
                    }
                }

                notifySatellites(inFixCount, avaiable == 0 ? sumCn0 : sumCn0 / avaiable, list);
            } catch (Exception ex) {
                ALLog.w(TAG, "", ex);
            }
        }
    }

    //GPS Satellite 卫星引擎
    void handleGpsSatellites(Iterable<GpsSatellite> iterable) {
        if (iterable == null) {
            return;
        }

        try {
            float sumCn0 = 0;
            int avaiable = 0;
            int inFixCount = 0;

            List<AmapSatellite> list = new ArrayList<>();
            for (Iterator<GpsSatellite> it = iterable.iterator(); it.hasNext(); ) {
                GpsSatellite satellite = it.next();
                if (satellite == null) {
                    continue;
                }

                list.add(new AmapSatellite(
                        0,
                        satellite.getPrn(),
                        satellite.getSnr(),
                        satellite.usedInFix(),
                        satellite.getElevation(),
                        satellite.getAzimuth(),
                        satellite.hasEphemeris(),
                        satellite.hasAlmanac(),
                        false,
                        0
                ));

                if (satellite.usedInFix()) {
                    inFixCount++;
                }
                if (satellite.getSnr() > 0.0f) {
                    avaiable++;
                    sumCn0 += satellite.getSnr();
                }
            }

            notifySatellites(inFixCount, avaiable == 0 ? sumCn0 : sumCn0 / avaiable, list);
        } catch (Exception ex) {
            ALLog.w(TAG, "", ex);
        }
    }

    final void notifyStopped() {
        if (satelliteListener != null) {
            satelliteListener.onStopped();
        }
    }

    @Override
    public boolean addNmeaListener(AmapNmeaListener amapNmeaListener, AmapLooper amapLooper) {
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w(TAG, "addNmeaListener: no loc permission");
            return false;
        }

        this.nmeaListener = amapNmeaListener;

        if (nmeaMessageListener != null) {
            try {
                return LocationManagerProxy.getInstance().addNmeaListener(nmeaMessageListener, handler);
            } catch (Exception ex) {
                ALLog.w(TAG, "", ex);
            }
        }
        return false;
    }

    @Override
    public Object[] getAmapMeasurements() {
        return null;
    }

    @Override
    public List<AmapSatellite> getAmapSatellites() {
        return null;
    }

    @Override
    public int getCn0Count(int type, int threshold) {
        return 0;
    }

    @Override
    public String[] getGGA(long time) {
        return new String[0];
    }

    @Override
    public String getGnssUpdatesSystemListenerId() {
        // Joins the listener's class name with its identity hash in decimal, such as "Name@12345";
        // this differs from Object.toString, which uses a hexadecimal hashCode.
        return gpsLocationListener.getClass().getName() + "@" + System.identityHashCode(gpsLocationListener);
    }

    @Override
    public int getGnssUpdatesSystemListenerIdentityHashCode() {
        // Same identity hash that getGnssUpdatesSystemListenerId appends to its string.
        return System.identityHashCode(gpsLocationListener);
    }

    @Override
    public boolean isGnssEnable() {
        // An exception from the proxy is logged at debug level and reported as disabled.
        try {
            return LocationManagerProxy.getInstance().isProviderEnabled(PROVIDER_GPS);
        } catch (Exception ex) {
            ALLog.d(ex);
        }
        return false;
    }

    @Override
    public boolean isNetworkLocationBySystemEnable() {
        try {
            return LocationManagerProxy.getInstance().isProviderEnabled("network");
        } catch (Exception ex) {
            ALLog.d(ex);
        }
        return false;
    }

    @Override
    public boolean isOnGnssRequest() {
        return gnssRequested;
    }

    @Override
    public void onListenChanged() {
        if (ManuUtil.isXiamo() && XiaomiDimLocator.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    XiaomiDimLocator.start();
                }
            });
        } else if (ManuUtil.isVivo() && VivoDimLocator.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    VivoDimLocator.start();
                }
            });
        } else if (ManuUtil.isHuawei() && HuaweiDimLocator.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    HuaweiDimLocator.start();
                }
            });
        } else if (GenericLocator.isMatchedDevice() && GenericLocator.isSupported()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    GenericLocator.start();
                }
            });
        }
    }

    @Override
    public boolean registerGnssMeasurementsCallback(AmapGnssMeasurementListener amapGnssMeasurementListener, AmapLooper amapLooper) {
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w(TAG, "registerGnssMeasurementsCallback: no loc permission");
            return false;
        }

        this.measurementListener = amapGnssMeasurementListener;

        if (Build.VERSION.SDK_INT > 24) {
            if (measurementsCallback != null) {
                boolean registered = false;
                String message;
                try {
                    if (Build.VERSION.SDK_INT >= 31 && AmapCloudManager.getInstance().getCloud("gnss_full_tracking", false)) {
                        GnssMeasurementRequest request = new GnssMeasurementRequest.Builder().setFullTracking(true).build();
                        registered = LocationManagerProxy.getInstance().registerGnssMeasurementsCallback(request, SignalExecutors.getExecutor(), measurementsCallback);
                        // measurementRequested tells resetGnssRequest whether to register this
                        // callback again after a reset.
                        measurementRequested = true;
                        message = "request rgm full";
                    } else {
                        measurementRequested = true;
                        registered = LocationManagerProxy.getInstance().registerGnssMeasurementsCallback(measurementsCallback, handler);
                        message = "request rgm";
                    }
                    ALLog.i(TAG, message);
                } catch (Exception ex) {
                    ALLog.w(TAG, "", ex);
                }
                return registered;
            }
        }
        return false;
    }

    @Override
    public boolean registerGnssNavigationMessageCallback(AmapGnssNavigationListener amapGnssNavigationListener, AmapLooper amapLooper) {
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w(TAG, "registerGnssNavigationMessageCallback: no loc permission");
            return false;
        }

        this.navigationListener = amapGnssNavigationListener;

        if (Build.VERSION.SDK_INT > 24) {
            if (navigationCallback != null) {
                try {
                    return LocationManagerProxy.getInstance().registerGnssNavigationMessageCallback(navigationCallback, handler);
                } catch (Exception ex) {
                    ALLog.w(TAG, "", ex);
                }
            }
        }
        return false;
    }

    //注册卫星状态回调
    @Override
    public boolean registerSatelliteStatusCallback(AmapSatelliteStatusListener amapSatelliteStatusListener, AmapLooper amapLooper) {
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.w(TAG, "registerSatelliteStatusCallback: no loc permission");
            return false;
        }

        this.satelliteListener = amapSatelliteStatusListener;
        try {
            if (gnssStatusCallback != null) {
                Looper looper = SignalExecutors.toAndroidLooper(AmapContext.getWorkLooper());
                return LocationManagerProxy.getInstance().registerGnssStatusCallback(gnssStatusCallback,
                        new Handler(SignalExecutors.getLooperOrMain(looper)));
            }
        } catch (Exception ex) {
            ALLog.w(TAG, "", ex);
        }
        return false;
    }

    @Override
    public boolean removeGnssUpdates(AmapLocationListener amapLocationListener) {
        try {
            LocationManagerProxy.getInstance().removeUpdates(gpsLocationListener);
            UpTunnel.reportEvent(110143,
                    ("system gps remove:" + amapLocationListener.getMinTime() + "," + amapLocationListener.getMinDistance()).getBytes());

            this.gnssRequested = false;
            return true;

        } catch (Exception ex) {
            ALLog.w(TAG, "system gps remove error", ex);
        }
        return false;
    }

    @Override
    public boolean removeNmeaListener(AmapNmeaListener amapNmeaListener) {
        if (nmeaMessageListener != null) {
            try {
                LocationManagerProxy.getInstance().removeNmeaListener(nmeaMessageListener);
            } catch (Exception ex) {
                ALLog.w(TAG, "", ex);
            }
        }
        return true;
    }

    @Override
    public boolean removePassiveUpdates(AmapLocationListener amapLocationListener) {
        try {
            LocationManagerProxy.getInstance().removeUpdates(passiveLocationListener);
            UpTunnel.reportEvent(110144, "2".getBytes());
            return true;
        } catch (Exception ex) {
            ALLog.w(TAG, "", ex);
        }
        return false;
    }

    @Override
    public boolean requestGnssUpdates(AmapLocationListener gpsListener, AmapLooper looper) {
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtils.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ALLog.w(TAG, "requestGnssUpdates: no loc permission");
            return false;
        }

        // Stored before the request, so fixes arriving right after registration already find a
        // listener.
        this.gpsListener = gpsListener;
        try {
            Looper _looper = SignalExecutors.toAndroidLooper(looper);
            LocationManagerProxy.getInstance().requestLocationUpdates(
                    PROVIDER_GPS,
                    gpsListener.getMinTime(),
                    (float) gpsListener.getMinDistance(),
                    gpsLocationListener,
                    SignalExecutors.getLooperOrMain(_looper)
            );
            UpTunnel.reportEvent(110143,
                    ("system gps request:" + gpsListener.getMinTime() + "," + gpsListener.getMinDistance()).getBytes());
            this.gnssRequested = true;
            return true;
        } catch (Exception ex) {
            ALLog.w(TAG, "system gps request error", ex);
        }
        return false;
    }

    @Override
    public boolean requestPassiveUpdates(AmapLocationListener passiveListener, AmapLooper looper) {
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtils.checkPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            ALLog.w(TAG, "requestPassiveUpdates: no loc permission");
            return false;
        }

        this.passiveListener = passiveListener;
        try {
            Looper _looper = SignalExecutors.toAndroidLooper(looper);
            LocationManagerProxy.getInstance().requestLocationUpdates(
                    PROVIDER_PASSIVE,
                    passiveListener.getMinTime(),
                    (float) passiveListener.getMinDistance(),
                    passiveLocationListener,
                    SignalExecutors.getLooperOrMain(_looper)
            );
            UpTunnel.reportEvent(110144, "1".getBytes());
            return true;
        } catch (Exception ex) {
            ALLog.w(TAG, "", ex);
        }
        return false;
    }

    @Override
    public void resetGnssRequest() {
        removeGnssUpdates(gpsListener);

        boolean single = measurementRequested;

        unregisterGnssMeasurementsCallback(measurementListener);

        if (gpsListener != null) {
            requestGnssUpdates(gpsListener, AmapContext.getWorkLooper());
        }

        if (single) {
            if (measurementListener != null) {
                registerGnssMeasurementsCallback(measurementListener, AmapContext.getWorkLooper());
            }
        }
    }

    @Override
    public void setFilterGps(boolean filterGps) {
        // Stored and logged; no other method shown reads this field.
        this.filterGps = filterGps;
        ALLog.d(TAG, "filter gps:" + this.filterGps);
    }

    /**
     * Set by registerGnssMeasurementsCallback and cleared first thing in
     * unregisterGnssMeasurementsCallback.
     */
    private boolean measurementRequested;

    @Override
    public boolean unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener amapGnssMeasurementListener) {
        measurementRequested = false;
        if (Build.VERSION.SDK_INT > 24) {
            if (measurementsCallback != null) {
                try {
                    LocationManagerProxy.getInstance().unregisterGnssMeasurementsCallback(measurementsCallback);
                    ALLog.i(TAG, "remove rgm");
                } catch (Exception ex) {
                    ALLog.w(TAG, "", ex);
                }
            }
        }
        return true;
    }

    @Override
    public boolean unregisterGnssNavigationMessageCallback(AmapGnssNavigationListener amapGnssNavigationListener) {
        if (Build.VERSION.SDK_INT > 24) {
            if (navigationCallback != null) {
                try {
                    LocationManagerProxy.getInstance().unregisterGnssNavigationMessageCallback(navigationCallback);
                } catch (Exception ex) {
                    ALLog.w(TAG, "", ex);
                }
            }
        }
        return true;
    }

    @Override
    public boolean unregisterSatelliteStatusCallback(AmapSatelliteStatusListener amapSatelliteStatusListener) {
        try {
            if (gnssStatusCallback != null) {
                LocationManagerProxy.getInstance().unregisterGnssStatusCallback(gnssStatusCallback);
            }
        } catch (Exception ex) {
            ALLog.w(TAG, "", ex);
        }
        return true;
    }
}
