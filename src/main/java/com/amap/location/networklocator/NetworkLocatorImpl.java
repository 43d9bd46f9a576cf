package com.amap.location.networklocator;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.INetworkLocator;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.nl.NetworkLocatorParam;
import com.amap.location.support.signal.ISignalManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 网络定位: 在自己的线程上按监听的间隔取当前的 Wi-Fi、基站(和蓝牙)扫描, 向定位服务请求,
 * 把结果在各监听的 looper 上交回
 */
public class NetworkLocatorImpl implements INetworkLocator {
    private static final String TAG = "netloc";
    /**
     * Minimum gap between loop rounds, in ms; shorter listener intervals are raised to this.
     */
    private static final int MIN_INTERVAL = 1000;

    private final NetworkLocatorConfig config;
    private final ApsClient client;
    /**
     * Guarded by its own monitor, which also guards looping. This lock is separate from the
     * instance lock held by start() and destroy().
     */
    private final Map<NetworkLocationListener, Record> records = new HashMap<>();
    /**
     * Written on the locator thread and read from any caller.
     */
    private volatile AmapLocationNetwork lastLocation;
    private AmapHandlerThread thread;
    private AmapHandler handler;
    private boolean looping;

    private static class Record {
        final NetworkLocationListener listener;
        final AmapHandler handler;
        /**
         * Applies to one round only: it is cleared once a round has asked for it.
         */
        boolean needReverseGeo;

        Record(NetworkLocationListener listener, AmapHandler handler, boolean needReverseGeo) {
            this.listener = listener;
            this.handler = handler;
            this.needReverseGeo = needReverseGeo;
        }
    }

    /**
     * One round serves every listener and reposts itself after the smallest interval. Example:
     * intervals of 5000 and 2000 → 2000; 300 → 1000. When records is empty the loop stops, and the
     * next requestLocationUpdates restarts it.
     */
    private final Runnable loopTask = new Runnable() {
        @Override
        public void run() {
            // Read once, so a destroy() that sets handler to null cannot break the repost.
            AmapHandler loopHandler = handler;
            List<Record> targets;
            boolean needReverseGeo = false;
            int interval = Integer.MAX_VALUE;
            synchronized (records) {
                if (records.isEmpty()) {
                    looping = false;
                    return;
                }
                // The snapshot lets locate run outside the lock. A listener removed during a round
                // may still get that round's result.
                targets = new ArrayList<>(records.values());
                for (Record record : targets) {
                    needReverseGeo |= record.needReverseGeo;
                    record.needReverseGeo = false;
                    interval = Math.min(interval, record.listener.getInterval());
                }
            }
            locate(targets, NetworkLocatorParam.getInstance().getAll(), needReverseGeo);
            if (loopHandler != null) {
                loopHandler.postDelayed(this, Math.max(MIN_INTERVAL, interval));
            }
        }
    };

    public NetworkLocatorImpl(NetworkLocatorConfig config) {
        this.config = config;
        this.client = new ApsClient(config);
    }

    /**
     * Idempotent, and synchronized so only one thread is ever created.
     */
    public synchronized void start() {
        if (thread != null) {
            return;
        }
        thread = AmapContext.getHandlerThreadManager().createHandlerThread("networklocator", 0, null);
        thread.start();
        // getAmapLooper() waits until the thread's looper is ready
        AmapLooper looper = thread.getAmapLooper();
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public synchronized void destroy() {
        synchronized (records) {
            records.clear();
            looping = false;
        }
        if (thread != null) {
            // Drops pending loop rounds and one-shot requests still waiting on the locator thread.
            handler.removeCallbacksAndMessages(null);
            thread.quitThread();
            thread = null;
            handler = null;
        }
    }

    /**
     * A repeat registration keeps its first looper and only ORs needReverseGeo in. A changed
     * interval is picked up at the next round.
     */
    @Override
    public boolean requestLocationUpdates(NetworkLocationListener listener, boolean needReverseGeo, AmapLooper looper) {
        if (listener == null) {
            return false;
        }
        // Takes the instance lock before the records lock, the same order destroy() uses.
        start();
        synchronized (records) {
            Record record = records.get(listener);
            if (record != null) {
                record.needReverseGeo |= needReverseGeo;
                return true;
            }
            records.put(listener, new Record(listener, handlerOn(looper), needReverseGeo));
            if (!looping) {
                looping = true;
                handler.post(loopTask);
            }
        }
        return true;
    }

    /**
     * A one-shot request is not kept in records and runs on its own, apart from the loop. Returns
     * false if the post fails.
     */
    @Override
    public boolean requestLocationOnce(NetworkLocationListener listener, AmapLooper looper,
                                       HashMap<String, String> params) {
        if (listener == null) {
            return false;
        }
        start();
        final List<Record> targets = new ArrayList<>();
        targets.add(new Record(listener, handlerOn(looper), false));
        final Map<String, String> extras = NetworkLocatorParam.getInstance().getAll();
        // Caller params override parameters with the same key.
        if (params != null) {
            extras.putAll(params);
        }
        return handler.post(new Runnable() {
            @Override
            public void run() {
                locate(targets, extras, false);
            }
        });
    }

    /**
     * Removing the last listener stops the loop at its next round, not at once.
     */
    @Override
    public void removeUpdates(NetworkLocationListener listener) {
        synchronized (records) {
            records.remove(listener);
        }
    }

    @Override
    public AmapLocationNetwork getLastAmapLocationNetwork() {
        return lastLocation;
    }

    /**
     * A null looper delivers results on the locator thread itself.
     */
    private AmapHandler handlerOn(AmapLooper looper) {
        return looper == null ? handler : AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    /** 在定位线程上: 取扫描, 请求, 交回结果; 没有结果时不回调 */
    private void locate(List<Record> targets, Map<String, String> extras, boolean needReverseGeo) {
        final AmapFps fps = new AmapFps();
        List<AmapBluetooth> bluetooths = null;
        ISignalManager signals = AmapContext.getSignalManager();
        // Scans are collected on a best-effort basis: any exception is logged and the request goes
        // ahead with whatever was gathered.
        try {
            if (signals != null) {
                if (signals.getWifi() != null) {
                    if (config.scanEnabled) {
                        signals.getWifi().startScan();
                    }
                    if (signals.getWifi().getScanResults() != null) {
                        fps.wifis.addAll(signals.getWifi().getScanResults());
                    }
                }
                if (signals.getTelephony() != null && signals.getTelephony().getCellList() != null) {
                    fps.cells.addAll(signals.getTelephony().getCellList());
                }
                boolean useBluetooth = false;
                for (Record record : targets) {
                    useBluetooth |= record.listener.isUseBluetooth();
                }
                // Bluetooth is read only if at least one target asked for it.
                if (useBluetooth && signals.getBluetooth() != null) {
                    bluetooths = signals.getBluetooth().getIBeaconNow(10000);
                }
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
        final AmapLocationNetwork location;
        try {
            // On an exception or a null result, no listener is called back, so listeners are never
            // told of a failure.
            location = client.locate(fps, bluetooths, extras, needReverseGeo);
        } catch (Exception e) {
            ALLog.e(TAG, e);
            return;
        }
        if (location == null) {
            ALLog.i(TAG, "no network location, cells=" + fps.cells.size() + " wifis=" + fps.wifis.size());
            return;
        }
        lastLocation = location;
        for (final Record record : targets) {
            record.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Each listener gets its own copy of the location, while the fps object is
                    // shared by all of them.
                    record.listener.onLocationChanged(copy(location), fps);
                }
            });
        }
    }

    /**
     * Only the fields listed here carry over; all others keep their defaults.
     */
    private static AmapLocationNetwork copy(AmapLocationNetwork src) {
        AmapLocationNetwork dst = new AmapLocationNetwork();
        dst.setLatitude(src.getLatitude());
        dst.setLongitude(src.getLongitude());
        dst.setAccuracy(src.getAccuracy());
        dst.setLocationUtcTime(src.getLocationUtcTime());
        dst.setLocationTickTime(src.getLocationTickTime());
        dst.setCoord(src.getCoord());
        dst.setCacheType(src.getCacheType());
        dst.setRetype(src.getRetype());
        dst.setResubtype(src.getResubtype());
        dst.setLocType(src.getLocType());
        dst.setServerTraceId(src.getServerTraceId());
        dst.setCorrect(src.isCorrect());
        return dst;
    }
}
