package com.amap.location.support.db;

import java.util.List;

/**
 * 一个数据库: 建表、增删改查与事务
 */
public interface IDbHelper {
    /** 设置回调并打开数据库 */
    void initDb(OnInitDbListener listener);

    void createTable(String sql);

    void dropTable(String table);

    void execSQL(String sql);

    void execSQL(String sql, Object[] bindArgs);

    long insert(String table, AmapContentValues values) throws TableNotExistException;

    /** 按 {@link com.amap.location.support.db.annotation.Column} 注解的字段批量插入 */
    <T> void insert(String table, List<T> list) throws TableNotExistException;

    long insertWithOnConflict(String table, String nullColumnHack, AmapContentValues values, int conflictAlgorithm)
            throws TableNotExistException;

    int update(String table, AmapContentValues values, String whereClause, String[] whereArgs)
            throws TableNotExistException;

    int delete(String table, String whereClause, String[] whereArgs) throws TableNotExistException;

    IAmapCursor query(String table, String[] columns, String selection, String[] selectionArgs, String orderBy,
            String limit) throws TableNotExistException;

    IAmapCursor rawQuery(String table, String sql, String[] args) throws TableNotExistException;

    long getTotalCount(String table) throws TableNotExistException;

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();

    void close();
}
