package com.amap.location.support.db;

/**
 * 查询结果的游标
 */
public interface IAmapCursor {
    int getCount();

    boolean moveToFirst();

    boolean moveToNext();

    boolean isAfterLast();

    int getColumnIndex(String column);

    int getInt(int column);

    long getLong(int column);

    double getDouble(int column);

    String getString(int column);

    byte[] getBlob(int column);

    void close();
}
