/*
 * Stores cell positions in the table LCL of "lowLocation.db" behind a lazily created singleton.
 * The table is created on create or upgrade and rebuilt, at most three times per instance, when an
 * operation reports it missing. Reads and writes select rows by a comma-separated id list placed
 * in an IN clause. Each operation runs in its own transaction. Lookups also raise hit counts, and
 * trimOldest and deleteExpired age records out by timestamp (in seconds) and frequency. Only the
 * write lock of the read-write lock is used, around bumpFrequency and saveRecords.
 */
package com.amap.location.offline.db;

import com.amap.location.offline.OfflineConfig;
import com.amap.location.offline.mini.model.CellRecord;
import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class MiniOfflineDatabase {
    private IDbHelper dbHelper;
    //minidb如果重建表超过3次，不再重建
    private int retryCount = 0;
    private ReadWriteLock lock;

    /**
     * queryRecords and markMatched read columns by position, so this order must match the indexes
     * used there; frequency is selected but not read.
     */
    private final static String[] COLUMNS = {"id", "main", "lat", "lng", "acc", "conf", "nb", "timestamp", "frequency"};

    private MiniOfflineDatabase() {
        dbHelper = AmapContext.getDbManager().getDbHelper("lowLocation.db", 2);
        dbHelper.initDb(new OnInitDbListener(){
            @Override
            public void onCreate() {
                createTables();
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
                createTables();
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {

            }
        });
        lock = new ReentrantReadWriteLock();
    }

    private static volatile MiniOfflineDatabase INSTANCE;

    /**
     * Double-checked locking; the volatile field makes a fully constructed instance visible to
     * other threads.
     */
    public static MiniOfflineDatabase getInstance() {
        if (INSTANCE == null) {
            synchronized (MiniOfflineDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = new MiniOfflineDatabase();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Clears the shared values object first, so that the fields of an earlier record cannot leak
     * into this insert. frequency is not written here.
     */
    private AmapContentValues fillValues(AmapContentValues contentValues, CellRecord toInsert) {
        contentValues.clear();
        contentValues.put("id", toInsert.id);
        contentValues.put("main", toInsert.main ? 1 : 0);
        contentValues.put("lat", toInsert.lat);
        contentValues.put("lng", toInsert.lng);
        contentValues.put("acc", toInsert.acc);
        contentValues.put("conf", toInsert.conf);
        contentValues.put("nb", toInsert.nb);
        contentValues.put("timestamp", toInsert.timestamp);
        return contentValues;
    }

    //命中的记录使用次数加一，并刷新时间戳
    private void bumpFrequency(String cellKeys) {
        if (TextUtils.isEmpty(cellKeys)) {
            return;
        }
        lock.writeLock().lock();
        try {
            String sqlStr = "update LCL set frequency = frequency + 1 , " + "timestamp = " + (AmapContext.getPlatformStatus().getCurrentTimeMillis() / 1000) + " where id in (" + cellKeys + ")";
            dbHelper.execSQL(sqlStr);
        } catch (Throwable t) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(t));
        } finally {
            lock.writeLock().unlock();
        }
    }

    /**
     * The conflict mode passed to insertWithOnConflict depends on ignoreConflict. If the table is
     * missing, the rebuild is attempted but this row is not inserted.
     */
    private void insertRecord(String TABLE, AmapContentValues contentValues, boolean ignoreConflict) {
        try {
            if (ignoreConflict) {
                dbHelper.insertWithOnConflict(TABLE, null, contentValues, 4);
            } else {
                dbHelper.insertWithOnConflict(TABLE, null, contentValues, 5);
            }
        } catch (TableNotExistException e) {
            recoverFromMissingTable();
        }
    }

    private void createTables() {
        try {
            if (dbHelper != null) {
                MiniOfflineTable.create(dbHelper);
            }
        } catch (Exception e) {
            ALLog.w("MiniOfflineDatabase",ALLog.getStackTraceString(e));
        }
    }

    private void recoverFromMissingTable() {
        // 表不存在时尝试重建
        if (retryCount < 3) {
            retryCount++;
            createTables();
        }
    }

    /**
     * Returns records whose id is in cellKeys and whose effective confidence is at least
     * softConfidence. Main-cell rows count as 100. Other rows count as 100 when their stored Wi-Fi
     * string contains any current key as text, and otherwise keep their stored conf. Errors give
     * whatever was collected so far, or an empty list, never null.
     */
    public List<CellRecord> queryRecords(String cellKeys, List<Long> bssids, int softConfidence) {
        final List<CellRecord> result = new ArrayList<>();
        IAmapCursor cursor = null;
        try {
            dbHelper.beginTransaction();
            String where = "id IN (" + cellKeys + ")";
            cursor = dbHelper.query("LCL", COLUMNS, where, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long cell = cursor.getLong(0);
                    boolean main = cursor.getInt(1) == 1 ? true : false;
                    int lat = cursor.getInt(2);
                    int lng = cursor.getInt(3);
                    int acc = cursor.getInt(4);
                    int conf = main ? 100 : cursor.getInt(5);
                    String nb = cursor.getString(6);
                    long timestamp = cursor.getLong(7);
                    // 与当前wifi有交集时置信度记为100
                    if (conf < 100 && bssids != null && bssids.size() > 0 && !TextUtils.isEmpty(nb)) {
                        for (Long item : bssids) {
                            String itemValue = String.valueOf(item);
                            if (nb.contains(itemValue)) {
                                conf = 100;
                                break;
                            }
                        }
                    }
                    if (conf >= softConfidence) {
                        CellRecord item = new CellRecord(main, true, cell, lat, lng, acc, conf, nb, timestamp);
                        result.add(item);
                    }
                    cursor.moveToNext();
                }
            }
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            recoverFromMissingTable();
        } catch (Throwable t) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.endTransaction();
            } catch (Throwable e2) {
                ALLog.d(e2);
            }
        }
        // Runs after the read transaction has ended, and runs even when the query failed, so every
        // looked-up id gets its frequency and timestamp refreshed.
        bumpFrequency(cellKeys);
        return result;
    }

    /**
     * Sets existsInDb on the map entries whose id already has a row. Entries with no row keep
     * their current flag, which saveRecords reads to choose update or insert.
     */
    public void markMatched(String cellKeys, Map<Long, CellRecord> itemMap) {
        IAmapCursor cursor = null;
        try {
            dbHelper.beginTransaction();
            String where = "id IN (" + cellKeys + ")";
            cursor = dbHelper.query("LCL", COLUMNS, where, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long cell = cursor.getLong(0);
                    CellRecord item = itemMap.get(cell);
                    if (item != null) {
                        item.existsInDb = true;
                    }
                    cursor.moveToNext();
                }
            }
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException e1) {
            recoverFromMissingTable();
        } catch (Throwable t) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.endTransaction();
            } catch (Throwable e2) {
                ALLog.d(e2);
            }
        }
    }

    /**
     * Writes all records in one transaction while holding the write lock. If any statement throws,
     * the loop stops, the transaction is not marked successful and the lock is still released.
     */
    public void saveRecords(Map<Long, CellRecord> itemMap) {
        if (itemMap == null || itemMap.size() <= 0) {
            return;
        }

        AmapContext.getPlatformStatus().getElapsedRealtime();
        Iterator itemMaps = itemMap.entrySet().iterator();
        AmapContentValues contentValues = new AmapContentValues();
        lock.writeLock().lock();

        try {
            dbHelper.beginTransaction();
            while (itemMaps.hasNext()) {
                Map.Entry<Long, CellRecord> next = (Map.Entry<Long, CellRecord>) itemMaps.next();
                CellRecord item = next.getValue();
                if (item == null) {
                    continue;
                }
                if (item.existsInDb) {
                    // The conf guard means an existing row is overwritten only when the new
                    // confidence is at least the stored one. For example, stored 80 and new 45
                    // leaves the row unchanged, frequency included.
                    String sqlStr = "update LCL set main =  " + (item.main ? 1 : 0) + " , " + "lat =  " + item.lat + " , " + "lng =  " + item.lng + " , " + "acc =  " + item.acc + " , " + "conf =  " + item.conf + " , " + "timestamp =  " + item.timestamp + " , " + "frequency = frequency +1 where id = " + item.id + " and conf <= " + item.conf;
                    dbHelper.execSQL(sqlStr);
                } else {
                    fillValues(contentValues, item);
                    // New rows go in with ignoreConflict set, so a row that appeared since
                    // markMatched is not replaced.
                    insertRecord("LCL", contentValues, true);
                }
            }

            dbHelper.setTransactionSuccessful();
        } catch (Throwable t) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(t));
        } finally {
            try {
                dbHelper.endTransaction();
            } catch (Throwable e) {
                ALLog.d(e);
            }
            lock.writeLock().unlock();
        }
    }

    /**
     * Orders by newest timestamp, then by highest frequency, and uses an SQLite LIMIT with an
     * offset of maxRecordCount and a count of -1. This skips the rows to keep and returns the
     * rest, which are deleted one by one; with N+20 rows, the 20 lowest-ranked go.
     */
    public void trimOldest() {
        IAmapCursor cursor = null;
        try {
            dbHelper.beginTransaction();
            String orderBy = "timestamp" + " DESC,frequency DESC" + " LIMIT " + OfflineConfig.maxRecordCount + ", -1";
            cursor = dbHelper.query("LCL",
                    new String[]{"id"}, null, null, orderBy, null);
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    long rowId = cursor.getLong(0);
                    dbHelper.delete("LCL", "id=?", new String[]{String.valueOf(rowId)});
                    cursor.moveToNext();
                }
            }
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException e1) {
            recoverFromMissingTable();
        } catch (Throwable t) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(t));
        } finally {
            try {
                if (cursor != null) {
                    cursor.close();
                }
                dbHelper.endTransaction();
            } catch (Throwable e2) {
                ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(e2));
            }

        }
    }

    /**
     * Deletes rows whose timestamp in seconds is older than now minus recordExpireSeconds.
     * Timestamps refreshed by bumpFrequency or saveRecords push a row's expiry later.
     */
    public void deleteExpired() {
        try {
            dbHelper.beginTransaction();
            long expiredTime = AmapContext.getPlatformStatus().getCurrentTimeMillis() / 1000 - OfflineConfig.recordExpireSeconds;
            dbHelper.delete("LCL", "timestamp<?", new String[]{String.valueOf(expiredTime)});
            dbHelper.setTransactionSuccessful();
        } catch (TableNotExistException e) {
            recoverFromMissingTable();
        } catch (Throwable t) {
            ALLog.w("MiniOfflineDatabase", ALLog.getStackTraceString(t));
        } finally {
            try {
                dbHelper.endTransaction();
            } catch (Throwable e2) {
                ALLog.d(e2);
            }
        }
    }
}
