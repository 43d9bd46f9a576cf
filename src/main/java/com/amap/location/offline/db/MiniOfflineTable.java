package com.amap.location.offline.db;

import com.amap.location.support.db.IDbHelper;

/**
 * Table LCL of lowLocation.db: the cells the mini offline location learned.
 */
public class MiniOfflineTable {

    public static void create(IDbHelper dbHelper) throws Exception {
        dbHelper.execSQL("CREATE TABLE IF NOT EXISTS LCL (id INTEGER PRIMARY KEY, main INTEGER, lat INTEGER,"
                + " lng INTEGER, acc INTEGER, conf INTEGER, nb TEXT, timestamp INTEGER,"
                + " frequency INTEGER DEFAULT 0)");
    }
}
