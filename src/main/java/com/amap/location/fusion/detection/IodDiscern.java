/*
 * Classifies the current environment into an iod value with a confidence for each incoming fix,
 * using a native detector fed from satellite status callbacks (or, for non-gps fixes, raw GNSS
 * measurements). The two GNSS listeners write iod, iodConfidence and their fix times on the looper
 * given to init, and onLocation reads them back. onLocation also falls back to navigation
 * road-match heuristics, overrides the scene from a recent network location, and publishes the
 * result on the location, to MessageCenter and to NetworkLocatorParam. init must run and succeed
 * before onLocation or setNetworkLocation do anything. Listeners are registered lazily on demand
 * and torn down by stopAll.
 */
package com.amap.location.fusion.detection;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.model.ModelLoader;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.nl.NetworkLocatorParam;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.List;

public class IodDiscern implements IodEvents.Listener {

    /**
     * A cached network location counts as fresh for this many milliseconds, both when deciding the
     * network override and when copying its semantics onto a fix.
     */
    private static final int NETWORK_LOCATION_EXPIRED_TIME_MS = 3000;
    /**
     * Added to intervalMs to form the staleness window for satellite and measurement results; with
     * intervalMs 2000 the window is 5000 ms.
     */
    private static final int SATELLITETIMEINTERVAL = 3000;

    /**
     * Becomes true only when the native initIod call returns 1; until then onLocation and
     * setNetworkLocation return immediately.
     */
    private boolean initialized = false;
    /**
     * These three flags keep each register or request call from running twice and make each stop
     * call a no-op when nothing is registered.
     */
    private boolean networkRequested = false;
    private boolean satelliteRegistered = false;
    private boolean measurementRegistered = false;

    private AmapLocationNetwork networkLocation;
    private long networkLocationTime;
    private long satelliteFixTime;
    private long measurementFixTime;
    /**
     * -1 in iod and iodConfidence means no current result; staleness checks and reset put both
     * back to -1.
     */
    private int iod = -1;
    private int iodConfidence = -1;
    /**
     * Minimum spacing of detector runs in the listeners (minus 200 ms of slack) and the base of
     * the freshness windows.
     */
    private int intervalMs = 2000;
    private boolean useMeasurements = true;

    private String targetScene;
    private ModelLoader modelLoader;
    private AmapLooper looper;
    /**
     * Last fix accepted by onLocation; the measurement listener needs its latitude, longitude and
     * altitude and skips callbacks until one exists.
     */
    private AmapLocation lastLocation;
    private boolean dropOpenSpace;
    private boolean enableHuaweiFilter;

    public IodDiscern(int deltaMs, boolean useRgm, boolean huawei, String scene) {
        intervalMs = deltaMs;
        useMeasurements = useRgm;
        enableHuaweiFilter = huawei;
        targetScene = scene;
    }

    /**
     * Only the heuristic decisions in onLocation pass push true and reach the native
     * inset_iod_2_hmm; results computed in the listeners are stored without being pushed.
     */
    private void applyIod(long time, int value, int confidence, boolean push) {
        iod = value;
        iodConfidence = confidence;
        if (push) {
            AmapContext.getNativeAbility().inset_iod_2_hmm(time, iod, iodConfidence);
        }
    }

    /**
     * Returns true only when a network location is cached and no older than 3000 ms, e.g. now
     * 10000 with networkLocationTime 6500 is 3500 ms old and fails. On failure it also starts
     * network updates, but only if GNSS is enabled, the screen is on and the app is in the
     * foreground.
     */
    private boolean checkNetworkLocation(long now) {
        if (now - networkLocationTime > NETWORK_LOCATION_EXPIRED_TIME_MS || networkLocation == null) {
            if (isGnssUsable()) {
                startNetworkUpdates();
            }
            return false;
        }
        return true;
    }

    private boolean checkSatelliteFresh(long now, AmapLocation loc) {
        // Registering here means the first call after init or stopAll always finds
        // satelliteFixTime out of date and reports stale until a callback arrives.
        registerSatelliteCallback();
        long satIntervalMs = intervalMs + SATELLITETIMEINTERVAL;
        if (now - satelliteFixTime > satIntervalMs) {
            iod = -1;
            iodConfidence = -1;
            return false;
        }
        return true;
    }
    private boolean checkMeasurementFresh(long now, AmapLocation loc) {
        // Returns false without registering anything when the constructor disabled measurements,
        // so onLocation moves on to its navigation heuristics.
        if (!useMeasurements) {
            return false;
        }
        registerMeasurementCallback();
        long satIntervalMs = intervalMs + SATELLITETIMEINTERVAL;
        if (now - measurementFixTime > satIntervalMs) {
            iod = -1;
            iodConfidence = -1;
            return false;
        }
        return true;
    }

    private double[] loadModelSettings() {
        // Defaults used when storage holds nothing usable; the stored string is the one the model
        // loader saves, read only here, so a downloaded update takes effect on the next init.
        double[] thresh = new double[] {27.69, 7.93, 27.48, 7.97};
        try {
            String json = GlobalStorageSync.getString("iod_model_settings", "");
            if (!TextUtils.isEmpty(json)) {
                String[] parts = json.split(",");
                // Fewer than four comma-separated parts keeps all defaults; a parse error partway
                // through is caught after the earlier entries have already been replaced.
                if (parts.length >= 4) {
                    thresh[0] = Double.parseDouble(parts[0]);
                    thresh[1] = Double.parseDouble(parts[1]);
                    thresh[2] = Double.parseDouble(parts[2]);
                    thresh[3] = Double.parseDouble(parts[3]);
                }
            }
        } catch (Exception ex) {
            ALLog.d(ex);
        }
        return thresh;
    }

    /**
     * Checks run in order and the first failing one records its counter and returns false; the
     * screen-off and background cases record the same counter.
     */
    private boolean isGnssUsable() {
        if (!AmapContext.getSignalManager().getGnss().isGnssEnable()) {
            UpTunnel.addCount(100832);
            return false;
        }
        if (!AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
            UpTunnel.addCount(100830);
            return false;
        }
        if (!MessageCenter.onForeground()) {
            UpTunnel.addCount(100830);
            return false;
        }
        return true;
    }

    private void startNetworkUpdates() {
        // Does nothing before init supplies a looper; network fixes arrive through networkListener
        // and are cached by setNetworkLocation.
        if (!networkRequested && looper != null) {
            networkListener.setInterval(3000);
            networkListener.setOnlayOnline(false);
            AmapContext.getNetworkLocator().requestLocationUpdates(networkListener, false, looper);
            networkRequested = true;
        }
    }

    private void stopNetworkUpdates() {
        if (networkRequested) {
            AmapContext.getNetworkLocator().removeUpdates(networkListener);
            networkRequested = false;
        }
    }

    private void registerSatelliteCallback() {
        if (!satelliteRegistered && looper != null) {
            AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, looper);
            satelliteRegistered = true;
        }
    }

    private void unregisterSatelliteCallback() {
        if (satelliteRegistered) {
            AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
            satelliteRegistered = false;
        }
    }

    private void registerMeasurementCallback() {
        if (!measurementRegistered && looper != null) {
            AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(measurementListener, looper);
            measurementRegistered = true;
        }
    }

    private void unregisterMeasurementCallback() {
        if (measurementRegistered) {
            AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(measurementListener);
            measurementRegistered = false;
        }
    }

    /**
     * Counts received fixes and those whose loc type is 1, then caches the fix without stopping
     * updates, so requests keep running until a fix reaches onLocation, stopNetworkUpdates or
     * stopAll.
     */
    private NetworkLocationListener networkListener = new NetworkLocationListener(32) {
        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
            if (location != null) {
                UpTunnel.addCount(100824);
                if (location.getLocType() == 1) {
                    UpTunnel.addCount(100825);
                }
            }
            setNetworkLocation(location, false);
        }
    };

    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onFirstFix(int firstFixMs) {

        }

        @Override
        public void onSatelliteChanged(int satelliteCount, float ttff, List<AmapSatellite> satelliteList) {
            if (satelliteList == null) {
                return;
            }
            long now = AmapContext.getPlatformStatus().getElapsedRealtime();
            // Throttles detector runs: with intervalMs 2000, callbacks less than 1800 ms after the
            // last run are ignored.
            if (now - satelliteFixTime < (intervalMs - 200)) {
                return;
            }

            int[] iodArray = new int[] {-1, -1};
            // The native call fills slot 0 with the iod value and slot 1 with its confidence; both
            // stay -1 if it writes nothing.
            AmapContext.getNativeAbility().getIod(satelliteList, now, iodArray);
            applyIod(now, iodArray[0], iodArray[1], false);
            satelliteFixTime = now;

            // Only iod 0 or 1 can be refined by a network location, so other results stop network
            // updates instead of keeping them alive.
            if (iod == 1 || iod == 0) {
                checkNetworkLocation(satelliteFixTime);
            } else {
                stopNetworkUpdates();
            }
            // Once satellite results are flowing, the measurement listener is dropped;
            // checkMeasurementFresh registers it again if onLocation later reaches it.
            unregisterMeasurementCallback();
        }
    };

    private AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onStatusChanged(int status) {

        }

        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
            if (measurements == null) {
                return;
            }
            long now = AmapContext.getPlatformStatus().getElapsedRealtime();
            if (now - measurementFixTime < (intervalMs - 200)) {
                return;
            }
            // Also skipped while no fix has reached onLocation, because the native call needs a
            // reference position.
            if (lastLocation == null) {
                return;
            }

            int[] iodArray = new int[] {-1, -1};
            AmapContext.getNativeAbility().getIodByRgm(measurements, clock, now, lastLocation.getLatitude(), lastLocation.getLongitude(), lastLocation.getAltitude(), iodArray);
            applyIod(now, iodArray[0], iodArray[1], false);
            measurementFixTime = now;

            if (iod == 1 || iod == 0) {
                checkNetworkLocation(measurementFixTime);
            } else {
                stopNetworkUpdates();
            }
        }
    };

    private boolean isNavigating() {
        // Navigation counts only when MessageCenter reports navigation and the scene is not 7.
        return MessageCenter.onNavi()&&MessageCenter.getScene() != 7;
    }

    private boolean isMainRoadMatched() {
        // True when navigating, the last road match is at most 3000 ms older than the current
        // wall-clock time, and it has road class 0, 1 or 2, link type 4, or form way 3, 6 or 8.
        return isNavigating() &&
                MessageCenter.getLastLocationMatch() != null &&
                AmapContext.getPlatformStatus().getCurrentTimeMillis() - MessageCenter.getLastLocationMatch().getLocationUtcTime() <= 3000L &&
                (MessageCenter.getLastLocationMatch().getRoadClass() == 0 ||
                        MessageCenter.getLastLocationMatch().getRoadClass() == 1 ||
                        MessageCenter.getLastLocationMatch().getRoadClass() == 2 ||
                        MessageCenter.getLastLocationMatch().getLinkType() == 4 || MessageCenter.getLastLocationMatch().getFormWay() == 3 ||
                        MessageCenter.getLastLocationMatch().getFormWay() == 6 ||
                        MessageCenter.getLastLocationMatch().getFormWay() == 8);
    }

    private boolean isLinkMatched() {
        return isNavigating() &&
                MessageCenter.getLastLocationMatch() != null &&
                AmapContext.getPlatformStatus().getCurrentTimeMillis() - MessageCenter.getLastLocationMatch().getLocationUtcTime() <= 3000L &&
                MessageCenter.getLastLocationMatch().getLinkType() == 2;
    }

    @Override
    public void reset() {
        // Clears satelliteFixTime so the next check reports stale; measurementFixTime and the
        // cached network location are left as they were.
        stopAll();
        iod = -1;
        iodConfidence = -1;
        satelliteFixTime = 0;
    }

    @Override
    public void restart() {
        reset();
    }

    @Override
    public void setNetworkLocation(AmapLocation location, boolean stopUpdates) {
        // Only network-typed locations are cached, with the elapsed-realtime time they arrived;
        // onLocation passes true so a network fix reaching it also ends the pending network
        // request.
        if (!initialized || location == null) {
            return;
        }
        if (location instanceof AmapLocationNetwork) {
            networkLocation = (AmapLocationNetwork) location;
            networkLocationTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            if (stopUpdates) {
                stopNetworkUpdates();
            }
        }
    }

    @Override
    public void init(AmapLooper amapLooper) {
        looper = amapLooper;
        // For product id 8 the model archive named by cloud config is unzipped from the working
        // directory into it before the assets are released.
        if (HeaderConfig.getProductId() == 8) {
            String iodModelName = CloudSdkUtils.getConfig("iod_model_name", "iod_model.zip");
            String unzip_path = ".";
            FileUtils.unZipFolder(new File(System.getProperty("user.dir") + File.separator
                    + iodModelName).getAbsolutePath(), unzip_path, true);
        }

        String assetsPath = FileUtils.getInnerStoragePath() + "/gnss/model/RF";
        String assetsFileName = "model/RF";
        boolean result = AmapContext.getPlatformStatus().releaseAssetsFile(assetsFileName, assetsPath);
        if (HeaderConfig.getProductId() == 8) {
            ALLog.d("IodDiscern","init release model success: " + result);
        }

        // The downloader runs on the same looper and saves updated content into global storage.
        modelLoader = new ModelLoader(amapLooper, "gnss_cn0_model", "https://modeldata.example/model/get") {
            @Override
            public int getAreaLevel () {
                return 3;
            }
            @Override
            public void parseContext (boolean isUpdated, long version, String context) {
                if (isUpdated) {
                    GlobalStorageSync.putString("iod_model_settings", context);
                }
            }
            @Override
            public int getAreaModelId () {
                return 0;
            }
        };
        modelLoader.toDownLoad();

        // The native detector is initialised only when the asset release succeeded, using the RF
        // model path and the four thresholds.
        if (result) {
            int err = AmapContext.getNativeAbility().initIod(assetsPath, loadModelSettings());
            if (err != 1) {
                ALLog.w("IodDiscern", "init : " + err);
            } else {
                initialized = true;
            }
            if (HeaderConfig.getProductId() == 8) {
                ALLog.d("IodDiscern", "init iod success: " + err);
            }
        } else {
            ALLog.w("IodDiscern", "assets is: " + result);
        }
    }

    @Override
    public void setDropOpenSpace(boolean v) {
        dropOpenSpace = v;
    }

    @Override
    public void onLocationDiscarded(AmapLocation location) {

    }

    @Override
    public void onLocation(AmapLocation location) {
        // Fixes that fail AmapLocation.isLocationCorrect are ignored entirely and do not become
        // lastLocation.
        if (!initialized || !AmapLocation.isLocationCorrect(location)) {
            return;
        }
        lastLocation = location;
        // Caches the fix if it is a network location and stops the network request, since one has
        // now arrived here.
        setNetworkLocation(location, true);

        long now = AmapContext.getPlatformStatus().getElapsedRealtime();
        String provider = location.getProvider();
        if ("gps".equals(provider)) {
            AmapContext.getNativeAbility().sendChipGps(location.getLocationUtcTime(), AmapContext.getPlatformStatus().getElapsedRealtime(), location.getLatitude(),
                    location.getLongitude(), location.getAltitude(), location.getSpeed(), location.getBearing(), location.getAccuracy());
        }
        // scene and confidence are what this fix reports; iod and iodConfidence keep the detector state
        int scene;
        int confidence;
        // A gps fix with accuracy 8.0 and speed 3.0 is open space, unless the manufacturer check,
        // sub type 770 and the filter flag from the constructor all hold.
        boolean isOpenSpace = "gps".equals(provider) &&
                location.getAccuracy() <= 10.0f &&
                location.getSpeed() >= 2.8 &&
                !(ManuUtil.isHuawei() && location.getSubType() == 770 && enableHuaweiFilter);
        if (isOpenSpace) {
            scene = 2;
            confidence = 100;
            applyIod(now, 2, 100, true);
            // Open space needs no detector, so every listener and the network request are
            // released; the next other fix registers them again.
            stopAll();
        } else if (checkSatelliteFresh(now, location)) {
            scene = iod;
            confidence = iodConfidence;
            // For iod 0 or 1 a fresh network location can replace the scene: parkInfo on the fix
            // gives 5 at 70, otherwise retype 3 with resubtype 2 or 4 gives 3 or 4 at 90, and
            // anything else keeps the detector scene.
            if (scene == 1 || scene == 0) {
                if (checkNetworkLocation(now)) {
                    String retype = networkLocation.getRetype();
                    String resubtype = networkLocation.getResubtype();
                    if (!location.has("parkInfo")) {
                        if ("3".equals(retype) && "2".equals(resubtype)) {
                            scene = 3;
                            confidence = 90;
                        } else if ("3".equals(retype) && "4".equals(resubtype)) {
                            scene = 4;
                            confidence = 90;
                        }
                    } else {
                        scene = 5;
                        confidence = 70;
                    }
                }
            }
        } else if ("gps".equals(provider)) {
            scene = -1;
            confidence = -1;
        } else {
            // Non-gps fixes try measurement results first, then navigation matches, and finally
            // default to scene 1 with confidence 50.
            if (checkMeasurementFresh(now, location)) {
                scene = iod;
                confidence = iodConfidence;
            } else {
                if (isLinkMatched()) {
                    scene = 1;
                    confidence = 101;
                    applyIod(now, 1, confidence, true);
                } else if(isMainRoadMatched()) {
                    scene = 2;
                    confidence = 102;
                    applyIod(now, 2, confidence, true);
                } else if (isNavigating()) {
                    if (LocationGuarder.getInstance().isOpenSpace()) {
                        scene = 2;
                        confidence = 103;
                        applyIod(now, 2, confidence, true);
                    } else {
                        scene = 1;
                        confidence = 50;
                        applyIod(now, 1, confidence, true);
                    }
                } else {
                    scene = 1;
                    confidence = 50;
                    applyIod(now, 1, confidence, true);
                }
            }
            // Scene 2 is never overridden by network data here; other scenes take the same
            // parkInfo and retype rules as the satellite branch.
            if (scene != 2 && checkNetworkLocation(now)) {
                String retype = networkLocation.getRetype();
                String resubtype = networkLocation.getResubtype();
                if (!location.has("parkInfo")) {
                    if ("3".equals(retype) && "2".equals(resubtype)) {
                        scene = 3;
                        confidence = 90;
                    } else if ("3".equals(retype) && "4".equals(resubtype)) {
                        scene = 4;
                        confidence = 90;
                    }
                } else {
                    scene = 5;
                    confidence = 70;
                }
            }
        }

        // Scene 1 in the configured target scene is replaced when the guarder reports open space
        // and no link match: 2 with a main road match and dropOpenSpace false, otherwise 0, always
        // at confidence 105.
        if (scene == 1 && MessageCenter.matchTargetScene(targetScene)) {
            if (LocationGuarder.getInstance().isOpenSpace()) {
                if (!isLinkMatched()) {
                    scene = isMainRoadMatched() && !dropOpenSpace ? 2 : 0;
                    confidence = 105;
                    applyIod(now, scene, confidence, true);
                }
            }
        }

        // Scene 0 is published as -1 in both attributes, while the iod fields below carry the
        // detector state, which can differ from the scene, e.g. scene 3 from the network with iod
        // 1.
        location.putOptAttr("scence", scene == 0 ? -1 : scene);
        location.putOptAttr("confidence", scene == 0 ? -1 : confidence);
        location.setIod(scene == -1 ? -1 : iod);
        location.setIodConfidence(scene == -1 ? -1 : iodConfidence);

        // Sent for every fix that passes the first check, even when the scene is -1.
        MessageCenter.sendCommand("cmdappiod", iod, iodConfidence, null);
        // Non-network fixes take semantics and parkInfo from a network location cached within the
        // last 3000 ms.
        if (!(location instanceof AmapLocationNetwork)
                && networkLocation != null
                && (now - networkLocationTime <= NETWORK_LOCATION_EXPIRED_TIME_MS)) {
            location.setSemantics(networkLocation.getSemantics());
            byte[] parkInfo = (byte[])networkLocation.getOptAttr("parkInfo");
            if (parkInfo != null) {
                location.putOptAttr("parkInfo", parkInfo);
            }
        }
        // Stores the pair as "iod,confidence", e.g. "1,50", for use by network location requests;
        // a -1 scene leaves the previous value in place.
        if (scene != -1) {
            String iodStr = iod + "," + iodConfidence;
            NetworkLocatorParam.getInstance().put("iod", iodStr);
        }
    }

    /**
     * Releases the network request and both GNSS listeners; each call is a no-op for anything not
     * currently registered.
     */
    public void stopAll() {
        stopNetworkUpdates();
        unregisterSatelliteCallback();
        unregisterMeasurementCallback();
    }
}
