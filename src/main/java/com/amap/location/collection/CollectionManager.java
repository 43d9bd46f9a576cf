/*
 * Runs signal collection on its own handler thread. start creates the thread, and once the looper
 * is ready it sets up the upload manager, the message handler, the hot-area settings and
 * GnssCollector. GnssCollector reports satellites, which go to the TrackCollector, and location
 * results. A location that passes the quality checks is encoded as fps data; otherwise it is
 * collected as a track point. Each produced item is gzip-compressed, encrypted with the package
 * name and queued for upload. A stop requested before the handler exists is remembered in pending
 * and sent when the handler is created.
 */
package com.amap.location.collection;

import com.amap.location.cache.ScanCache;
import com.amap.location.collection.collector.FpsEncoder;
import com.amap.location.collection.collector.TrackCollector;
import com.amap.location.collection.common.CollectConstants;
import com.amap.location.collection.common.UploadItem;
import com.amap.location.collection.data.CollectData;
import com.amap.location.crypto.CryptoHelper;
import com.amap.location.hotarea.HotAreaManager;
import com.amap.location.signal.GnssCollector;
import com.amap.location.collection.upload.UploadManager;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.GlobalStorageSync;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.amap.location.type.location.LocationMatch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class CollectionManager {

    private CollectConfig config;

    private GnssCollector track;

    private TrackCollector collector;

    private HotAreaManager filter;

    private UploadManager uploader;

    private AmapHandlerThread thread;

    /**
     * Volatile because it is written on the collection thread and read by onResult and
     * getLastResult from caller threads. It is null until the looper callback runs.
     */
    private volatile AmapHandler handler;

    private AmapLooper looper;

    /**
     * Set by requestStop when no handler exists yet. It is guarded by lock together with handler
     * creation.
     */
    private boolean pending = false;

    private final Object lock = new Object();

    public CollectionManager(CollectConfig collectConfig) {
        config = collectConfig;
    }

    /**
     * Satellite updates are dropped until onLocation has created the TrackCollector.
     */
    private GnssCollector.GnssCallback satelliteListener = new GnssCollector.GnssCallback() {
        @Override
        public void onSatelliteUpdate(int onSteerSatNum, float avgCno, List<AmapSatellite> satellites) {
            if (collector != null) {
                collector.onSatelliteUpdate(onSteerSatNum, avgCno, satellites);
            }
        }

        @Override
        public void onLocationResult(AmapLocation location, CollectData.SignalInfo fpsData) {
            onLocation(location, fpsData);
        }
    };

    /**
     * Sets the shared ratio to fpsCollectMaxDist divided by the distance for the current scene.
     * Inside a hot area, the distance comes from roadDist by the road class of the last location
     * match, falling back to sceneDist[1]. Outside a hot area, sceneDist[3] is used when iod is 2,
     * otherwise sceneDist[2]. For example, with fpsCollectMaxDist 100 and sceneDist[2] 20 the
     * ratio is 5.0. Any error is logged and leaves the previous ratio in place.
     */
    private void adjustFpsInterval(AmapLocation location) {
        if (location == null) {
            return;
        }

        try {
            int iod = MessageCenter.getIod();
            LocationMatch locationMatch = MessageCenter.getLastLocationMatch();
            // Road class used when there is no location match.
            byte roadClass = -10;

            if (locationMatch != null) {
                roadClass = locationMatch.getRoadClass();
            }

            double ratio;
            // filter is created only if the hot grid was enabled during start, so a null filter
            // takes the outside-hot-area branch.
            if (filter!=null && filter.isInHotArea(location)) {
                Map<Integer, Integer> distMap = CollectConfig.FpsConfig.getRoadDist();
                if (distMap != null && distMap.containsKey((int)roadClass)) {
                    ratio = 1.0 * CollectConstants.fpsCollectMaxDist /
                            distMap.get((int)roadClass);
                } else {
                    ratio = 1.0 * CollectConstants.fpsCollectMaxDist /
                            CollectConfig.FpsConfig.getSceneDist()[1];
                }
            } else {
                if (iod == 2) {
                    ratio = 1.0 * CollectConstants.fpsCollectMaxDist /
                            CollectConfig.FpsConfig.getSceneDist()[3];
                } else {
                    ratio = 1.0 * CollectConstants.fpsCollectMaxDist / CollectConfig.FpsConfig.getSceneDist()[2];
                }
            }
            CollectConfig.FpsConfig.setRatio(ratio);

        } catch (Throwable e) {
            ALLog.e("CollectionManager", e);
        }
    }

    /**
     * fps collection comes first. Track collection runs only when the track switch is on and no
     * fps item was queued for this location, so each call queues at most one upload item. Errors
     * are logged and swallowed.
     */
    private void onLocation(AmapLocation location, CollectData.SignalInfo fpsData) {
        try {
            boolean collectFps = false;
            if (config.getFpsConfig().isFpsOpen()) {
                if (CollectConfig.FpsConfig.isHotGridEnabled()) {
                    adjustFpsInterval(location);
                }

                // With filterColl off, every location goes to collectFps, even null. With it on, a
                // location is rejected when it is null, when its accuracy is over 30 with zero
                // speed, altitude and bearing, when latitude or longitude is within 1e-7 of zero,
                // or when accuracy is exactly 0.
                if (!CollectConstants.filterColl ||
                        (location != null &&
                                !(location.getAccuracy() > 30 && location.getSpeed() == 0 &&
                                        location.getAltitude() == 0 && location.getBearing() == 0) &&
                                !(Math.abs(location.getLatitude()) < 0.0000001) &&
                                !(Math.abs(location.getLongitude()) < 0.0000001) &&
                                location.getAccuracy() != 0)) {
                    collectFps = collectFps(fpsData);
                }
            }
            if (config.getTrackConfig().isFlag() && !collectFps) {
                if (collector == null) {
                    // Created on the first track collection and kept for later locations and
                    // satellite updates.
                    collector = new TrackCollector(config.getTrackConfig());
                }

                UploadItem result = collector.collect(location);

                // A null result means there is nothing to upload for this location. Without an
                // uploader the item is dropped.
                if (result == null || uploader == null) {
                    return;
                }

                // Compression must come before encryption, because encrypted bytes would not
                // shrink. The encrypted bytes replace the item's payload.
                result.setData(CryptoHelper.encrypt(HeaderConfig.getPackageName(), GZipUtils.compress(result.getBytes())));
                uploader.enqueue(result);

            }
        } catch (Throwable e) {
            ALLog.e("CollectionManager", e);
        }
    }

    /**
     * Returns true only when the encoder produced an item and it was queued. The counters are
     * bumped after queueing, and the second counter only while the app is not in the foreground.
     * Exceptions propagate to onLocation.
     */
    private boolean collectFps(CollectData.SignalInfo fpsData) throws Exception {
        UploadItem result = FpsEncoder.getInstance().encode(fpsData);

        if (result == null || uploader == null) {
            return false;
        }

        result.setData(CryptoHelper.encrypt(HeaderConfig.getPackageName(), GZipUtils.compress(result.getBytes())));
        uploader.enqueue(result);
        if (HeaderConfig.getProductId() == 8) {
            CloudSdkUtils.addCount("fps_collect");
        }
        UpTunnel.addCount(100755);

        if (!MessageCenter.onForeground()) {
            UpTunnel.addCount(100756);
        }
        return true;
    }

    /**
     * Reads the hot_area object from cloud config "c". If enable is false, the static hot-grid
     * flag is cleared and nothing else changes. If it is true, the method sets the url prefix, the
     * scene distances, the road-class map and the model timeout (168 when missing). Parse errors
     * are logged and end the rest of the load.
     */
    private void loadHotAreaConfig() {
        try {
            JSONObject json = AmapCloudManager.getInstance().
                    getCloud("c", new JSONObject());

            JSONObject jsonHotGrid = json.optJSONObject("hot_area");
            if (jsonHotGrid != null) {
                boolean hotGridEnabled = jsonHotGrid.optBoolean("enable", false);
                CollectConfig.FpsConfig.setHotGridEnabled(hotGridEnabled);

                if (hotGridEnabled) {
                    CollectConfig.FpsConfig.setUrl(jsonHotGrid.optString("url_prefix",
                            "https://gnss-grid.example/collect-hot-grid"));
                    String dis = jsonHotGrid.optString("scene_dist", "");
                    if (!TextUtils.isEmpty(dis)) {
                        CollectConfig.FpsConfig.setSceneDist(dis.split(";"));
                    }

                    // Built after setSceneDist so that classes 0..10 default to the newly loaded
                    // sceneDist[0]. Pairs from road_dist such as "3,40;7,15" then override those
                    // defaults or add other classes.
                    HashMap<Integer, Integer> roadDist = new HashMap<>();
                    for (int i = 0; i <= 10; i++) {
                        roadDist.put(i, CollectConfig.FpsConfig.getSceneDist()[0]);
                    }
                    String roadSeperateDist = jsonHotGrid.optString("road_dist", "");
                    if (!TextUtils.isEmpty(roadSeperateDist)) {
                        String[] distArr = roadSeperateDist.split(";");
                        if (distArr.length > 0) {
                            for (String dist : distArr) {
                                String[] distRecord = dist.split(",");
                                // Entries without exactly one comma are skipped. A non-numeric
                                // part throws and ends the load.
                                if (distRecord.length != 2) {
                                    continue;
                                }
                                roadDist.put(Integer.parseInt(distRecord[0]), Integer.parseInt(distRecord[1]));
                            }
                        }
                        // The map is stored only when road_dist is non-empty. Without it,
                        // getRoadDist keeps its previous value (null at first) and
                        // adjustFpsInterval falls back to sceneDist[1].
                        CollectConfig.FpsConfig.setRoadDist(roadDist);
                    }

                    CollectConfig.FpsConfig.setModelTimeout(jsonHotGrid.optInt("model_timeout",
                            168));
                }
            }
        } catch (Exception e) {
            ALLog.e("CollectionManager", e);
        }
    }

    /**
     * Reacts only to its own action code. Screen on starts GnssCollector and screen off stops it,
     * in both cases only while the config is enabled.
     */
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {

        @Override
        public long getAction() {
            return 32L;
        }

        @Override
        public void onChange(long action, JSONObject params) {
            if (action == getAction()) {
                if (AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
                    if (config.isEnabled()) {
                        startTrack();
                    }
                } else {
                    if (config.isEnabled()) {
                        stopTrack();
                    }
                }
            }
        }
    };

    /**
     * Collection needs either the fps switch or the track switch on. Otherwise start creates no
     * thread and the manager stays idle.
     */
    private boolean isCollectionEnabled() {
        ALLog.i("CollectionManager", "fps open:" + config.getFpsConfig().isFpsOpen() + " track open:" + config.getTrackConfig().isFlag());
        return config.getFpsConfig().isFpsOpen() ||
                config.getTrackConfig().isFlag();
    }

    /**
     * Builds a single GnssCollector on first use, with the looper saved in start's callback. Later
     * calls restart that same instance.
     */
    private void startTrack() {
        if (satelliteListener == null) {
            return;
        }

        try {
            if (track == null) {
                track = new GnssCollector(config.getFpsConfig(), satelliteListener, looper);
            }
            track.start();
        } catch (Throwable e) {
            ALLog.e("CollectionManager", e);
        }
    }

    /**
     * Suspends and then stops the collector and calls ScanCache.clearAll. The collector object is
     * kept so that startTrack can restart it.
     */
    private void stopTrack() {
        try {
            if (satelliteListener == null) {
                return;
            }

            if (track != null) {
                track.suspend();
                track.stop();
                ScanCache.clearAll();
            }
        } catch (Throwable e) {
            ALLog.e("CollectionManager", e);
        }
    }

    /**
     * Only creates and starts the thread. All setup happens in the looper callback, in this order:
     * uploader, handler (sending any pending stop), hot-area config, hot-area filter, screen
     * listener, then GnssCollector.
     */
    public void start() {
        if (!this.isCollectionEnabled()) {
            return;
        }

        thread = AmapContext.getHandlerThreadManager().createHandlerThread("collection",
                0,
                new OnLooperPrepared() {
                    @Override
                    public void onAmapLooperPrepared(AmapLooper looper) {
                        try {
                            CollectionManager.this.looper = looper;

                            if (uploader == null) {
                                uploader = new UploadManager(
                                        CollectionManager.this.looper, config);
                            }

                            uploader.start();

                            // Handler creation and the pending check share lock with requestStop,
                            // so a stop requested during setup is sent either by requestStop or
                            // here, and is not lost.
                            synchronized (CollectionManager.this.lock) {
                                CollectionManager.this.handler = AmapContext.getHandlerThreadManager().createHandler(
                                        CollectionManager.this.looper, new MessageHandler());

                                if (pending) {
                                    pending = false;
                                    CollectionManager.this.handler.sendMessage(MessageHandler.HANDLER_STOP);
                                }
                            }

                            // The hot-area config must load before the filter check, because
                            // isHotGridEnabled is set by it.
                            loadHotAreaConfig();

                            if (CollectConfig.FpsConfig.isHotGridEnabled()) {
                                filter = new HotAreaManager(CollectionManager.this.looper);
                            }

                            // When enabled, tracking follows screen state. With the screen off,
                            // setup ends here and the listener starts tracking once the screen
                            // turns on.
                            if (config.isEnabled()) {
                                // Watch screen on/off.
                                AmapContext.getSignalManager().getPhoneStat().addStatusListener(
                                        phoneStatListener, CollectionManager.this.looper);
                                if (!AmapContext.getSignalManager().getPhoneStat().isScreenOn()) {
                                    return;
                                }

                            }

                            // When the sp_silent_switch flag in global storage is set,
                            // GnssCollector is not started.
                            if (!GlobalStorageSync.getBoolean("sp_silent_switch", false)) {
                                startTrack();
                            }
                        } catch (Throwable e) {
                            ALLog.e("CollectionManager", e);
                        }

                    }
                });
        thread.start();
    }

    /**
     * Ignored until the looper callback has created both the handler and the uploader.
     */
    void onResult(boolean success, UploadItem item) {
        if (item == null) {
            return;
        }
        if (handler == null || uploader == null) {
            return;
        }

        uploader.onResult(success, item);
    }

    /**
     * Called by CollectionManagerProxy on restart. The stop runs asynchronously on the collection
     * thread.
     */
    void requestStop() {
        synchronized (lock) {
            if (handler != null) {
                handler.sendMessage(MessageHandler.HANDLER_STOP);
            } else {
                pending = true;
            }
        }
    }

    UploadItem getLastResult() {
        if (handler == null || uploader == null) {
            return null;
        }
        return uploader.getLastResult();
    }

    public void resume() {
        startTrack();
        if (uploader != null) {
            uploader.resume();
        }
    }

    /**
     * Stops GnssCollector and pauses the uploader without quitting the thread, so resume can
     * continue on the same thread.
     */
    public void pause() {
        stopTrack();
        if (uploader != null) {
            uploader.pause();
        }
    }

    /**
     * Handles messages on the collection thread.
     */
    class MessageHandler implements OnHandleMessage {
        // Stops collection and quits the worker thread.
        private static final int HANDLER_STOP = 1;

        @Override
        public void handleMessage(int what, int arg1, int arg2, Object body) {

            switch (what) {
                case HANDLER_STOP:
                    AmapContext.getSignalManager().getPhoneStat().removeStatusListener(phoneStatListener);
                    stopTrack();

                    // Queued messages are cleared first, and the thread quit is posted only
                    // afterwards, so the clear does not remove it and it runs after this message
                    // finishes.
                    handler.removeCallbacksAndMessages(null);
                    if (uploader != null) {
                        uploader.stop();
                    }

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                thread.quitThread();
                            } catch (Throwable e) {
                                ALLog.e("CollectionManager", e);
                            }
                        }
                    });
                default:
                    break;
            }

        }

    }

}
