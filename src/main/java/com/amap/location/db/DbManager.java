/*
 * Hands out one LocationDbHelper per database name from a static cache that all DbManager
 * instances share; the version only counts on the first request for a name.
 */
package com.amap.location.db;

import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.IDbManager;

import java.util.HashMap;
import java.util.Map;

public class DbManager implements IDbManager {

    private static Map<String, IDbHelper> helperMap = new HashMap<>();

    @Override
    public IDbHelper getDbHelper(String name, int version) {
        if (helperMap.containsKey(name)) {
            return helperMap.get(name);
        } else {
            LocationDbHelper dbHelper = new LocationDbHelper(name, version);
            helperMap.put(name, dbHelper);
            return dbHelper;
        }
    }
}
