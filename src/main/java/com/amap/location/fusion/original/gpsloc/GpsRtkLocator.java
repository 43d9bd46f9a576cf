/*
 * Filters and forwards raw GNSS fixes for the fused locator, and manages soft RTK and HMS
 * sub-locators and network heartbeat requests. gnssListener passes each fix to onGnssLocation,
 * which runs it through ForgeryFilter, GnssProvider, gnssFilter and IndoorGpsFilter in that order,
 * then hands accepted fixes to driftFilter, report and the heartbeat logic, and re-arms two
 * timers. Soft RTK and HMS fixes of type 14 or 15 go to mCallback as sub-locations, and a recent
 * HMS fix suppresses soft RTK fixes. startLocation and stopLocation register and remove every
 * listener and timer. The handler and all listeners are bound to the looper given to the
 * constructor.
 */
package com.amap.location.fusion.original.gpsloc;

import com.amap.ams.gnss.GnssSoftLocator;
import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.fusion.detection.IodDetector;
import com.amap.location.fusion.detection.IodEvents;
import com.amap.location.fusion.detection.LocationInsDetector;
import com.amap.location.fusion.drift.DriftFilter;
import com.amap.location.fusion.original.BaseOriginalLocator;
import com.amap.location.gnss.GnssAlgoManager;
import com.amap.location.gnss.GnssFilter;
import com.amap.location.gnss.GnssProvider;
import com.amap.location.gnss.GnssTickEngine;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.protocol.aos.RecentLocCache;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.location.AbstractLocationCallback;
import com.amap.location.support.location.AbstractLocator;
import com.amap.location.support.location.LocatorFactory;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GeoUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.location.Location;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class GpsRtkLocator extends BaseOriginalLocator {

    private static final String TAG = "gpsloc";

    // 心跳周期，默认10秒，sensor调节
    private int heartbeatMillis = 10 * 1000;

    // gnss超时取消时间，sensor调节，默认2s，有感知1.2s，无感知10s
    private int softTimeoutMillis = 2 * 1000;

    /**
     * External satellite listener set through setSatelliteListener; satelliteStatusListener reads
     * it on every callback and passes it a copy of each satellite list.
     */
    private IGnssSatelliteListener satelliteListener;

    /**
     * Passed to GnssProvider.init, algoManager.start and every GnssBlockState update; the
     * constructor only sets up soft RTK, HMS, heartbeat and keepAlgoSoft config when it is true.
     */
    private boolean soft;

    /**
     * Read from cloud item softrtk_expansion (default true) during soft-mode setup in the
     * constructor.
     */
    private boolean softExpansion;

    /**
     * Reset on each accepted fix and in stopLocation; told of a timeout when heartbeatRemoveTask
     * fires because no fix was accepted in time.
     */
    private final IodDetector detector;

    /**
     * Static, so one value is shared by every instance. When true, accepted fixes leave drift
     * tracking running and startLocation fires softTimeoutTask after 100 ms instead of
     * softTimeoutMillis.
     */
    public static boolean keepAlgoSoft = false;

    /**
     * 心跳控制策略
     */
    private boolean heartbeatEnabled = false;

    /**
     * Normal spacing between heartbeat network requests, 5 minutes; cloud key
     * heartbeat.default_time can change it.
     */
    private int defaultTimeMillis = 5 * 60 * 1000;

    /**
     * Shorter heartbeat spacing, used while the last network fix lies at least disThreshold metres
     * from the last GNSS fix; cloud key high_frequency.
     */
    private int highFrequencyTime = 10 * 1000;

    /**
     * Distance in metres between network and GNSS fixes that switches the heartbeat to
     * highFrequencyTime; cloud key dis_threshold.
     */
    private int disThreshold = 2000;

    /**
     * Spacing in force, chosen by heartbeatListener. It takes defaultTimeMillis as it stands when
     * the object is built, so a later cloud change to defaultTimeMillis reaches it only after the
     * next heartbeat answer.
     */
    private int currentHeartbeatMillis = defaultTimeMillis;

    /**
     * Last measured GNSS-to-network distance in metres, sent as the last field of gpscache;
     * cleared to 0 whenever the distance falls below disThreshold.
     */
    private int netDistance = 0;

    /**
     * Scene ids where soft RTK may run, each enclosed by '#'. The default allows scenes 5, 1 and
     * 2; cloud key rtk_type_soft_scene replaces it in soft mode.
     */
    private String rtkScene = "#5#1#2#";

    /**
     * 返回当前场景是否为RTK可用场景
     */
    private boolean isRtkScene(int scene) {
        // Wrapping the id in '#' makes the match exact. With "#5#1#2#", scene 1 looks for "#1#"
        // and matches, while scene 12 looks for "#12#" and does not, even though "12" contains
        // "1".
        return rtkScene.contains("#" + scene + "#");
    }

    /**
     * 场景监听器，到达可定位gnss的场景后再启动rtk算法
     */
    MessageCenterListener sceneListener = new MessageCenterListener() {
        @Override
        public long getAction() {
            return MessageCenter.ACTION_SCENE;
        }

        @Override
        public void onChange(int what) {
            // Runs on each scene change while registered, that is, between startLocation and
            // stopLocation. The soft locator runs only in rtkScene scenes and the HMS locator only
            // in scene 5. startLocation applies the scene once itself, because this listener only
            // sees later changes.
            try {
                switch (what) {
                    case MessageCenter.ACTION_SCENE:
                        boolean inScene = isRtkScene(MessageCenter.getScene());
                        if (inScene) {
                            if (softLocator != null) {
                                softLocator.start();
                            }
                        } else {
                            if (softLocator != null) {
                                softLocator.stop();
                            }
                        }

                        // The HMS scene is fixed at 5 and does not depend on the rtkScene
                        // configuration.
                        if (MessageCenter.getScene() == 5) {
                            if (hmsLocator != null) {
                                hmsLocator.start();
                            }
                        } else {
                            if (hmsLocator != null) {
                                hmsLocator.stop();
                            }
                        }
                        ALLog.i(TAG, "rtk scene:" + MessageCenter.getScene() + "," + inScene);
                        break;
                    default:
                }
            } catch (Exception e) {
                ALLog.e(TAG, e);
            }
        }
    };

    /**
     * Wraps the locator that LocatorFactory returns for id "9" and runs it only while the device
     * adcode is in the cloud hms.city list. It forwards that locator's gps fixes of type 14 or 15
     * to mCallback and remembers the latest one, so softCallback can drop soft RTK fixes for
     * timeoutMillis afterwards.
     */
    class HmsLocator {
        /**
         * Null when the factory returns nothing; every use checks for null, and cities then stays
         * null, so inCity is always false.
         */
        private AbstractLocator locator;
        // 生效的城市adcode列表
        private String[] cities;
        /**
         * Set only when a fix is forwarded, so hasRecentLocation stays false while mCallback is
         * null.
         */
        private AmapLocation lastLocation;
        /**
         * Records that start was asked for, so the city listener can retry start after the adcode
         * changes.
         */
        private boolean wanted;
        /**
         * Window in milliseconds during which an HMS fix counts as recent; cloud hms.timeout,
         * default 10 s.
         */
        private long timeoutMillis = 10000;
        private boolean running;
        private AbstractLocationCallback callback = new AbstractLocationCallback() {
            @Override
            public void onLocationChanged(AmapLocation location) {
                if (!AmapLocation.isLocationCorrect(location)) {
                    ALLog.w(TAG, "hms loc is null");
                    return;
                }
                // Same acceptance test as softCallback: gps provider with type 14 or 15. Other
                // fixes are dropped silently.
                if ("gps".equals(location.getProvider())
                        && (location.getType() == 14
                                || location.getType() == 15)) {
                    if (null != mCallback) {
                        mCallback.onSubLocationChanged(location);
                        lastLocation = location;
                    }
                }
            }

            @Override
            public void onSubLocationChanged(AmapLocation amapLocation) {
            }

            @Override
            public void onStatusChanged(String provider, int status) {
            }
        };

        public HmsLocator() {
            locator = LocatorFactory.getInstance().create("9");
            if (locator != null) {
                locator.init();
                locator.setCallback(callback);
                JSONObject config = AmapCloudManager.getInstance().getCloud("hms",
                        new JSONObject());
                timeoutMillis = config.optLong("timeout", timeoutMillis);
                // An empty or missing "city" value splits into one empty entry, which inCity
                // skips, so HMS never runs until cities are configured.
                cities = config.optString("city", "").split(",");
            }
        }

        /**
         * Listens for city changes. While start is wanted, each change calls start again, which
         * starts the locator once the new adcode is in the list; once running, start does nothing.
         */
        MessageCenterListener sceneListener = new MessageCenterListener() {
            @Override
            public long getAction() {
                return MessageCenter.ACTION_CITY;
            }

            @Override
            public void onChange(int what) {
                if (wanted) {
                    start();
                }
            }
        };

        /**
         * Compares each non-empty entry with the current adcode. With city "110000,310000" and
         * adcode "310000" the second entry matches and this returns true.
         */
        private boolean inCity() {
            if (cities != null) {
                for (String city : cities) {
                    if (!TextUtils.isEmpty(city)
                            && city.equals(HeaderConfig.getAdCode())) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * The city listener is registered even when the current city is not listed, so a later
         * move into a listed city can still start the locator. Nothing happens if it is already
         * running.
         */
        public void start() {
            if (!running) {
                wanted = true;
                MessageCenter.addStatListener(sceneListener);
                if (inCity()) {
                    if (locator != null) {
                        locator.start();
                        running = true;
                    }
                }
            }
        }

        /**
         * Always clears wanted and the city listener. The locator itself is stopped only if start
         * actually started it.
         */
        public void stop() {
            wanted = false;
            if (running && locator != null) {
                locator.stop();
            }
            MessageCenter.removeStatListener(sceneListener);
            running = false;
        }

        /**
         * Compares wall-clock time with the fix's UTC time. With timeoutMillis 10000, a fix 4 s
         * old gives true and softCallback drops its fixes; at 10 s or more it gives false.
         */
        public boolean hasRecentLocation() {
            if (lastLocation != null
                    && AmapContext.getPlatformStatus()
                    .getCurrentTimeMillis()
                    - lastLocation.getLocationUtcTime() < timeoutMillis) {
                return true;
            }
            return false;
        }

        public void release() {
            stop();
        }
    }

    /**
     * Built only in soft mode, when the product id is not 12 and the cloud item rtk_type_soft is
     * non-empty; otherwise null.
     */
    private AbstractLocator softLocator;

    /**
     * Built only in soft mode on Huawei or Honor devices when the cloud item rtk_type_sys is
     * "hms"; otherwise null.
     */
    private HmsLocator hmsLocator;

    /**
     * 创建Locator
     *
     * @param looper 线程
     */
    public GpsRtkLocator(boolean soft, AmapLooper looper) {
        // Field initializers such as subListener and gnssListener have already run here, so
        // driftFilter receives a live subListener, and its output goes to mCallback as
        // sub-locations.
        this.soft = soft;
        this.looper = looper;
        handler = AmapContext.getHandlerThreadManager().createHandler(this.looper, null);

        LocationInsDetector.getInstance().init(this.looper);

        gnssEngine = new GnssTickEngine(looper);
        detector = new IodDetector(looper);

        algoManager = new GnssAlgoManager();
        GnssProvider.getInstance().init(looper, soft);
        driftFilter = new DriftFilter(algoManager, subListener, looper);
        gnssFilter = new GnssFilter(looper, algoManager);
        forgeryFilter = new ForgeryFilter();
        indoorFilter = new IndoorGpsFilter();

        // Placeholder interval of 1 s; startLocation replaces it with getInterval before
        // requesting updates.
        gnssListener.setMinTime(1000L);
        gnssListener.setMinDistance(0.0);

        // Product id 12 skips all soft RTK, HMS, heartbeat and keepAlgoSoft setup, so those
        // objects stay null and heartbeatEnabled stays false.
        if (soft && HeaderConfig.getProductId() != 12) {
            String packageName = AmapCloudManager.getInstance()
                    .getCloud("rtk_type_soft", "amap");
            rtkScene = AmapCloudManager.getInstance().getCloud(
                    "rtk_type_soft_scene", rtkScene);
            if (!TextUtils.isEmpty(packageName)) {
                softLocator = new GnssSoftLocator();
                softLocator.init();
                softLocator.setCallback(softCallback);
            }

            softExpansion = AmapCloudManager.getInstance()
                    .getCloud("softrtk_expansion", true);

            String client = AmapCloudManager.getInstance()
                    .getCloud("rtk_type_sys", "");
            if ("hms".equals(client)
                    && (ManuUtil.isHuawei() || ManuUtil.isHonor())) {
                hmsLocator = new HmsLocator();
            }
            // Runs on the looper whenever the heartbeat cloud item updates. Each key falls back to
            // the current value, so a partial config changes only the keys it carries.
            AmapCloudManager.getInstance().addListener(new IAmapCloudListener(
                    "heartbeat") {

                @Override
                public void onUpdated() {
                    JSONObject config = AmapCloudManager.getInstance()
                            .getCloud("heartbeat", new JSONObject());
                    try {
                        heartbeatEnabled = config.optBoolean("enable", heartbeatEnabled);
                        defaultTimeMillis = config.optInt("default_time", defaultTimeMillis);
                        highFrequencyTime = config.optInt("high_frequency", highFrequencyTime);
                        disThreshold = config.optInt("dis_threshold", disThreshold);
                    } catch (Exception e) {
                    }
                }

                @Override
                public void onDisabled() {
                }
            }, looper);
            // Only product id 8 reads keepAlgoSoft from the cloud. Because the field is static,
            // this also changes it for every other instance.
            if (HeaderConfig.getProductId() == 8) {
                keepAlgoSoft = AmapCloudManager.getInstance()
                        .getCloud("keepAlgoSoft", keepAlgoSoft);
            }
        }
    }

    /**
     * Receives the one-shot network fixes that maybeRequestHeartbeat asks for. It chooses the
     * heartbeat spacing from the distance to the last GNSS fix: with disThreshold 2000, a network
     * fix 2500 m away selects highFrequencyTime, and one 800 m away selects defaultTimeMillis and
     * clears netDistance.
     */
    private NetworkLocationListener heartbeatListener = new NetworkLocationListener(2) {

        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {

            // IodEvents is fed before the null checks, so it sees every answer, including those
            // that arrive before any GNSS fix exists.
            IodEvents.getInstance().onNetworkLocation(location);

            if (MessageCenter.getLastLocationGnss() == null || location == null) {
                return;
            }

            netDistance = (int) GeoUtils.distance(MessageCenter.getLastLocationGnss().getLatitude(),
                    MessageCenter.getLastLocationGnss().getLongitude(), location.getLatitude(),
                    location.getLongitude());

            if (netDistance >= disThreshold) {
                currentHeartbeatMillis = highFrequencyTime;
            } else {
                currentHeartbeatMillis = defaultTimeMillis;
                netDistance = 0;
            }

        }
    };

    /**
     * Elapsed-realtime milliseconds of the last heartbeat request. It starts at 0, so the first
     * eligible fix is measured against time since boot.
     */
    private long lastHeartbeatTime = 0;

    private DriftFilter driftFilter;

    private GnssFilter gnssFilter;

    private ForgeryFilter forgeryFilter;

    private IndoorGpsFilter indoorFilter;

    /**
     * gnss位置监听
     */
    private AmapLocationListener gnssListener = new AmapLocationListener("location") {

        @Override
        public void onLocationChanged(AmapLocation location) {
            // Any exception from the pipeline is logged and that fix is dropped.
            try {
                onGnssLocation(location);
            } catch (Exception e) {
                ALLog.e(TAG, e);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            if ("gps".equals(provider)) {
                ALLog.i(TAG, "gps closed");
                // Counted only when the gps provider is turned off; the disable event below is
                // reported for every provider.
                UpTunnel.addCount(111);
            }
            UpTunnel.reportEvent(110146, ("provider disable:" + provider).getBytes());
        }

        @Override
        public void onProviderEnabled(String provider) {
            UpTunnel.reportEvent(110145, ("provider enable:" + provider).getBytes());
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            // The callback is read once into a local so the null check and the call use the same
            // reference.
            AmapLocationListener callback = mCallback;
            if (null != callback) {
                callback.onStatusChanged(provider, status);
            }
        }
    };

    /**
     * 驱动解析服务返回结果回调
     */
    private AbstractLocationCallback softCallback = new AbstractLocationCallback() {

        @Override
        public void onLocationChanged(AmapLocation location) {
            // Invalid soft RTK fixes are logged and dropped.
            if (!AmapLocation.isLocationCorrect(location)) {
                ALLog.w(TAG, "rtk loc is null");
                return;
            }
            // Soft RTK fixes are forwarded only while no HMS fix has arrived within its timeout,
            // so HMS takes precedence whenever both produce results.
            if ("gps".equals(location.getProvider())
                    && (location.getType() == 14
                    || location.getType() == 15)
                    && (hmsLocator == null || !hmsLocator.hasRecentLocation())) {
                if (null != mCallback) {
                    mCallback.onSubLocationChanged(location);
                }
            }
        }

        @Override
        public void onSubLocationChanged(AmapLocation location) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status) {

        }

    };

    /**
     * 子执行接口位置回调
     */
    private AmapLocationListener subListener = new AmapLocationListener() {

        // 这里不执行漂移滤除调用
        @Override
        public void onLocationChanged(AmapLocation location) {
            // Drift-filter output is passed on directly, so it is not sent through the drift
            // filter a second time.
            if (null != mCallback) {
                mCallback.onSubLocationChanged(location);
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status) {
        }
    };

    /**
     * Only network fixes reach the algorithm manager; every other location type is ignored.
     */
    @Override
    public void feedLocation(AmapLocation baseLocation) {
        if (baseLocation instanceof AmapLocationNetwork) {
            AmapLocationNetwork networkLocation = (AmapLocationNetwork) baseLocation;
            algoManager.updateExternalLocation(networkLocation);
        }
    }

    /**
     * 处理gps位置信息
     *
     * @param loc loc
     */
    private void onGnssLocation(AmapLocation loc) {
        // Each rejection sets GnssBlockState with a reason (1 forgery, 2 provider check, 3
        // gnssFilter, 5 indoor) and returns before the timers are re-armed. Rejected fixes
        // therefore never delay heartbeatRemoveTask or softTimeoutTask.
        if (!AmapLocation.isLocationCorrect(loc)) {
            ALLog.w(TAG, "gps loc is null");
            return;
        }
        // Separate counters for the main process and other processes, plus a second pair during
        // drive navigation.
        UpTunnel.addCount(
                MessageCenter.isMainProcess() ? 102212 : 102207);
        if (MessageCenter.onDriveNavi()) {
            UpTunnel.addCount(
                    MessageCenter.isMainProcess() ? 102312 : 102307);
        }

        LocationInsDetector.getInstance().checkInsLocation(loc);
        String sLoc = TextUtils.getSimpleLocationLog(loc, null);

        // -1 means the fix passed. Any other value is the ForgeryFilter reason code and is
        // reported with the fix.
        int forgeryCode = forgeryFilter.check(loc);
        if (forgeryCode != -1) {
            // 伪造类
            GnssBlockState.setGnssBlockState(1, 1, soft);
            UpTunnel.addCount(100261);
            UpTunnel.reportEvent(110102, (sLoc + "#" + forgeryCode).getBytes());
            return;
        }

        // Code 1 rejects the fix. Code 3 lets it through but marks the block state as 3 further
        // down.
        int code = GnssProvider.getInstance().checkLocation(loc);
        if (code == 1) {
            GnssBlockState.setGnssBlockState(1, 2, soft);
            UpTunnel.reportEvent(110100, sLoc.getBytes());
            return;
        }

        // The algorithm manager receives the fix after the provider check but before gnssFilter,
        // so it also sees fixes that gnssFilter goes on to reject.
        algoManager.updateLocation(loc);

        int code2 = gnssFilter.filter(loc);
        if (code2 == 1) {
            GnssBlockState.setGnssBlockState(1, 3, soft);
            UpTunnel.reportEvent(110101, sLoc.getBytes());
            return;
        }

        // IodEvents sees only fixes that passed gnssFilter, including any the indoor filter then
        // rejects.
        IodEvents.getInstance().onGnssLocation(loc);

        if (indoorFilter.check(loc) == 1) {
            GnssBlockState.setGnssBlockState(1, 5, soft);
            return;
        }

        // State 3 when either the provider check or gnssFilter returned 3, otherwise 2.
        // softTimeoutTask treats both values as a recent accepted fix.
        if (code == 3 || code2 == 3) {
            GnssBlockState.setGnssBlockState(3, soft);
        } else {
            GnssBlockState.setGnssBlockState(2, soft);
        }

        detector.reset();

        driftFilter.onLocation(loc);

        report(loc);

        UpTunnel.addCount(
                MessageCenter.isMainProcess() ? 102213 : 102208);

        if (MessageCenter.onDriveNavi()) {
            UpTunnel.addCount(
                    MessageCenter.isMainProcess() ? 102313 : 102308);
        }

        // Only fully accepted fixes are cached and counted.
        RecentLocCache.getInstance().add(loc);
        UpTunnel.addCount(106);

        maybeRequestHeartbeat(loc);

        // Drift tracking stops once a real fix has been accepted. softTimeoutTask starts it again
        // if no fix is accepted within softTimeoutMillis, unless keepAlgoSoft keeps it running.
        if (!keepAlgoSoft) {
            driftFilter.stopTracking();
        }

        // Both timers restart from this fix. With sensors enabled, the heartbeat is removed after
        // 5 s without a fix and tracking restarts after 1.2 s; with sensors disabled, after 10 s
        // each.
        handler.removeCallbacks(heartbeatRemoveTask);
        handler.postDelayed(heartbeatRemoveTask, heartbeatMillis);

        handler.removeCallbacks(softTimeoutTask);
        handler.postDelayed(softTimeoutTask, softTimeoutMillis);
    }

    /**
     * 发起心跳
     *
     * @param loc loc
     */
    private void maybeRequestHeartbeat(AmapLocation loc) {

        // Heartbeats stay off unless the cloud heartbeat.enable flag is true.
        if (!heartbeatEnabled) {
            return;
        }

        if (!AmapLocation.isLocationCorrect(loc)) {
            return;
        }

        // Speed is in m/s, so ×3.6 gives km/h: 30 m/s is 108 km/h and is skipped, as is accuracy
        // above 20 m. Both skips apply only while the default spacing is in force; in
        // high-frequency mode such fixes still send heartbeats.
        if ((loc.getSpeed() * 3.6f > 100 || loc.getAccuracy() > 20)
                && (currentHeartbeatMillis == defaultTimeMillis)) {
            return;
        }

        if (loc.getPcdType() > 0) {
            return;
        }

        // Elapsed realtime in milliseconds, which is also what lastHeartbeatTime stores.
        final long currentTimeMillis = AmapContext.getPlatformStatus()
                .getElapsedRealtime();

        Location lastLocation = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();

        // A network fix counts as fresh when its tick time divided by 1000 is within 3000 of now.
        // Only then is netDistance refreshed; otherwise the previous value is sent.
        if (lastLocation != null
                && currentTimeMillis - lastLocation.getLocationTickTime() / 1000 < 3 * 1000) {
            netDistance = (int) GeoUtils.distance(lastLocation.getLatitude(),
                    lastLocation.getLongitude(), loc.getLatitude(),
                    loc.getLongitude());
        }

        // Rate limit: with the 5-minute default, a fix 2 minutes after the last heartbeat returns
        // here, and one 6 minutes after goes on to send.
        if ((currentTimeMillis - lastHeartbeatTime) < currentHeartbeatMillis) {
            return;
        }

        lastHeartbeatTime = currentTimeMillis;
        heartbeatListener.setOnlayOnline(true);
        HashMap<String, String> extraParams = new HashMap<String, String>();
        // 格式为 纬度#经度#速度#精度#定位时延(秒)#2#与网络位置的距离
        extraParams.put("gpscache",
                String.format("%.6f", loc.getLatitude()) + "#"
                        + String.format("%.6f", loc.getLongitude()) + "#"
                        + String.format("%.1f", loc.getSpeed()) + "#"
                        + String.format("%.1f", loc.getAccuracy()) + "#"
                        + (AmapContext.getPlatformStatus()
                                .getCurrentTimeMillis()
                                - loc.getLocationUtcTime()) / 1000
                        + "#2#" + netDistance);
        // One-shot request on the looper; the answer reaches heartbeatListener, which may change
        // currentHeartbeatMillis for the next heartbeat.
        AmapContext.getNetworkLocator().requestLocationOnce(heartbeatListener, looper,
                extraParams);
    }

    /**
     * gnss超时后移除心跳
     */
    private Runnable heartbeatRemoveTask = new Runnable() {

        @Override
        public void run() {
            // Fires heartbeatMillis after the last accepted fix, or after startLocation if no fix
            // arrives. It reports the gap, tells the detector and cancels any heartbeat network
            // updates.
            UpTunnel.reportEvent(110103, null);
            detector.timeout();
            removeHeartbeat();
        }
    };

    /**
     * 心跳移除
     */
    private void removeHeartbeat() {
        // Removes heartbeatListener from the network locator, whether or not a request is pending.
        AmapContext.getNetworkLocator().removeUpdates(heartbeatListener);
        ALLog.i(TAG, "request-heartbeat remove");
    }

    private Runnable softTimeoutTask = new Runnable() {

        @Override
        public void run() {
            // Restarts drift tracking when the sub block state is neither 2 nor 3, the values
            // onGnssLocation sets for accepted fixes.
            if (2 != GnssBlockState
                    .getSubBlockState()
                    && 3 != GnssBlockState
                    .getSubBlockState()) {
                ALLog.i(TAG, "soft gnss timeout");
                // 超时之类重置滤波器的状态
                driftFilter.startTracking();
            }
        }
    };

    @Override
    public void onTimeout() {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setSensorEnabled(boolean enabled) {
        // Takes effect when the timers are next scheduled, at the next accepted fix or
        // startLocation. Timers already posted keep their old delay.
        heartbeatMillis = enabled ? 5 * 1000 : 10 * 1000;
        softTimeoutMillis = enabled ? 1200 : 10 * 1000;
        algoManager.setHighFrequency(enabled);
    }

    private AmapLooper looper;
    private AmapHandler handler;
    private final GnssTickEngine gnssEngine;
    private final GnssAlgoManager algoManager;

    @Override
    public void init() {
    }

    @Override
    public boolean isRunning() {
        // Reflects the base class start state, not whether GNSS updates are registered.
        return hasStart();
    }

    @Override
    public void release() {
        // Frees the helpers. Soft RTK and HMS are released only when they were created; HMS
        // release goes through stop.
        algoManager.destroy();
        gnssEngine.release();
        driftFilter.cancelRelease();
        detector.reset();
        indoorFilter.stopRequest();
        if (softLocator != null) {
            softLocator.release();
        }
        if (hmsLocator != null) {
            hmsLocator.release();
        }
    }

    /**
     * 启动定位
     *
     */
    @Override
    public void startLocation() {
        try {
            // The interval is set before requesting updates so the registration uses the current
            // interval.
            gnssListener.setMinTime(getInterval());

            AmapContext.getSignalManager().getGnss()
                    .requestGnssUpdates(gnssListener, looper);
            AmapContext.getSignalManager().getGnss()
                    .registerSatelliteStatusCallback(satelliteStatusListener, handler.getLooper());
            driftFilter.start();

            ALLog.i(TAG, "req gps update");

            // 以防万一，设置个定时器移除，收到定位点后再重设
            handler.removeCallbacks(heartbeatRemoveTask);
            handler.postDelayed(heartbeatRemoveTask, heartbeatMillis);

            handler.removeCallbacks(softTimeoutTask);

            // With keepAlgoSoft, the task runs after 100 ms, so drift tracking begins almost at
            // once.
            handler.postDelayed(softTimeoutTask, keepAlgoSoft ? 100 : softTimeoutMillis);

            // The algorithm manager starts only when either algorithm flag is set.
            if (GnssAlgoConfig.algoEnabled
                    || GnssAlgoConfig.extAlgoEnabled) {
                if (algoManager != null) {
                    algoManager.start(soft);
                }
            }

            MessageCenter.addStatListener(sceneListener);
            // Clears the no-move history so a run of identical fixes from a previous session
            // cannot carry over.
            forgeryFilter.reset();

            boolean inScene = isRtkScene(MessageCenter.getScene());

            // The scene listener only reacts to later changes, so the current scene is applied
            // here.
            if (softLocator != null && inScene) {
                softLocator.start();
            }
            if (hmsLocator != null && MessageCenter.getScene() == 5) {
                hmsLocator.start();
            }
            ALLog.i(TAG, "rtk is in scene:" + MessageCenter.getScene() + "," + inScene);

        } catch (Exception e) {
            // An exception skips every remaining step of the start sequence; the steps already
            // done stay in effect.
            ALLog.w(TAG, "gps request error:", e);
        }
    }

    /**
     * 关闭定位
     */
    @Override
    public void stopLocation() {
        try {
            // The scene listener goes first, so a scene change during shutdown cannot restart
            // sub-locators that are stopped below.
            MessageCenter.removeStatListener(sceneListener);

            handler.removeCallbacks(heartbeatRemoveTask);

            handler.removeCallbacks(softTimeoutTask);

            detector.reset();

            driftFilter.stopTracking();

            AmapContext.getSignalManager().getGnss()
                    .unregisterSatelliteStatusCallback(satelliteStatusListener);

            if (algoManager != null) {
                algoManager.stop();
            }

            AmapContext.getSignalManager().getGnss().removeGnssUpdates(gnssListener);

            driftFilter.stop();

            ALLog.i(TAG, "remove gps update");

            if (softLocator != null) {
                softLocator.stop();
                ALLog.i(TAG, "remove rkt update");
            }

            if (hmsLocator != null) {
                hmsLocator.stop();
                ALLog.i(TAG, "remove hms update");
            }
            // Stops the INS detector's NMEA listener, which init on the looper may have set up.
            LocationInsDetector.getInstance().stopNmeaListener();

            // Drops the indoor filter's network request, if any, so no network updates continue
            // after GNSS stops.
            indoorFilter.stopRequest();
        } catch (Exception e) {
            ALLog.w(TAG, "gps remove error:", e);
        }
    }

    /**
     * Flags fast fixes that repeat the previous fix exactly. The limit comes from cloud
     * gnssfilter_nmsize: 0 or below disables the filter, and 1 to 4 are raised to 5. With limit 5,
     * after a fast fix, the fifth identical fast fix in a row is filtered and logged, and later
     * ones are filtered too, until a slow or null fix resets the count.
     */
    private static class NoMoveFilter {

        private int sameCount;
        private final int limit;
        private AmapLocation lastLocation;

        public NoMoveFilter() {
            sameCount = 0;
            int filterCloudItem = AmapCloudManager.getInstance()
                    .getCloud("gnssfilter_nmsize", 0);
            limit = (filterCloudItem > 0 && filterCloudItem < 5) ? 5 : filterCloudItem;
        }

        public void reset() {
            // When disabled, state is never used, so there is nothing to clear.
            if (limit <= 0) {
                return;
            }
            lastLocation = null;
            sameCount = 0;
        }

        /**
         * 高速下相同位置点累计达到阈值时，滤除该点
         *
         * @param location 当前位置
         * @return 是否滤除
         */
        boolean shouldFilter(AmapLocation location) {
            if (limit <= 0) {
                return false;
            }
            Location last = lastLocation;
            // A null fix, no history or speed not above 5.5 m/s (this includes NaN) resets the
            // count and stores the fix. "recover" is logged only if the run had gone past the
            // limit.
            if (location == null || last == null || !(location.getSpeed() > 5.5)) {
                if (sameCount > limit) {
                    ALLog.s(TAG, "gnss-nomove recover");
                }
                sameCount = 0;
                lastLocation = location;
                return false;
            }

            // A differing fix replaces lastLocation but keeps sameCount, so identical fixes
            // separated by a different one still add to the same count until a slow fix resets it.
            if (location.getLatitude() != last.getLatitude()
                    || location.getLongitude() != last.getLongitude()
                    || location.getAccuracy() != last.getAccuracy()
                    || location.getAltitude() != last.getAltitude()
                    || location.getSpeed() != last.getSpeed()
                    || location.getBearing() != last.getBearing()) {
                lastLocation = location;
                return false;
            }

            sameCount++;
            if (sameCount < limit) {
                lastLocation = location;
                return false;
            }
            // Logged only once, when the count first reaches the limit; later repeats are filtered
            // without logging.
            if (sameCount == limit) {
                ALLog.s(TAG, "gnss-nomove filter:" + sameCount + "#"
                        + (int) (location.getLatitude() * 1e6) + "#" + (int) (location.getLongitude()
                        * 1e6));
            }
            return true;
        }
    }

    /**
     * Returns -1 to pass a fix, or a reason code 1–8 to reject it. Vendor checks come first:
     * Huawei/Honor subtype 768 gives 1, Xiaomi accuracy of at least 1000 gives 2, and the vivo
     * satellite/altitude/accuracy pattern gives 3. Then come the common checks (4–7) and the
     * no-move check (8), each only if nothing matched before.
     */
    class ForgeryFilter {

        // gps检测
        private boolean xiaomiEnabled = false;
        /**
         * The vivo check is on by default; the Xiaomi and common checks must be enabled through
         * the cloud "forgery" object.
         */
        private boolean vivoEnabled = true;
        private boolean commonEnabled = false;
        private final NoMoveFilter noMoveFilter;
        /**
         * Updated only when a fix is rejected, so code 7 compares against the last rejected fix,
         * not the last fix seen.
         */
        private AmapLocation lastLocation;

        public ForgeryFilter() {
            noMoveFilter = new NoMoveFilter();
            try {
                JSONObject config = AmapCloudManager.getInstance()
                        .getCloud("forgery", new JSONObject());
                xiaomiEnabled = config.optBoolean("xiaomi",
                        xiaomiEnabled);
                vivoEnabled = config.optBoolean("vivo",
                        vivoEnabled);
                commonEnabled = config.optBoolean("common",
                        commonEnabled);

                ALLog.i(TAG,
                        "eanble:," + (xiaomiEnabled ? 1 : 0) + "," + (vivoEnabled ? 1 : 0) + ","
                                + (commonEnabled ? 1 : 0));
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        /**
         * 判断位置是否一样
         *
         * @param l1 l1
         * @param l2 l2
         * @return boolean
         */
        private boolean isSameLocation(AmapLocation l1, AmapLocation l2) {
            // Values are compared as integers scaled by 1e7: latitude 39.12345678 becomes
            // 391234567. Accuracy above about 214.7 m saturates to Integer.MAX_VALUE, so two such
            // accuracies compare equal.
            if (l1 == null || l2 == null) {
                return false;
            }

            int acc1 = (int) (l1.getAccuracy() * 1e7f); // 乘以1e7，以米为单位的话，取整丢失的精度可忽略不计
            int lat1 = (int) (l1.getLatitude() * 1e7); // 乘以1e7，保留小数点后7位
            int lon1 = (int) (l1.getLongitude() * 1e7); // 乘以1e7，保留小数点后7位

            int acc2 = (int) (l2.getAccuracy() * 1e7f); // 乘以1e7，以米为单位的话，取整丢失的精度可忽略不计
            int lat2 = (int) (l2.getLatitude() * 1e7); // 乘以1e7，保留小数点后7位
            int lon2 = (int) (l2.getLongitude() * 1e7); // 乘以1e7，保留小数点后7位

            return (acc1 == acc2) && (lat1 == lat2) && (lon1 == lon2);

        }

        public int check(AmapLocation location) {

            // While the phone reports location dim, every fix passes and the no-move filter is not
            // fed.
            if (location == null
                    || AmapContext.getSignalManager().getPhoneStat().isLocationDim()) {
                return -1;
            }
            int code = -1;

            if (ManuUtil.isHuawei() || ManuUtil.isHonor()) {
                if (location.getSubType() == 768) {
                    code = 1;
                }
            } else if (ManuUtil.isXiamo() && xiaomiEnabled) {
                if (location.getAccuracy() >= 1000) {
                    code = 2;
                }
            } else if (ManuUtil.isVivo() && vivoEnabled) {
                // A missing satelliteCount reads as 0, which does not match the 1 or 31 pattern.
                int satellite = location.getOptAttrInt("satelliteCount", 0);
                if ((satellite == 1 || satellite == 31)
                        && location.getAltitude() == 0
                        && (location.getAccuracy() >= 40
                        || location.getAccuracy() == 25
                        || location.getAccuracy() == 29
                        || location.getAccuracy() == 30)) {
                    code = 3;
                }
            }

            // The common checks run only when enabled and when no vendor check has already
            // produced a code.
            if (commonEnabled && code == -1) {
                int subType = location.getSubType();
                if (subType == 769) {
                    code = 4;
                } else if (subType == 771 && location.getAccuracy() > 1000) {
                    code = 5;
                } else if (location.getOptAttrInt("satelliteCount", 0) == 0
                        && location.getSpeed() == 0
                        && location.getBearing() == 0) {
                    code = 6;
                } else if (isSameLocation(lastLocation, location)) {
                    code = 7;
                }
            }
            // The no-move filter sees only fixes that matched no earlier rule, so its history
            // skips rejected fixes.
            if (code == -1 && noMoveFilter.shouldFilter(location)) {
                UpTunnel.addCount(102410);
                code = 8;
            }
            if (code != -1) {
                lastLocation = location;
            }
            return code;
        }

        /**
         * Only the no-move history is cleared; lastLocation keeps the last rejected fix.
         */
        public void reset() {
            noMoveFilter.reset();
        }
    }

    /**
     * Active only when cloud skipIndoorGps is true. It rejects a gps fix when IOD reports indoor
     * with confidence of at least 80, a network fix at most 5 s old has retype "-1" and resubtype
     * "7", a connection exists, and the two fixes are at least 50 m apart. It keeps a 5-second
     * network request open only while the indoor conditions hold.
     */
    class IndoorGpsFilter {

        boolean enabled;
        boolean requesting;
        AmapLocationNetwork lastNetwork;
        /**
         * Keeps the latest network fix for the distance test and reports its server trace id.
         */
        private NetworkLocationListener networkListener = new NetworkLocationListener(256) {

            @Override
            public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
                if (location != null) {
                    lastNetwork = location;
                    UpTunnel.reportBlockData(102138, location.getServerTraceId().getBytes());
                }
            }
        };

        public IndoorGpsFilter() {
            try {
                enabled = AmapCloudManager.getInstance()
                        .getCloud("skipIndoorGps", false);
                ALLog.i(TAG, "indoor gnss float:" + enabled);
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        private void startRequest() {
            // Idempotent: repeated calls while requesting do not register the listener again.
            if (!requesting) {
                // 有网请求
                networkListener.setInterval(5 * 1000);
                networkListener.setOnlayOnline(true);
                AmapContext.getNetworkLocator()
                        .requestLocationUpdates(networkListener, false, looper);
                requesting = true;
            }
        }

        private void stopRequest() {
            // Safe to call repeatedly; it only removes the listener when a request is open.
            if (requesting) {
                AmapContext.getNetworkLocator().removeUpdates(networkListener);
                requesting = false;
            }
        }

        public int check(AmapLocation location) {
            if (!enabled) {
                return -1;
            }
            // For non-gps fixes, during navigation, or when not confidently indoors, the network
            // request is closed and the fix passes.
            if (location == null || !"gps"
                    .equals(location.getProvider())) {
                stopRequest();
                return -1;
            }

            // 导航中，不检测室内
            if (MessageCenter.onNavi()) {
                stopRequest();
                return -1;
            }

            int iod = MessageCenter.getIod();
            if (iod != 1
                    || MessageCenter.getIodConfidence() < 80) {
                stopRequest();
                return -1;
            }
            // Counts each fix that meets the indoor conditions, before the network data is
            // checked.
            UpTunnel.addCount(102136);
            // 开启网络定位请求
            startRequest();
            // Right after the request opens there is no network fix yet, so the GNSS fix passes.
            if (lastNetwork == null) {
                return -1;
            }
            // Network fixes older than 5 s by wall clock are ignored, but the request stays open
            // for a newer one.
            if (AmapContext.getPlatformStatus()
                    .getCurrentTimeMillis()
                    - lastNetwork.getLocationUtcTime() > 5000) {
                // 网络定位超时
                return -1;
            }

            // 非室内定位，不判断
            String retype = lastNetwork.getRetype();
            String resubtype = lastNetwork.getResubtype();
            // Only network fixes with retype "-1" and resubtype "7" are compared; any other result
            // lets the GNSS fix through.
            if (!"-1".equals(retype)
                    || !"7"
                    .equals(resubtype)) {
                return -1;
            }
            // 有网络连接时，与室内网络位置相距过远则过滤
            if (AmapContext.getSignalManager().getWifi()
                    .getConnectionInfo() == null
                    || AmapContext.getSignalManager().getTelephony()
                    .getNetworkCoarseType() == 1) {
                // 没有网络连接
                stopRequest();
                return -1;
            }

            // Example: a GNSS fix 30 m from the indoor network fix passes, while one 80 m away is
            // rejected with 1.
            if (GeoUtils.distance(lastNetwork.getLatitude(),
                    lastNetwork.getLongitude(), location.getLatitude(),
                    location.getLongitude()) < 50) {
                return -1;
            }
            UpTunnel.addCount(102137);
            return 1;
        }
    }

    @Override
    public void setPassiveEnabled(boolean enabled) {
    }

    /**
     * Can be replaced or cleared with null at any time; each callback reads the field once.
     */
    public void setSatelliteListener(IGnssSatelliteListener satelliteListener) {
        this.satelliteListener = satelliteListener;
    }

    private AmapSatelliteStatusListener satelliteStatusListener = new AmapSatelliteStatusListener() {
        @Override
        public void onFirstFix(int ttfMillis) {
            // ignore currently
        }

        @Override
        public void onSatelliteChanged(int satelliteCount, float snr,
                List<AmapSatellite> satelliteList) {
            // The list is copied into a new ArrayList so the listener gets its own list, separate
            // from the one the signal manager passed in.
            IGnssSatelliteListener listener = satelliteListener;
            if (listener != null) {
                listener.onSatelliteChanged(satelliteCount, snr,
                        new ArrayList<AmapSatellite>(satelliteList));
            }
        }

        @Override
        public void onStarted() {
            // ignore currently
        }

        @Override
        public void onStopped() {
            // ignore currently
        }
    };
}
