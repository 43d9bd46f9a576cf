/*
 * Turns raw fixes from an OriginalLocationFilter into events for a main listener and an optional
 * second listener, and keeps the filter and some usage counters in step with the current request.
 * Each fix reaches locationListener, which checks it and passes it to IodEvents. It then appends
 * the current local semantic and fans the fix out to both listeners. For gps, network and indoor
 * fixes it also updates the source ranking, feeds the jump detector and re-arms a 20-second
 * timeout. Request changes are posted to the handler's looper and skipped when they repeat the
 * last applied request. While a non-zero request is active, a self-reposting 5-second task reports
 * the best source seen in each period.
 */
package com.amap.location.fusion;

import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.fusion.detection.DetectionConfig;
import com.amap.location.fusion.detection.IodEvents;
import com.amap.location.fusion.detection.LocationJumpDetector;
import com.amap.location.fusion.original.OriginalLocationFilter;
import com.amap.location.fusion.sensor.SensorProxy;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.LocalSemantic;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.sensor.ISensorListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class FusionLocationProvider {
    /**
     * Written only through setInstance; volatile makes a new instance visible to other threads
     * without locking.
     */
    private static volatile FusionLocationProvider sInstance;
    private AmapHandler handler;
    /**
     * Both this flag and a non-null listener are needed before the second listener gets any event.
     */
    private boolean listenerRegistered;
    private AmapLocationListener mainListener;
    /**
     * Set by requestFromMain and cleared by removeFromMain; gates every call on mainListener,
     * including sub-location reports.
     */
    private boolean mainRequested;
    private OriginalLocationFilter originalProvider;
    private boolean timeoutEnabled;
    /**
     * The last* fields hold the request last applied on the handler thread, so applyRequest can
     * drop an exact repeat.
     */
    private int lastLocType = 0;
    private int requestType = 0;
    public boolean enabled = true;
    private long requestMinTime = 0;
    private float requestMinDistance = 0.0f;
    private long lastMinTime = 0;
    private float lastMinDistance = 0.0f;
    private AmapLocationListener listener = null;
    private volatile StatusCallback statusCallback = null;
    /**
     * typeActive keeps the 5-second report cycle alive; maxSourceType is the best rank seen in the
     * current period, with -1 meaning no ranked fix yet.
     */
    private boolean typeActive = false;
    private int maxSourceType = -1;
    private LocationCallback locationListener = new LocationCallback() {
        @Override
        public void onLocationChanged(AmapLocation newLocation) {
            // Invalid fixes are dropped here, so no listener, counter or timeout sees them.
            if (!AmapLocation.isLocationCorrect(newLocation)) {
                ALLog.w("locprovider", "outdoor loc is null");
                return;
            }
            IodEvents.getInstance().onLocation(newLocation);
            FusionLocationProvider.this.attachSemantics(newLocation);
            FusionLocationProvider.this.dispatchLocation(newLocation);
            // Fixes from other providers are still dispatched above but do not count toward
            // ranking, jump detection or the timeout.
            if ("gps".equals(newLocation.getProvider()) || "network".equals(newLocation.getProvider()) || "indoor".equals(newLocation.getProvider())) {
                FusionLocationProvider.this.updateSourceType(newLocation);
                LocationJumpDetector.getInstance().onLocationUpdate(newLocation);
                // Acts as a watchdog: each qualifying fix pushes the deadline 20 s further out.
                // The timeout therefore fires only after 20 s with no gps, network or indoor fix.
                if (FusionLocationProvider.this.timeoutEnabled) {
                    FusionLocationProvider.this.handler.removeCallbacks(FusionLocationProvider.this.timeoutRunnable);
                    FusionLocationProvider.this.handler.postDelayed(FusionLocationProvider.this.timeoutRunnable, 20000L);
                }
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            FusionLocationProvider.this.dispatchProviderDisabled(provider);
            UpTunnel.reportEvent(110146, ("provider disable:" + provider).getBytes());
        }

        @Override
        public void onProviderEnabled(String provider) {
            FusionLocationProvider.this.dispatchProviderEnabled(provider);
            UpTunnel.reportEvent(110145, ("provider enable:" + provider).getBytes());
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            FusionLocationProvider.this.dispatchStatusChanged(provider, status);
        }

        @Override
        public void onSubLocationReport(AmapLocation location) {
            if (FusionLocationProvider.this.mainRequested) {
                FusionLocationProvider.this.mainListener.onSubLocationReport(location);
            }
        }
    };
    /**
     * Reports a "loc-timeout" status through the normal status path so both listeners get it. It
     * is not reposted here; the next qualifying fix re-arms it. Errors are logged so the handler
     * thread keeps running.
     */
    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                FusionLocationProvider.this.locationListener.onStatusChanged("loc-timeout", 0);
            } catch (Throwable e) {
                ALLog.d(e);
            }
        }
    };
    // Reports the best location source seen during the last period, then starts a new period
    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // After a type-0 request clears typeActive, the cycle ends here without reposting.
            if (!FusionLocationProvider.this.typeActive) {
                return;
            }
            switch (FusionLocationProvider.this.maxSourceType) {
                case -1:
                    UpTunnel.addCount(100109);
                    break;
                case 0:
                    UpTunnel.addCount(100112);
                    break;
                case 1:
                    UpTunnel.addCount(100106);
                    break;
                case 2:
                    UpTunnel.addCount(100107);
                    break;
                case 3:
                    UpTunnel.addCount(100108);
                    break;
                case 4:
                    UpTunnel.addCount(100105);
                    break;
                case 5:
                    UpTunnel.addCount(100104);
                    break;
                case Integer.MAX_VALUE:
                    UpTunnel.addCount(100111);
                    break;
                default:
                    break;
            }
            // Counted on top of the rank counter when GNSS is on but no gps fix (rank 5) arrived
            // in the period.
            if (AmapContext.getSignalManager().getGnss().isGnssEnable() && FusionLocationProvider.this.maxSourceType != 5) {
                UpTunnel.addCount(100214);
            }
            // Resetting before reposting makes each report cover only the following 5 seconds.
            FusionLocationProvider.this.maxSourceType = -1;
            FusionLocationProvider.this.handler.postDelayed(this, 5000L);
        }
    };

    public FusionLocationProvider(AmapLocationListener listener, boolean needTimeout, final AmapLooper looper) {
        // All posted work (requests, timeout, reports, delayed IodEvents start) runs on this
        // looper, so the fields it touches change on one thread.
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.timeoutEnabled = needTimeout;
        this.mainListener = listener;
        JSONObject config = DetectionConfig.getConfig();
        this.originalProvider = new OriginalLocationFilter(needTimeout, this.locationListener, config, looper);
        SensorProxy.getInstance().start();
        // IodEvents is started one second after construction, and only when timeouts are wanted.
        if (needTimeout) {
            this.handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    IodEvents.getInstance().start(looper, needTimeout);
                }
            }, 1000L);
        }
    }

    /**
     * Arguments are checked at once on the caller's thread and throw IllegalArgumentException.
     * Valid types are 0 to 7 except 4, and 0 means stop. The change itself is posted and applied
     * later on the handler thread.
     */
    private void applyRequest(final int type, final long minTime, final float minDistance, boolean force) {
        if (type < 0 || type > 7) {
            throw new IllegalArgumentException("wrong location type:" + type);
        }
        if (type == 4) {
            throw new IllegalArgumentException("type indoor is not used alone");
        }
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                // A repeat such as (1, 1000, 0) after that same request was applied neither
                // restarts the filter nor restarts the report cycle.
                if (type == FusionLocationProvider.this.lastLocType && minTime == FusionLocationProvider.this.lastMinTime && minDistance == FusionLocationProvider.this.lastMinDistance) {
                    return;
                }
                if (type == 0) {
                    FusionLocationProvider.this.typeActive = false;
                    if (FusionLocationProvider.this.originalProvider != null) {
                        FusionLocationProvider.this.originalProvider.stop();
                    }
                } else {
                    FusionLocationProvider.this.typeActive = true;
                    FusionLocationProvider.this.maxSourceType = -1;
                    // Removing first keeps exactly one pending report task, so restarts do not
                    // stack parallel 5-second loops.
                    FusionLocationProvider.this.handler.removeCallbacks(FusionLocationProvider.this.reportRunnable);
                    FusionLocationProvider.this.handler.postDelayed(FusionLocationProvider.this.reportRunnable, 5000L);
                    if (FusionLocationProvider.this.originalProvider != null) {
                        FusionLocationProvider.this.originalProvider.start(type, minTime);
                    }
                }
                // Recorded only after the change is applied, so a later identical request becomes
                // a no-op.
                FusionLocationProvider.this.lastLocType = type;
                FusionLocationProvider.this.lastMinTime = minTime;
                FusionLocationProvider.this.lastMinDistance = minDistance;
            }
        });
    }

    public static void setInstance(FusionLocationProvider instance) {
        sInstance = instance;
    }

    /**
     * Every fix goes to each active listener. Usage counters apply only to gps fixes with type 0,
     * and the main listener's counters take precedence when both listeners are active.
     */
    private void dispatchLocation(AmapLocation loc) {
        if (this.mainRequested) {
            this.mainListener.onLocationChanged(loc);
        }
        if (this.listenerRegistered && this.listener != null) {
            this.listener.onLocationChanged(loc);
        }
        if (loc != null && "gps".equals(loc.getProvider()) && loc.getType() == 0) {
            if (this.mainRequested) {
                UpTunnel.addCount(MessageCenter.isMainProcess() ? 102214 : 102209);
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ? 102314 : 102309);
                    return;
                }
                return;
            } else if (this.listenerRegistered) {
                UpTunnel.addCount(MessageCenter.isMainProcess() ? 102216 : 102217);
                if (MessageCenter.onDriveNavi()) {
                    UpTunnel.addCount(MessageCenter.isMainProcess() ? 102316 : 102317);
                    return;
                }
                return;
            } else {
                return;
            }
        }
    }

    private void dispatchProviderEnabled(String provider) {
        if (this.mainRequested) {
            this.mainListener.onProviderEnabled(provider);
        }
        if (this.listenerRegistered && this.listener != null) {
            this.listener.onProviderEnabled(provider);
        }
    }

    private void dispatchStatusChanged(String provider, int status) {
        if (this.mainRequested) {
            this.mainListener.onStatusChanged(provider, status);
        }
        if (this.listenerRegistered && this.listener != null) {
            this.listener.onStatusChanged(provider, status);
        }
    }

    /**
     * Clearing the handler first drops the pending timeout, report and any queued requests. The
     * stop request posted afterwards survives. If the last applied request was already (0, 0, 0),
     * that stop is skipped as a repeat.
     */
    private void reset() {
        this.handler.removeCallbacksAndMessages(null);
        applyRequest(0, 0L, 0.0f, false);
        IodEvents.getInstance().stop();
    }

    /**
     * Semantics are kept as a JSON array of {source, scenes} objects. Source-0 entries are kept,
     * the first non-zero entry is removed and the current semantic is appended. For example,
     * [{"source":0},{"source":2}] with current source 5 becomes [{"source":0},{"source":5}]. An
     * empty value or "{}" yields a one-entry array. Any JSON error is logged and leaves the fix's
     * semantics unchanged.
     */
    private void attachSemantics(AmapLocation loc) {
        LocalSemantic localSemantic = MessageCenter.getLastLocalSemantic();
        if (loc != null && localSemantic != null) {
            try {
                JSONArray ja = null;
                String semantics = loc.getSemantics();
                if (!TextUtils.isEmpty(semantics) && !semantics.equals("{}")) {
                    ja = new JSONArray(semantics);
                    // Drop the first entry that came from a non-zero source before adding the current one
                    int findSubSource = -1;
                    int i = 0;
                    while (true) {
                        if (i >= ja.length()) {
                            break;
                        }
                        int source = ja.optJSONObject(i).optInt("source", 0);
                        if (source == 0) {
                            i++;
                        } else {
                            findSubSource = i;
                            break;
                        }
                    }
                    if (findSubSource != -1) {
                        ja.remove(findSubSource);
                    }
                } else {
                    ja = new JSONArray();
                }
                JSONObject obj = new JSONObject();
                obj.put("source", localSemantic.source);
                obj.put("scenes", localSemantic.scene);
                ja.put(obj);
                loc.setSemantics(ja.toString());
            } catch (Exception e) {
                ALLog.e("locprovider", e);
            }
        }
    }

    private void dispatchProviderDisabled(String provider) {
        if (this.mainRequested) {
            this.mainListener.onProviderDisabled(provider);
        }
        if (this.listenerRegistered && this.listener != null) {
            this.listener.onProviderDisabled(provider);
        }
    }

    // Keeps the highest source rank seen since the last report; indoor locations rank as Integer.MAX_VALUE
    private void updateSourceType(AmapLocation location) {
        int sourceType;
        // After an indoor fix the rank is already at its maximum, so later fixes in the period are
        // not examined.
        if (this.maxSourceType != Integer.MAX_VALUE) {
            String provider = location.getProvider();
            if ("indoor".equals(provider)) {
                sourceType = Integer.MAX_VALUE;
            } else if ("gps".equals(provider)) {
                sourceType = 5;
            } else if (location instanceof AmapLocationNetwork) {
                AmapLocationNetwork netLocation = (AmapLocationNetwork) location;
                // Network loc types map to ranks 1→4, 2→1, 3→2 and 4→3, and anything else to 0. A
                // gps fix (5) followed by a type-1 network fix (4) therefore leaves the maximum at
                // 5.
                switch (netLocation.getLocType()) {
                    case 1:
                        sourceType = 4;
                        break;
                    case 2:
                        sourceType = 1;
                        break;
                    case 3:
                        sourceType = 2;
                        break;
                    case 4:
                        sourceType = 3;
                        break;
                    default:
                        sourceType = 0;
                        break;
                }
            } else {
                ALLog.w("locprovider", "unknow provider " + provider);
                sourceType = 0;
            }
            if (this.maxSourceType < sourceType) {
                this.maxSourceType = sourceType;
            }
        }
    }

    /**
     * If the second listener is still registered, passive mode is restored and the stored request
     * fields are re-applied. Otherwise everything is stopped through reset. Synchronized with
     * requestFromMain so the flag and the chosen branch agree.
     */
    public synchronized void removeFromMain() {
        this.mainRequested = false;
        if (this.listenerRegistered) {
            this.originalProvider.setPassiveEnabled(true);
            applyRequest(this.requestType, this.requestMinTime, this.requestMinDistance, false);
        } else {
            reset();
        }
        SensorProxy.getInstance().setMode(0);
        ALLog.i("locprovider", "removeFromMain:" + this.mainRequested + "," + this.listenerRegistered);
    }

    /**
     * gpsTimes becomes the request type. An invalid value throws from applyRequest after
     * mainRequested is set and passive mode is turned off. The sensor mode changes only when
     * enableGps is true.
     */
    public synchronized void requestFromMain(int gpsTimes, long minTime, float minDistance, boolean enableGps, boolean singleLocate) {
        this.mainRequested = true;
        this.originalProvider.setPassiveEnabled(false);
        applyRequest(gpsTimes, minTime, minDistance, singleLocate);
        if (enableGps) {
            SensorProxy.getInstance().setMode(2);
        }
        ALLog.i("locprovider", "requestFromMain:" + this.mainRequested + "," + this.listenerRegistered);
    }

    public void setGnssSatelliteListener(IGnssSatelliteListener listener) {
        this.originalProvider.setSatelliteListener(listener);
    }

    public void setStatusCallback(StatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    public void addSensorListener(ISensorListener sensorListener) {
        SensorProxy.getInstance().setListener(sensorListener);
    }

    public void setOriginalEnabled(boolean sensorEnabled) {
        this.originalProvider.setSensorEnabled(sensorEnabled);
    }

    /**
     * Turning the switch on resets the filter and picks a counter by permission: one code for fine
     * permission, another for no fine and no coarse, and the default 100760 for coarse only.
     * Turning it off always counts 100758.
     */
    public void reportSwitchState(boolean switchOn) {
        int type = 100760;
        if (switchOn) {
            this.originalProvider.reset();
            UpTunnel.addCount(100757);
            if (AmapContext.getSignalManager().getPhoneStat().hasFineLocationPermission()) {
                type = 100759;
            } else if (!AmapContext.getSignalManager().getPhoneStat().hasCoarseLocationPermission()) {
                type = 100761;
            }
        } else {
            type = 100758;
        }
        UpTunnel.addCount(type);
    }
}
