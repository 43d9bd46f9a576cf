/*
 * Runs the GNSS processing algorithms on a dedicated handler thread and routes measurement,
 * location and satellite data to whichever one a caller has requested. start creates the thread;
 * until its looper is prepared, requestAlgo and releaseAlgo only edit pendingRequests, which is
 * replayed as messages once ready is set. All later requests arrive as numbered messages (0 start,
 * 1 stop, 2 add, 3 remove, 4 shut down) handled by MessageHandler, which keeps algoRequests and
 * starts or stops native measurement collection. Every measurement batch calls dispatchAlgo, which
 * feeds the shared GnssAlgoState of one request type in priority order 3, 0, 2, 1. destroy blocks
 * further messages and queues the shutdown.
 */
package com.amap.location.gnss;

import com.amap.location.gnss.algo.Gnss3DmaProcessor;
import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.GnssAlgoReporter;
import com.amap.location.gnss.algo.GnssAlgoState;
import com.amap.location.gnss.algo.GnssFusionProcessor;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.AgnssSoftReporter;
import com.amap.location.gnss.algo.EphemerisTracker;
import com.amap.location.gnss.algo.tree.GameRotationSensor;
import com.amap.location.gnss.algo.tree.ModelLoader2;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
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
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

/**
 * start must be called before requests are sent; requests made earlier are queued, not dropped.
 */
public class GnssAlgoManager {
    public GnssAlgoManager() {
    }

    /**
     * Set only after the handler and processors exist; it decides whether public calls post
     * messages or edit pendingRequests.
     */
    private volatile boolean ready = false;

    /**
     * Readers post through the handler; destroy takes the write lock to null it, so no post can
     * run against a handler that is being torn down.
     */
    private ReentrantReadWriteLock handlerLock = new ReentrantReadWriteLock();

    private AmapHandler handler;

    private AmapHandlerThread handlerThread;

    private AmapLooper looper;//当前looper

    private EphemerisTracker fixProcessor;

    private Gnss3DmaProcessor driftAlgo;

    private GameRotationSensor softAlgo;

    private AgnssSoftReporter fixAlgo;

    private GnssAlgoReporter rtkAlgo;

    private GnssFusionProcessor fusionAlgo;

    private boolean highFrequency = false;//高频定位标志

    /**
     * Static, so measurement collection is shared across all instances: one manager's stopRgm also
     * clears it for the others.
     */
    private static boolean rgmStarted = false;

    /**
     * Ring of recent measurement batches capped at GnssAlgoConfig.maxMeasurementEvents; the
     * copy-on-write list lets the same list be handed to an algorithm state while the listener
     * appends.
     */
    private List<AmapGnssMeasurementsEvent> measurementEvents = new CopyOnWriteArrayList<>();

    private List<AmapSatellite> satellites;

    private AmapLocation lastLocation;

    private long locationTimeMillis;

    private long locationElapsedMillis;

    private AmapLocation externalLocation;

    private long satelliteTimeMillis;

    private long satelliteElapsedMillis;

    //type  and  state，type只有四种，ready
    private HashMap<Integer, GnssAlgoState> algoRequests = new HashMap<>();

    /**
     * Guarded by its own monitor together with ready, so a request cannot slip between the ready
     * check and the replay in onAmapLooperPrepared.
     */
    private final HashMap<Integer, GnssAlgoState> pendingRequests = new HashMap<>();

    private Gnss3dmaDetector detector;

    private ModelLoader2 modelLoader;

    /**
     * Ignored before the thread is ready; unlike requestAlgo, it is not queued.
     */
    public void requestStartRgm() {
        if (!ready) {
            return;
        }
        postMessage(0, 0, null);
    }

    /**
     * Before ready this only drops a queued request; afterwards it posts message 3 for removeAlgo.
     */
    public void releaseAlgo(int type) {
        synchronized (pendingRequests) {
            if (!ready) {
                pendingRequests.remove(type);
                return;
            }
        }
        postMessage(3, type, null);
    }

    /**
     * The latest state per type wins: a second request of the same type before ready replaces the
     * queued state.
     */
    public void requestAlgo(int type, GnssAlgoState state) {
        synchronized (pendingRequests) {
            if (!ready) {
                pendingRequests.put(type, state);// kept until the thread is ready
                return;
            }
        }
        postMessage(2, type, state);
    }

    /**
     * Stamps both wall-clock and elapsed time, used by the freshness checks in dispatchAlgo, then
     * forwards the location to the 3DMA detector if one exists.
     */
    public void updateLocation(AmapLocation location) {
        this.lastLocation = location;
        this.locationTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        this.locationElapsedMillis = AmapContext.getPlatformStatus().getElapsedRealtime();
        if (detector != null) {
            detector.feedLocation(location);
        }
    }

    /**
     * Silently does nothing once destroy has cleared the handler.
     */
    private void postMessage(int what, int arg1, Object obj) {
        handlerLock.readLock().lock();
        try {
            if (handler != null) {
                handler.sendMessage(what, arg1, 0, obj);
            }
        } finally {
            handlerLock.readLock().unlock();
        }
    }

    /**
     * Result of rtkNativeInit; dispatchAlgo only runs any algorithm while it equals 1, and stopRgm
     * resets it to 0.
     */
    private int rtkState;

    /**
     * Counts seconds of an active type-1 request: it grows by 1 per 1 s tick in high frequency or
     * 5 per 5 s tick otherwise.
     */
    private int tickCount;

    private boolean tickRunning;

    /**
     * Reports one UpTunnel counter per tick while a type-1 request is active, choosing the id from
     * the mode and elapsed tickCount.
     */
    private Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            if (!tickRunning) {
                return;
            }

            tickCount += highFrequency ? 1 : 5;
            int id = highFrequency ? 100780 : 100790;
            // Worked example: in high frequency the third tick gives tickCount 3, so id is 100780
            // + 2 = 100782; in normal mode the first tick gives tickCount 5, so id is 100790 + 3 =
            // 100793.
            if (tickCount < 2) {
                id += 1;
            } else if (tickCount < 5) {
                id += 2;
            } else if (tickCount < 30) {
                id += 3;
            } else if (tickCount < 60) {
                id += 4;
            } else {
                id += 5;
            }

            UpTunnel.addCount(id);

            // Reads the field once so a concurrent destroy cannot null it between the check and
            // the repost; a null handler ends the tick chain.
            AmapHandler amapHandler = handler;
            if (amapHandler != null) {
                amapHandler.postDelayed(tickRunnable, highFrequency ? 1000L : 5000L);
            }
        }

    };

    /**
     * Runs on the manager's looper, so algoRequests, rtkState and the tick fields are changed from
     * that thread by this dispatch.
     */
    private class MessageHandler implements OnHandleMessage {

        @Override
        public void handleMessage(final int msgId, final int param1, final int param2, final Object object) {
            switch (msgId) {
                case 0:
                    startRgm();
                    break;
                case 1:
                    stopRgm();
                    break;
                case 2:
                    if (object != null) {//代表有请求方 lbs ，服务等
                        GnssAlgoState state = (GnssAlgoState) object;
                        addAlgo(param1, state);
                    }
                    break;
                case 3:
                    removeAlgo(param1);
                    break;
                // Shutdown sent by destroy: stops collection, drops the satellite listener,
                // releases the native 3DMA model, stops the processors, and finally quits the
                // looper so no later message runs.
                case 4:
                    stopRgm();
                    AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
                    AmapContext.getNativeAbility().destroy3DMA();
                    if (fixProcessor != null) {
                        fixProcessor.stop();
                    }
                    if (softAlgo != null) {
                        softAlgo.quit();
                    }
                    if (looper != null) {
                        looper.quit();
                    }
                    break;
            }
        }


    }

    /**
     * The type's state is dropped before the stop check, so removing the last request stops
     * collection unless keepRgmRunning or forceRgmRunning is set.
     */
    private void removeAlgo(int type) {
        algoRequests.remove(type);
        ALLog.i("gnssalgo", "remove gnss algo type is : " + type);

//        如果是服务去请求的卫星
        if (type == 3) {
            // Type 3 is the one that registered the satellite listener in addAlgo, so it is
            // removed with it.
            AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(satelliteListener);
        }

        if (algoRequests.size() == 0 && !GnssAlgoConfig.keepRgmRunning && !GnssAlgoConfig.forceRgmRunning) {
            stopRgm();
        }

        //定位请求停止
        if (type == 1) {
            // Ending a type-1 request cancels pending ticks; tickCount is reset the next time a
            // type-1 request is added.
            AmapHandler amapHandler = handler;
            if (amapHandler != null) {
                amapHandler.removeCallbacks(tickRunnable);
                tickRunning = false;
            }
        }
    }

    /**
     * startRgm runs first so native collection and rtkState are ready before the state is stored
     * and possibly dispatched.
     */
    private void addAlgo(int type, GnssAlgoState state) {
//        定位本地或者callback请求，都需要确保服务已启动
        startRgm();

        // Replaces any earlier state for the same type, so each type has at most one consumer.
        algoRequests.put(type, state);

//        卫星猜测可以运行
        if (type == 3) {
            // Satellite updates are delivered on this manager's looper and feed the satellite
            // fields used by the type-3 path.
            AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(satelliteListener, looper);
        }
        ALLog.i("gnssalgo", "request gnss algo type is : " + type);

        // The tree model is loaded only for type 0 with algoMode 1; modelLoader is created once
        // and reused.
        if (type == 0 && GnssAlgoConfig.algoMode == 1) {
            if (modelLoader == null) {
                modelLoader = new ModelLoader2(handler);
            }
            modelLoader.loadModelIfNeeded(GnssAlgoConfig.treeModel, GnssAlgoConfig.treeModel);
        }

        //定位请求
        if (type == 1) {
            // Restarting a type-1 request resets tickCount and removes a pending tick before
            // posting, so only one tick chain runs.
            AmapHandler amapHandler = handler;
            if (amapHandler != null) {
                tickCount = 0;
                tickRunning = true;
                if (amapHandler != null) {
                    amapHandler.removeCallbacks(tickRunnable);
                    amapHandler.postDelayed(tickRunnable, highFrequency ? 1000L : 5000L);
                }
            }
        }

        // Type 2 is dispatched at once unless a type-0 request exists, which takes precedence in
        // dispatchAlgo anyway.
        if (!algoRequests.containsKey(0) && type == 2) {
            dispatchAlgo();//发到软算
        }
    }

    /**
     * Idempotent through rgmStarted: repeated calls from addAlgo do not re-register or re-init.
     */
    private void startRgm() {//源生定位侦听
        if (!rgmStarted) {
            if (HeaderConfig.getSystemVersionInt() >= 26) {
                AmapContext.getSignalManager().getGnss().registerGnssMeasurementsCallback(measurementListener, looper);
            }
            // Requires fixProcessor, which is created in onAmapLooperPrepared before ready is set,
            // so messages that lead here only arrive after it exists.
            fixProcessor.start();
            // The returned state gates every algorithm in dispatchAlgo.
            rtkState = AmapContext.getNativeAbility().rtkNativeInit();
            ALLog.i("gnssalgo", "rgm start");
        }
        rgmStarted = true;
    }

    /**
     * Mirrors startRgm; fixProcessor is not stopped here, only by the shutdown message.
     */
    private void stopRgm() {
        if (rgmStarted) {
            if (HeaderConfig.getSystemVersionInt() >= 26) {
                AmapContext.getSignalManager().getGnss().unregisterGnssMeasurementsCallback(measurementListener);
            }
            AmapContext.getNativeAbility().rtkNativeUnInit();//源生定位注销
            rtkState = 0;
            ALLog.i("gnssalgo", "rgm stop");
        }
        rgmStarted = false;
    }

    private AmapGnssMeasurementsEvent latestMeasurementEvent() {
        if (measurementEvents == null || measurementEvents.size() == 0) {
            return null;
        }
        return measurementEvents.get(measurementEvents.size() - 1);
    }

    /**
     * A batch counts as fresh only if its tickTime is within 1200 ms of both the last location and
     * the last satellite update, in elapsed time.
     */
    private boolean isMeasurementFresh() {
        AmapGnssMeasurementsEvent event = latestMeasurementEvent();
        if (event == null) {
            return false;
        }
        long tickTime = event.tickTime;
        // Example: tickTime 10000 with locationElapsedMillis 9000 passes (1000);
        // satelliteElapsedMillis 8500 then fails (1500 > 1200).
        if (Math.abs(tickTime - locationElapsedMillis) > 1200) {
            return false;
        }

        return Math.abs(tickTime - satelliteElapsedMillis) <= 1200;
    }

    /**
     * 回调观测值，是通用的给soft算法喂讯号
     */
    private AmapGnssMeasurementListener measurementListener = new AmapGnssMeasurementListener() {
        @Override
        public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> gnssMeasurements,
                                               AmapGnssClock amapGnssClock) {
            // Each callback batch becomes one event appended to the shared ring.
            AmapGnssMeasurementsEvent measurementsEvent = new AmapGnssMeasurementsEvent(gnssMeasurements, amapGnssClock);
            measurementEvents.add(measurementsEvent);
            // Only the oldest event is removed, which keeps the size at the cap because events
            // arrive one at a time.
            if (measurementEvents.size() > GnssAlgoConfig.maxMeasurementEvents) {
                measurementEvents.remove(0);
            }
            dispatchAlgo();
        }

        @Override
        public void onStatusChanged(int status) {

        }
    };

    private void dispatchAlgo() {
        // Without started collection, or below system version 26 where no measurement callback is
        // registered, nothing is dispatched.
        if (!rgmStarted || HeaderConfig.getSystemVersionInt() < 26) {
            return;
        }

        // Also requires at least one request and fixProcessor.isRtkReady(); otherwise the batch
        // only stays in the ring.
        if (rtkState == 1 && algoRequests.size() != 0
                && fixProcessor.isRtkReady()) {
            // Type 3 wins over every other type but only while the detector's model is active and
            // the data is fresh; if those fail, the branches below are tried instead.
            if (algoRequests.containsKey(3) && detector != null && detector.isActive() && isMeasurementFresh()) {
                GnssAlgoState currentState = algoRequests.get(3);
                if (currentState != null) {
                    currentState.setMeasurementEvents(measurementEvents);
                    currentState.setLocation(lastLocation);
                    currentState.setLocationTimeMillis(locationTimeMillis);
                    currentState.setLocationElapsedMillis(locationElapsedMillis);
                    currentState.setExternalLocation(externalLocation);
                    currentState.setFenceId(detector.getCurrentFenceId());
                    currentState.setSatellites(satellites, satelliteElapsedMillis, satelliteTimeMillis);

                    if (driftAlgo == null) {
                        driftAlgo = new Gnss3DmaProcessor();
                    }
                    driftAlgo.process(currentState);
                }
                // Returns even when the type-3 state is null, so no lower-priority algorithm runs
                // in that case.
                return;
            }

            // Type 0 outranks types 2 and 1; only one state is processed per batch.
            if (algoRequests.containsKey(0)) {//追踪算法
                GnssAlgoState currentState = algoRequests.get(0);
                if (currentState != null) {

                    currentState.setMeasurementEvents(measurementEvents);
                    currentState.setLocation(lastLocation);
                    currentState.setLocationTimeMillis(locationTimeMillis);
                    currentState.setLocationElapsedMillis(locationElapsedMillis);
                    currentState.setExternalLocation(externalLocation);

                    // Orientation samples gathered since the previous batch are drained into the
                    // state before processing.
                    currentState.setOrientation(softAlgo.drainSamples());//输入手机方向的角度

                    // The rotation sensor is started once, together with the first creation of
                    // rtkAlgo; sampling is re-armed on every batch.
                    if (rtkAlgo == null) {
                        rtkAlgo = new GnssAlgoReporter();
                        softAlgo.start();
                    }
                    softAlgo.startSampling();

                    rtkAlgo.process(currentState);
                }
            } else if (algoRequests.containsKey(2)) {//与固定点融合的 融合算法

                GnssAlgoState currentState = algoRequests.get(2);
                if (currentState != null) {
                    currentState.setMeasurementEvents(measurementEvents);
                    currentState.setLocation(lastLocation);
                    currentState.setHighFrequency(highFrequency);

                    currentState.setLocationTimeMillis(locationTimeMillis);

                    currentState.setLocationElapsedMillis(locationElapsedMillis);
                    if (fusionAlgo == null) {
                        fusionAlgo = new GnssFusionProcessor();
                    }
                    // 定位超过1.2秒不去请求
                    if (locationTimeMillis != 0 && AmapContext.getPlatformStatus().getCurrentTimeMillis() - locationTimeMillis > 1200) {
                        // A location older than 1200 ms by wall clock ends the type-2 request
                        // through removeAlgo, which may also stop collection.
                        removeAlgo(2);//固定点定位时间太久
                        return;
                    }

                    AmapGnssMeasurementsEvent measurementsEvent = latestMeasurementEvent();

                    // Fusion runs only when the latest batch's unixTimeMillis is within 500 ms of
                    // the location time; for example 1000400 against 1000000 runs, 1000600 does
                    // not.
                    if (measurementsEvent != null && Math.abs(measurementsEvent.unixTimeMillis - locationTimeMillis) < 500) {
                        fusionAlgo.process(currentState);
                    }
                }
            } else if (algoRequests.containsKey(1)) {//soft  agps 算法

                GnssAlgoState currentState = algoRequests.get(1);

                if (currentState != null) {
                    currentState.setMeasurementEvents(measurementEvents);
                    currentState.setLocation(lastLocation);
                    currentState.setExternalLocation(externalLocation);
                    currentState.setLocationTimeMillis(locationTimeMillis);
                    currentState.setLocationElapsedMillis(locationElapsedMillis);
                    currentState.setHighFrequency(highFrequency);

                    if (fixAlgo == null) {
                        fixAlgo = new AgnssSoftReporter();
                    }
                    fixAlgo.processRequest(currentState);
                }
            }
        }
    }

    /**
     * Only runs in the remote process, for any product id other than 12, and while not already
     * ready.
     */
    public void start(final boolean isRemoteProcess) {

        if (!isRemoteProcess || HeaderConfig.getProductId() == 12 || ready) {
            return;
        }

        if (HeaderConfig.getProductId() == 8) {
            ALLog.d("gnssalgo", "init");
        }

        // Everything that touches the handler or processors is built inside onAmapLooperPrepared,
        // on the new thread.
        handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("GnssAlgoManager", 10, new OnLooperPrepared() {
            @Override
            public void onAmapLooperPrepared(final AmapLooper looper) {
                if (HeaderConfig.getProductId() == 8) {
                    ALLog.d("gnssalgo", "onAmapLooperPrepared, isRemoteProcess:" + isRemoteProcess + ", localCloud:" + AmapCloudManager.getInstance().toString());
                }
                // looper and handler are set before ready is published below, so public calls that
                // see ready can post.
                GnssAlgoManager.this.looper = looper;
                GnssAlgoManager.this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new MessageHandler());

                GnssAlgoManager.this.fixProcessor = new EphemerisTracker(looper);
                GnssAlgoManager.this.softAlgo = new GameRotationSensor();

                // 初始化配置
                try {
                    // Each cloud block falls back to an empty JSON object, leaving those config
                    // values as the parsers handle them.
                    JSONObject cloudConfig = AmapCloudManager.getInstance().getCloud("gnssrtk", new JSONObject());
                    GnssAlgoConfig.parseRtkConfig(cloudConfig);

                    cloudConfig = AmapCloudManager.getInstance().getCloud("gnsssoft", new JSONObject());
                    GnssAlgoConfig.parseSoftConfig(cloudConfig);

                    cloudConfig = AmapCloudManager.getInstance().getCloud("gnssdrift", new JSONObject());
                    GnssAlgoConfig.parseDriftConfig(cloudConfig);

                    cloudConfig = AmapCloudManager.getInstance().getCloud("gnss3dma", new JSONObject());
                    GnssAlgoConfig.parse3dmaConfig(cloudConfig);

                    if (HeaderConfig.getProductId() == 8) {
                        ALLog.d("gnssalgo", "GnssAlgoConfig.s3dmaEnable:" + GnssAlgoConfig.s3dmaEnable);
                    }
                    // The detector exists only when 3DMA is enabled; an exception in any parse
                    // above skips this, leaving detector null.
                    if (GnssAlgoConfig.s3dmaEnable) {
                        detector = new Gnss3dmaDetector(looper);
                    }
                } catch (Exception e) {
                    ALLog.d(e);
                }
                // ready is set and the queue replayed under the same lock as requestAlgo, so every
                // queued request becomes exactly one message 2.
                synchronized (pendingRequests) {
                    ready = true;
                    for (Integer type : pendingRequests.keySet()) {
                        postMessage(2, type, pendingRequests.get(type));
                    }
                    pendingRequests.clear();
                }
            }
        });
        handlerThread.start();
    }

    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        @Override
        public void onSatelliteChanged(int i, float v, List<AmapSatellite> satellites) {
            // Runs on the manager's looper; stamps both clocks so isMeasurementFresh can compare
            // the satellite time with measurement tick times.
            GnssAlgoManager.this.satellites = satellites;
            GnssAlgoManager.this.satelliteElapsedMillis = AmapContext.getPlatformStatus().getElapsedRealtime();
            GnssAlgoManager.this.satelliteTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        }

        @Override
        public void onFirstFix(int i) {

        }

        @Override
        public void onStarted() {

        }

        @Override
        public void onStopped() {

        }
    };

    /**
     * Before ready this discards queued requests; afterwards message 1 stops collection but leaves
     * algoRequests untouched.
     */
    public void stop() {
        synchronized (pendingRequests) {
            if (!ready) {
                pendingRequests.clear();// stopped before the thread was ready: what was kept is not sent
                return;
            }
        }
        postMessage(1, 0, null);
    }

    public void updateExternalLocation(AmapLocation location) {
        // Stored as a copy whose UTC time is overwritten with the current time, while the detector
        // receives the original object.
        this.externalLocation = new AmapLocation(location);
        externalLocation.setLocationUtcTime(AmapContext.getPlatformStatus().getCurrentTimeMillis());

        if (detector != null) {
            detector.feedLocation(location);
        }
    }

    /**
     * Also sets GnssAlgoConfig.locationIntervalThreshold to 90% of the interval: 900 for high
     * frequency, 4500 otherwise.
     */
    public void setHighFrequency(boolean highFrequency) {
        this.highFrequency = highFrequency;
        GnssAlgoConfig.locationIntervalThreshold = highFrequency ? 1000 * 0.9f : 5000 * 0.9f;
    }

    /**
     * Does nothing before ready, since no thread or handler exists yet.
     */
    public void destroy() {
        if (!ready) {
            return;
        }
        tickRunning = false;
        // The handler is swapped out under the write lock, so postMessage callers either finish
        // first or see null.
        handlerLock.writeLock().lock();
        AmapHandler amapHandler = handler;
        handler = null;
        handlerLock.writeLock().unlock();

        // Pending messages and ticks are cleared, then message 4 is queued as the only remaining
        // work to shut the thread down.
        if (amapHandler != null) {
            amapHandler.removeCallbacksAndMessages(null);
            amapHandler.sendMessage(4);
        }
        // After this, public calls queue into pendingRequests again.
        ready = false;
    }

}
