package com.amap.location.db;

import android.database.Cursor;

import com.amap.location.support.db.IAmapCursor;

/**
 * android.database.Cursor 上的 IAmapCursor
 */
public class AmapCursor implements IAmapCursor {
    private final Cursor cursor;

    public AmapCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    @Override
    public int getCount() {
        return cursor.getCount();
    }

    @Override
    public boolean moveToFirst() {
        return cursor.moveToFirst();
    }

    @Override
    public boolean moveToNext() {
        return cursor.moveToNext();
    }

    @Override
    public boolean isAfterLast() {
        return cursor.isAfterLast();
    }

    @Override
    public int getColumnIndex(String column) {
        return cursor.getColumnIndex(column);
    }

    @Override
    public int getInt(int column) {
        return cursor.getInt(column);
    }

    @Override
    public long getLong(int column) {
        return cursor.getLong(column);
    }

    @Override
    public double getDouble(int column) {
        return cursor.getDouble(column);
    }

    @Override
    public String getString(int column) {
        return cursor.getString(column);
    }

    @Override
    public byte[] getBlob(int column) {
        return cursor.getBlob(column);
    }

    @Override
    public void close() {
        cursor.close();
    }
}
