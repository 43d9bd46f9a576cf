/*
 * Produces an offline network location from a scan fingerprint and feeds each scan back into the
 * shared offline cache. locate looks up the cell cache entry and builds a Wi-Fi result from the
 * freshest access points. Unless the call is sync, it asks OfflineResolver for a position; it then
 * logs the inputs, saves both entries and filters the position by window. When the product id is
 * 8, start creates a handler thread, and saves are posted to it once its handler exists; otherwise
 * saves run on the caller's thread. correct rebuilds the same entries and hands them to
 * LocationCorrector.
 */
package com.amap.location.offline2;

import com.amap.location.offline.Config;
import com.amap.location.offline.LocationEngine;
import com.amap.location.offline.Settings2;
import com.amap.location.offline.record.EventRecorder;
import com.amap.location.offline.util.FingerprintHasher;
import com.amap.location.offline.util.NetworkFormatter;
import com.amap.location.offline.locate.bean.ApEntry;
import com.amap.location.offline.locate.bean.OfflineResult;
import com.amap.location.offline.locate.bean.QueryEntry;
import com.amap.location.offline.locate.cache.OfflineCache;
import com.amap.location.offline.locate.scheduler.OfflineScheduler;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class OfflineLocator {

    // Orders wifis by signal strength, strongest first
    private static class WifiRssiComparator implements Comparator {

        /**
         * The arguments are swapped in Integer.compare so that the higher rssi sorts first, for
         * example -40 before -70.
         */
        public int compareByRssi(AmapWifi wifi, AmapWifi other) {
            return Integer.compare(other.rssi, wifi.rssi);
        }
        @Override
        public int compare(Object wifi, Object other) {
            return this.compareByRssi((AmapWifi) wifi, (AmapWifi) other);
        }
    }

    private OfflineScheduler scheduler;
    private LocationEngine engine;
    private Settings2 settings;
    private WifiRssiComparator wifiSorter;
    /**
     * Counts saves since the last cache trim. It is changed only in saveResult, which may run on
     * either the handler thread or the caller's thread.
     */
    private int pendingCount;
    private AmapHandlerThread handlerThread;
    /**
     * Set asynchronously once the looper is ready and cleared by stop; while it is null, locate
     * saves inline.
     */
    private AmapHandler handler;


    public OfflineLocator(LocationEngine engine, Settings2 settings) {
        this.wifiSorter = new WifiRssiComparator();
        this.pendingCount = 0;
        this.engine = engine;
        this.settings = settings;
        this.scheduler = new OfflineScheduler(engine, settings);
    }

    /**
     * Both the fingerprint key and its hash are passed to the cache lookup, so the same scan
     * always produces the same lookup.
     */
    private QueryEntry toCacheEntry(AmapFps fps) {
        String key = FingerprintHasher.keyOf(fps);
        long hash = FingerprintHasher.hash(key);
        return OfflineCache.getInstance().find(key, hash);
    }

    /**
     * hasThreshold is window > 0, passed in from locate. With a threshold, positions from the file
     * cache are counted and discarded. Any other non-null position is counted under one of two
     * ids, depending on hasThreshold, and returned. Null passes through without being counted.
     */
    private AmapLocationNetwork filterNetwork(boolean hasThreshold, AmapLocationNetwork network) {
        if (network == null) {
            return null;
        }
        if (hasThreshold && "file".equals(network.getCacheType())) {
            UpTunnel.addCount(100507);
            return null;
        }
        UpTunnel.addCount(hasThreshold ? 100035 : 100036);
        return network;
    }

    private String collectWifis(AmapFps fps, OfflineResult result) {
        StringBuilder macs = new StringBuilder();
        if (fps.wifis.size() > 0) {
            ArrayList<AmapWifi> wifis = new ArrayList<AmapWifi>();
            for (AmapWifi wifi : fps.wifis) {
                if (wifi == null) continue;
                // Age is measured in whole seconds since the wifi's last update. A wifi at or over
                // the configured maximum age is dropped, as are null entries.
                int age = (int) ((AmapContext.getPlatformStatus().getCurrentTimeMillis() - wifi.lastUpdateUtcMills) / 1000L);
                if (age >= Config.getInstance().getWifiMaxAge()) continue;
                wifis.add(wifi);
            }
            Collections.sort(wifis, this.wifiSorter);
            // At most the 30 strongest wifis are kept, so 45 fresh wifis give a count of 30.
            // wifiCount is set before hash filtering, so it also counts entries that are skipped
            // below.
            int count = Math.min(wifis.size(), 30);
            result.wifiCount = count;
            boolean first = true;
            for (int i = 0; i < count; ++i) {
                AmapWifi wifi = wifis.get(i);
                if (wifi == null) continue;
                long macHash = FingerprintHasher.hash(wifi.mac);
                // Entries whose hash is -1 are left out of both the joined string and the map.
                if (macHash == -1L) continue;
                // The first flag puts commas only between hashes, as in 101,202,303, with no
                // leading comma.
                if (first) {
                    first = false;
                } else {
                    macs.append(',');
                }
                macs.append(macHash);
                ApEntry ap = new ApEntry();
                ap.macHash = macHash;
                ap.mac = wifi.mac;
                ap.rssi = wifi.rssi;
                // The map is keyed by hash, so two wifis with equal hashes keep only the later
                // one, which is the weaker or equal one in sorted order.
                result.aps.put(macHash, ap);
            }
        }
        return macs.toString();
    }

    private String buildLogLine(AmapFps fps,
                                AmapLocationNetwork network,
                                OfflineResult result,
                                QueryEntry query,
                                int window,
                                boolean sync) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(AmapContext.getPlatformStatus().getCurrentTimeMillis());
            // Fields are separated by semicolons in this order: time, window, sync, the braced
            // list of cells that are both newApi and main, the formatted position, the access
            // point map and the cache entry.
            sb.append(";").append(window).append(";").append(sync).append(";{");
            for (AmapCell cell : fps.cells) {
                if (cell.newApi && cell.main) {
                    sb.append(cell.toString());
                }
            }
            sb.append("};").append(NetworkFormatter.format(network));
            sb.append(";").append(result.aps.toString());
            sb.append(";").append(query.toString());
            return sb.toString();
        } catch (Exception e) {
            ALLog.d(e);
            return "";
        }
    }

    private void saveResult(QueryEntry query, OfflineResult result) {
        LocationCorrector.saveCellResult(query);
        LocationCorrector.saveWifiResult(result);
        EventRecorder.getInstance().record(query);
        // The cache is trimmed on every 21st save, because the counter must exceed 20 before it
        // resets to zero.
        ++this.pendingCount;
        if (this.pendingCount > 20) {
            OfflineCache.getInstance().trim();
            this.pendingCount = 0;
        }
    }

    private OfflineResult buildResult(AmapFps fps) {
        OfflineResult result = new OfflineResult();
        String macs = this.collectWifis(fps, result);
        // The result is stored under the comma-joined hash string, so identical sets of access
        // points share one key, and a scan with no usable wifis uses an empty key.
        OfflineCache.getInstance().put(macs, result);
        return result;
    }

    public AmapLocationNetwork locate(AmapFps fps, int window, boolean sync) {
        try {
            final QueryEntry query = this.toCacheEntry(fps);
            final OfflineResult result = this.buildResult(fps);
            AmapLocationNetwork network = null;
            // In sync mode no position is resolved, so network stays null and the call returns
            // null after logging and saving.
            if (!sync) {
                network = OfflineResolver.resolve(query, result, window);
            }
            String line = "locoff:" + this.buildLogLine(fps, network, result, query, window, sync);
            ALLog.i("offcore", line);
            if (this.settings.isReportEnabled()) {
                UpTunnel.reportBlockData(100524, line.getBytes());
            }
            // Reading the field once means a stop that clears it between the check and the post
            // cannot cause a null dereference here.
            AmapHandler handler = this.handler;
            if (HeaderConfig.getProductId() == 8 && handler != null) {
                // The posted task saves the exact query and result objects that were just used for
                // resolving.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        saveResult(query, result);
                    }
                });
            } else {
                this.saveResult(query, result);
            }
            // A positive window turns on the file-cache filter in filterNetwork.
            return this.filterNetwork(window > 0, network);
        } catch (Throwable e) {
            ALLog.e("offcore", e);
            return null;
        }
    }

    public void start() {
        this.scheduler.start();
        if (HeaderConfig.getProductId() == 8) {
            this.handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("offlineTrainLocatioin", 10, new OnLooperPrepared() {
                @Override
                public void onAmapLooperPrepared(AmapLooper looper) {
                    // Until this callback runs, the handler field is null, so locate calls made
                    // right after start save inline.
                    handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
                }
            });
            this.handlerThread.start();
        }
    }

    public void correct(AmapFps fps, AmapLocationNetwork network, String trace) {
        // The cache is not judged against a fix less precise than the configured limit, nor when
        // there are no settings or no fix.
        if (network == null || this.settings == null || network.getAccuracy() > this.settings.getAccuracyLimit()) {
            return;
        }
        QueryEntry query = this.toCacheEntry(fps);
        OfflineResult result = this.buildResult(fps);
        LocationCorrector.correctLocation(this.engine, query, result, network, trace);
    }

    public void stop() {
        this.scheduler.stop();
        if (HeaderConfig.getProductId() == 8) {
            if (this.handler != null) {
                this.handler.removeCallbacksAndMessages(null);
                // With the handler nulled, saves from later locate calls run on the calling
                // thread.
                this.handler = null;
            }
            if (this.handlerThread != null) {
                this.handlerThread.quitThread();
            }
        }
    }

    public void pause() {
        this.scheduler.pause();
    }

    public void resume() {
        this.scheduler.resume();
    }
}
