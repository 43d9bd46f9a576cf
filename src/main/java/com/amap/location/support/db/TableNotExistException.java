package com.amap.location.support.db;

/**
 * 操作的表不存在
 */
public class TableNotExistException extends Exception {
    public TableNotExistException(String table) {
        super("table not exist: " + table);
    }
}
