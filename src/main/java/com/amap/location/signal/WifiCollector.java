/*
 * Keeps the latest wifi scan list and the connected access point's MAC, driven by a handler whose
 * message codes 0, 1 and 2 start, stop and scan. The request methods only post or remove messages;
 * the handler thread registers listeners, starts scans and clears state. Each sorted scan result
 * replaces the list under lock and is handed to ScanCache, and when tracking is enabled the next
 * scan is scheduled scanInterval milliseconds later. Posting scan and stop messages takes the read
 * lock of rwLock, while posting start and the stop handler's clearing of the queue take the write
 * lock, so a start message cannot be posted while that clearing is under way.
 */
package com.amap.location.signal;

import com.amap.location.cache.ScanCache;
import com.amap.location.collection.CollectConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.fpsage.AgeEstimatorManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.signal.wifi.AmapWifiListener;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.json.JSONObject;

public class WifiCollector {
    private AmapHandler handler;
    private final Object lock = new Object();
    /**
     * Guarded by lock, because the listener writes it and getSnapshot reads it from other threads.
     */
    private List<AmapWifi> wifis = new ArrayList();
    /**
     * Wall-clock milliseconds of the last sorted scan result, reset to 0 on stop.
     */
    private long lastScanTime = 0L;
    /**
     * -1 when there is no connection info.
     */
    private long connectedMac = -1L;
    /**
     * Fixed at construction from the config; when false no scans are started or scheduled.
     */
    private boolean scanEnabled;
    /**
     * Delay in milliseconds between a scan result and the next scan.
     */
    private int scanInterval;
    private ReentrantReadWriteLock rwLock;
    private PhoneStatListener phoneStatListener = new PhoneStatListener() {
        public long getAction() {
            // onChange compares flags with this value for equality, so combined flags are ignored.
            return 16L;
        }

        public void onChange(long flags, JSONObject values) {
            if(flags == this.getAction()) {
                // Posted so that connection info is read on the handler thread, like the other
                // state updates.
                WifiCollector.this.handler.post(new Runnable() {
                    public void run() {
                        WifiCollector.this.updateConnectionInfo();
                    }
                });
            }

        }
    };
    private AmapWifiListener wifiListener = new AmapWifiListener() {
        public void onWifiInfoChanged(List<AmapWifi> wifis, boolean sorted) {
            try {
                // Only sorted results replace the list; unsorted ones still lead to the next scan
                // being scheduled.
                if(sorted) {
                    synchronized(WifiCollector.this.lock) {
                        AgeEstimatorManager.getInstance().updateWifi(wifis);
                        WifiCollector.this.lastScanTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
                        WifiCollector.this.wifis.clear();
                        // The list is cleared and refilled in place, so ScanCache gets this
                        // collector's own list object.
                        WifiCollector.this.wifis.addAll(wifis);
                        ScanCache.updateWifis(WifiCollector.this.wifis);
                    }
                }

                if(!WifiCollector.this.scanEnabled) {
                    return;
                }

                // Schedule the next scan after the configured interval
                WifiCollector.this.rwLock.readLock().lock();

                try {
                    // Removing first keeps one pending scan: with a 10000 ms interval, a result at
                    // time t leaves one scan queued for t + 10000.
                    WifiCollector.this.handler.removeMessages(2);
                    WifiCollector.this.handler.sendEmptyMessageDelayed(2, WifiCollector.this.scanInterval);
                } finally {
                    WifiCollector.this.rwLock.readLock().unlock();
                }
            } catch (Throwable e) {
                ALLog.e("WifiScanner", e);
            }

        }
    };

    private void updateConnectionInfo() {
        AmapWifi info = AmapContext.getSignalManager().getWifi().getConnectionInfo();
        // info.mac is the connected access point's MAC stored as a long.
        this.connectedMac = info != null?info.mac:-1L;
        AgeEstimatorManager.getInstance().updateWifi(info);
    }

    private void registerListeners() {
        AmapContext.getSignalManager().getWifi().addWifiChangedListener(this.wifiListener, this.handler.getLooper());
        AmapContext.getSignalManager().getPhoneStat().addStatusListener(this.phoneStatListener, this.handler.getLooper());
    }

    /**
     * Clearing the list and time first means a snapshot taken after stop is empty with timestamp
     * 0.
     */
    private void unregisterListeners() {
        synchronized(this.lock) {
            this.lastScanTime = 0L;
            if(this.wifis != null) {
                this.wifis.clear();
            }
        }

        AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this.phoneStatListener);
        AmapContext.getSignalManager().getWifi().removeWifiChangedListener(this.wifiListener);
    }

    private void scanWifi() {
        // Scans need tracking enabled and wifi switched on; scan-always availability alone is not
        // enough here, unlike in isWifiAvailable.
        if(this.scanEnabled) {
            if(!AmapContext.getSignalManager().getWifi().isWifiEnabled()) {
                return;
            }

            try {
                AmapContext.getSignalManager().getWifi().startScan();
            } catch (Exception e) {
                ALLog.e("WifiScanner", e);
            }
        }

    }

    WifiCollector(CollectConfig.FpsConfig config, AmapLooper looper) {
        this.scanEnabled = config.isTrackOpen();
        this.scanInterval = config.getTimeoutMs();
        // The handler sends every message to WifiMessageHandler on the given looper.
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new WifiCollector.WifiMessageHandler());
        this.rwLock = new ReentrantReadWriteLock();
    }

    void requestStart() {
        // The write lock keeps this post apart from the queue clearing in the stop handler.
        this.rwLock.writeLock().lock();

        try {
            this.handler.sendMessage(0);
        } finally {
            this.rwLock.writeLock().unlock();
        }

    }

    void requestStop() {
        this.rwLock.readLock().lock();

        try {
            this.handler.sendMessage(1);
        } finally {
            this.rwLock.readLock().unlock();
        }

    }

    void requestScan() {
        this.rwLock.readLock().lock();

        try {
            // Unlike the listener, which replaces a pending scan, this leaves an already queued
            // scan alone, so repeated calls add nothing.
            if(!this.handler.hasMessages(2)) {
                this.handler.sendMessage(2);
            }
        } finally {
            this.rwLock.readLock().unlock();
        }

    }

    void cancelScan() {
        this.rwLock.readLock().lock();

        try {
            this.handler.removeMessages(2);
        } finally {
            this.rwLock.readLock().unlock();
        }

    }

    long getConnectedMac() {
        return this.connectedMac;
    }

    boolean isWifiAvailable() {
        // Counts as available when wifi is on or scanning is allowed while it is off.
        return AmapContext.getSignalManager().getWifi().isWifiEnabled() || AmapContext.getSignalManager().getWifi().isScanAlwaysAvailable();
    }

    /**
     * Returns a copy taken under lock, so callers can iterate without locking; timestamp stays 0
     * when there is no scan result.
     */
    WifiCollector.WifiSnapshot getSnapshot() {
        WifiCollector.WifiSnapshot snapshot = new WifiCollector.WifiSnapshot();
        synchronized(this.lock) {
            if(this.wifis != null) {
                snapshot.wifis.addAll(this.wifis);
                snapshot.timestamp = this.lastScanTime;
            }

            return snapshot;
        }
    }

    // Messages: 0 start, 1 stop, 2 scan
    private final class WifiMessageHandler implements OnHandleMessage {
        private WifiMessageHandler() {
        }

        public void handleMessage(int msg, int arg0, int arg1, Object attach) {
            try {
                switch(msg) {
                    case 0:
                        // Listeners are registered before the first scan so its result reaches
                        // wifiListener.
                        WifiCollector.this.registerListeners();
                        WifiCollector.this.scanWifi();
                        WifiCollector.this.updateConnectionInfo();
                        break;
                    case 1:
                        // Listeners go first; then the write lock waits for scan posts in progress
                        // before every queued message and posted runnable is dropped, including
                        // scans and connection updates.
                        WifiCollector.this.unregisterListeners();
                        WifiCollector.this.rwLock.writeLock().lock();

                        try {
                            WifiCollector.this.handler.removeCallbacksAndMessages(null);
                        } finally {
                            WifiCollector.this.rwLock.writeLock().unlock();
                        }
                        break;
                    case 2:
                        WifiCollector.this.scanWifi();
                }
            } catch (Throwable e) {
                ALLog.e("WifiScanner", e);
            }

        }
    }

    /**
     * A copy of the wifi list together with the time of the scan it came from.
     */
    static class WifiSnapshot {
        long timestamp;
        List<AmapWifi> wifis = new ArrayList();

        WifiSnapshot() {
        }
    }
}
