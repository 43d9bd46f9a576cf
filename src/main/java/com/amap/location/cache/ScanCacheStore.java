/*
 * Keeps the most recent cell scan and the most recent Wi-Fi scan, each as a pair of HashMaps from
 * key to signal, time and dirty flag. An update merges the new scan against the current primary
 * map into the backup map, swaps the two maps and clears the old primary. As a result, only keys
 * present in the latest scan survive. Lookups turn an entry into a signed age in seconds between
 * its stored time and the platform clock. Cell maps are guarded by readLock and Wi-Fi maps by
 * writeLock during updates and clears, while lookups lock the map object itself.
 */
package com.amap.location.cache;

import com.amap.location.support.AmapContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ScanCacheStore {

    /**
     * Created lazily by getInstance with double-checked locking on classLock. Because the field is
     * volatile, other threads see the fully constructed instance.
     */
    private static volatile ScanCacheStore instance;

    private static Object classLock = new Object();

    private Object readLock = new Object();
    private Object writeLock = new Object();
    private Map<Long, CacheEntry> primaryMap = new HashMap<>();
    private Map<Long, CacheEntry> backupMap = new HashMap<>();

    private Map<Long, CacheEntry> wifiPrimaryMap = new HashMap<>();
    private Map<Long, CacheEntry> wifiBackupMap = new HashMap<>();

    private ScanCacheStore() {
    }

    public static ScanCacheStore getInstance() {
        if (instance == null) {
            synchronized (classLock) {
                if (instance == null) {
                    instance = new ScanCacheStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns 0 for an unknown key. Otherwise the age is (now - time) / 1000, clamped to 1..32767
     * and negated when the entry is not dirty. Example: an entry stored 5500 ms ago with dirty
     * false gives -5. A time in the future still clamps to 1, or -1 when not dirty.
     */
    private short getSignalAge(Map<Long, CacheEntry> cache, long losBit) {
        short ageInS = 0;
        synchronized (cache) {
            CacheEntry entry = cache.get(losBit);
            if (entry != null) {
                ageInS = (short) Math.max(1, Math.min(Short.MAX_VALUE, (nowMillis() - entry.time) / 1000));
                if (!entry.dirty) {
                    ageInS = (short) -ageInS;
                }

            }
            return ageInS;
        }
    }

    /**
     * Writes one entry per scanned key into targetMap, which callers pass in empty. If a key
     * appears twice in the scan, the later item wins.
     */
    private void mergeEntries(List<ScanEntry> scanList, Map<Long, CacheEntry> sourceMap, Map<Long, CacheEntry> targetMap) {
        nowMillis();
        int sourceLen = sourceMap.size();
        Iterator<ScanEntry> iterator = scanList.iterator();
        // With no previous scan, every entry starts clean (dirty false), so a first scan reports
        // negative ages.
        if (sourceLen == 0) {// fast copy
            while (iterator.hasNext()) {
                ScanEntry e = iterator.next();
                CacheEntry entry = new CacheEntry();
                entry.signal = e.getSignal();
                entry.time = e.getTime();
                entry.dirty = false;
                targetMap.put(e.getKey(), entry);
            }
        } else {
            // new or changed entries take the scan's signal and time and are marked dirty
            while (iterator.hasNext()) {
                ScanEntry e = iterator.next();
                long losBit = e.getKey();
                CacheEntry prevEntry = sourceMap.get(losBit);
                if (prevEntry == null) {
                    prevEntry = new CacheEntry();
                    prevEntry.signal = e.getSignal();
                    prevEntry.time = e.getTime();
                    prevEntry.dirty = true;
                } else if (prevEntry.signal != e.getSignal()) {
                    prevEntry.signal = e.getSignal();
                    prevEntry.time = e.getTime();
                    prevEntry.dirty = true;
                }
                // Reused entries are the same objects held in sourceMap, which the caller clears
                // right after the swap.
                targetMap.put(losBit, prevEntry);
            }
        }
    }

    private static long nowMillis() {
        return AmapContext.getPlatformStatus().getCurrentTimeMillis();
    }


    short getCellSignal(long compositeKey) {
        return getSignalAge(primaryMap, compositeKey);
    }

    /**
     * An empty list returns before the swap, so an empty scan does not wipe the cache.
     */
    void updateCells(List<ScanEntry> scanList) {
        if (scanList == null || scanList.isEmpty()) {
            return;
        }
        synchronized (readLock) {
            mergeEntries(scanList, primaryMap, backupMap);
            Map<Long, CacheEntry> tmp = primaryMap;
            primaryMap = backupMap;
            backupMap = tmp;
            // tmp is the old primary. Clearing it leaves backupMap empty for the next merge, which
            // is how keys missing from this scan get dropped.
            tmp.clear();
        }
    }

    short getWifiSignal(long compositeKey) {
        return getSignalAge(wifiPrimaryMap, compositeKey);
    }

    /**
     * Only the primary maps need clearing, because the backups are already empty after each
     * update. The next update then takes the fast-copy path.
     */
    void clearAll() {
        synchronized (readLock) {
            primaryMap.clear();
        }
        synchronized (writeLock) {
            wifiPrimaryMap.clear();
        }
    }

    void updateWifis(List<ScanEntry> scanList) {
        if (scanList == null || scanList.isEmpty()) {
            return;
        }
        synchronized (writeLock) {
            mergeEntries(scanList, wifiPrimaryMap, wifiBackupMap);
            Map<Long, CacheEntry> tmp = wifiPrimaryMap;
            wifiPrimaryMap = wifiBackupMap;
            wifiBackupMap = tmp;
            tmp.clear();
        }
    }

    /**
     * signal is the last value seen, and time is the scan time when that value first appeared.
     * dirty is true when the key was new or its signal changed after a non-empty scan.
     */
    private static class CacheEntry {

        int signal;
        long time;
        boolean dirty;

    }

}
