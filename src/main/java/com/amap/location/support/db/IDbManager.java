package com.amap.location.support.db;

public interface IDbManager {
    /** 同名的库只打开一次 */
    IDbHelper getDbHelper(String name, int version);
}
