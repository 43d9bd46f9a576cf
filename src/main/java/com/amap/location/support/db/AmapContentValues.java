package com.amap.location.support.db;

import java.util.HashMap;

/**
 * 一行的列值, 与 android.content.ContentValues 相同的用法
 */
public class AmapContentValues {
    public HashMap<String, Object> mValues = new HashMap<>();

    public void put(String key, String value) {
        mValues.put(key, value);
    }

    public void put(String key, Integer value) {
        mValues.put(key, value);
    }

    public void put(String key, Long value) {
        mValues.put(key, value);
    }

    public void put(String key, Short value) {
        mValues.put(key, value);
    }

    public void put(String key, Byte value) {
        mValues.put(key, value);
    }

    public void put(String key, Float value) {
        mValues.put(key, value);
    }

    public void put(String key, Double value) {
        mValues.put(key, value);
    }

    public void put(String key, Boolean value) {
        mValues.put(key, value);
    }

    public void put(String key, byte[] value) {
        mValues.put(key, value);
    }

    public void clear() {
        mValues.clear();
    }

    public int size() {
        return mValues.size();
    }
}
