package com.amap.location.offline.locate.cache;

import com.amap.location.offline.locate.bean.ApEntry;
import com.amap.location.offline.locate.bean.OfflineResult;
import com.amap.location.offline.locate.bean.QueryEntry;
import com.amap.location.support.util.TextUtils;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Offline cell and access point entries, by hash: those the offline packs bring (see LocationEngine)
 * and those the queries met without a position.
 */
public class OfflineCache {

    private static final OfflineCache INSTANCE = new OfflineCache();

    private final HashMap<Long, QueryEntry> cells = new HashMap<Long, QueryEntry>();
    private final HashMap<Long, ApEntry> aps = new HashMap<Long, ApEntry>();

    public static OfflineCache getInstance() {
        return INSTANCE;
    }

    public synchronized QueryEntry find(String key, long hash) {
        QueryEntry entry = cells.get(hash);
        if (entry == null) {
            entry = new QueryEntry();
            entry.cellId = key;
            entry.hash = hash;
        }
        return entry;
    }

    // Gives the scan's known access points their positions and lists them for the engine
    public synchronized void put(String macs, OfflineResult result) {
        if (TextUtils.isEmpty(macs)) {
            return;
        }
        for (ApEntry ap : result.aps.values()) {
            ApEntry known = aps.get(ap.macHash);
            if (known == null || !known.hasLoc) {
                continue;
            }
            ap.hasLoc = true;
            ap.level = known.level;
            ap.lonRaw = known.lonRaw;
            ap.latRaw = known.latRaw;
            ap.accuracy = known.accuracy;
            if (result.macs.length() > 0) {
                result.macs.append(';');
            }
            result.macs.append(ap.lonRaw).append(',').append(ap.latRaw).append(',')
                    .append(ap.accuracy).append(',').append(ap.rssi);
            result.window++;
        }
    }

    public synchronized void add(QueryEntry query) {
        if (query != null && query.hash != -1L) {
            cells.put(query.hash, query);
        }
    }

    public synchronized void add(ApEntry ap) {
        if (ap != null && ap.macHash != -1L) {
            aps.put(ap.macHash, ap);
        }
    }

    public synchronized void addResult(OfflineResult result) {
        for (ApEntry ap : result.aps.values()) {
            if (!aps.containsKey(ap.macHash)) {
                add(ap);
            }
        }
    }

    public synchronized void remove(QueryEntry query) {
        cells.remove(query.hash);
    }

    // Drops the entries the queries met without a position
    public synchronized void trim() {
        for (Iterator<QueryEntry> it = cells.values().iterator(); it.hasNext(); ) {
            if (!it.next().hasLoc) {
                it.remove();
            }
        }
        for (Iterator<ApEntry> it = aps.values().iterator(); it.hasNext(); ) {
            if (!it.next().hasLoc) {
                it.remove();
            }
        }
    }
}
