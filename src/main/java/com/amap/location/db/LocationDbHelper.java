/*
 * Wraps an Android SQLite database behind IDbHelper. Most operations first check that a database
 * has been opened, then call SQLiteDatabase and turn failures into a log entry and a default
 * result of -1, null or nothing. The database comes from initDb, which opens it through the nested
 * DbOpenHelper; the open helper's create, upgrade and downgrade callbacks pass the database back
 * through setDatabase before calling the listener, so listener code can already run statements.
 * Single-row writes turn AmapContentValues into ContentValues, while list inserts read Column
 * annotations to build and bind one prepared insert inside a transaction. Errors go through
 * handleDbException, which lets only a missing table escape, as TableNotExistException.
 */
package com.amap.location.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteFullException;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import com.amap.location.device.ApplicationProvider;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.db.annotation.Column;
import com.amap.location.support.log.ALLog;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.TreeMap;

public class LocationDbHelper implements IDbHelper {

    /**
     * Stays null until initDb succeeds or an open-helper callback sets it; isDatabaseReady rejects
     * a null or closed value.
     */
    private SQLiteDatabase database;
    private DbOpenHelper openHelper;
    /**
     * Set after the first SQLiteFullException has been logged, so later full-disk errors are
     * dropped without a log entry.
     */
    private volatile boolean fullWarned = false;

    /**
     * Only builds the open helper; nothing is opened until initDb.
     */
    public LocationDbHelper(String dbName, int version) {
        openHelper = new DbOpenHelper(this, dbName, version);
    }

    /**
     * Tries reflection first, then a typed copy. If amapContentValues is null, both attempts
     * throw, and the second throws after cv was created, so an empty ContentValues comes back. If
     * the copy fails partway, the entries copied so far are returned.
     */
    private ContentValues toContentValues(AmapContentValues amapContentValues) {
        ContentValues cv = null;
        try {
            // Wrap the backing map directly through the hidden ContentValues(HashMap) constructor
            Class[] classArray = new Class[1];
            classArray[0] = HashMap.class;
            Constructor constructor = ContentValues.class.getDeclaredConstructor(classArray);
            constructor.setAccessible(true);
            Object[] objArray = new Object[1];
            objArray[0] = amapContentValues.mValues;
            cv = (ContentValues) constructor.newInstance(objArray);
            return cv;
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }

        // Fallback: copy the values one by one by their runtime type
        try {
            cv = new ContentValues();
            for (String key : amapContentValues.mValues.keySet()) {
                // A null value is skipped, so the key is left out instead of being written as SQL
                // NULL.
                if (amapContentValues.mValues.get(key) == null) {
                    continue;
                }
                // Dispatch is on the simple class name, so only the listed boxed types, String and
                // byte[] are copied.
                switch (amapContentValues.mValues.get(key).getClass().getSimpleName()) {
                    case "Integer":
                        cv.put(key, (Integer) amapContentValues.mValues.get(key));
                        break;
                    case "String":
                        cv.put(key, (String) amapContentValues.mValues.get(key));
                        break;
                    case "Float":
                        cv.put(key, (Float) amapContentValues.mValues.get(key));
                        break;
                    case "Double":
                        cv.put(key, (Double) amapContentValues.mValues.get(key));
                        break;
                    case "byte[]":
                        cv.put(key, (byte[]) amapContentValues.mValues.get(key));
                        break;
                    case "Boolean":
                        cv.put(key, (Boolean) amapContentValues.mValues.get(key));
                        break;
                    case "Byte":
                        cv.put(key, (Byte) amapContentValues.mValues.get(key));
                        break;
                    case "Long":
                        cv.put(key, (Long) amapContentValues.mValues.get(key));
                        break;
                    case "Short":
                        cv.put(key, (Short) amapContentValues.mValues.get(key));
                        break;
                    // Any other value type, such as a Character, is dropped without a log entry.
                    default:
                        break;
                }
            }
            return cv;
        } catch (Exception ex) {
            ALLog.w("LocationDbHelper", ALLog.getStackTraceString(ex));
        }
        return cv;
    }

    /**
     * Columns come out in ascending Column index order because the map is a TreeMap. For example
     * {1:"lat", 2:"lng"} on table loc gives "insert into loc(lat,lng) values (?,?)". bindFields
     * binds by the same index numbers and SQLite placeholders count from 1, so the indexes must
     * run 1, 2, … n for each value to reach its column.
     */
    private String buildInsertSql(String table, TreeMap<Integer, String> columnMap) {
        StringBuffer sql = new StringBuffer();
        try {
            StringBuffer values = new StringBuffer();
            sql.append("insert into ");
            sql.append(table);
            sql.append("(");

            for (String column : columnMap.values()) {
                sql.append(column);
                sql.append(",");
                values.append("?,");
            }

            // Drops the trailing comma from both the column list and the placeholder list.
            sql.deleteCharAt(sql.length() - 1);
            values.deleteCharAt(values.length() - 1);

            sql.append(") values (");
            sql.append(values);
            sql.append(")");
        } catch (Exception ex) {
            ALLog.w("LocationDbHelper", ex);
        }
        return sql.toString();
    }

    /**
     * Reads only the fields declared on cla itself, not inherited ones. If two fields share an
     * index, the one put later replaces the earlier name.
     */
    private TreeMap<Integer, String> getColumnMap(Class cla) {
        TreeMap<Integer, String> columnMap = new TreeMap<>();
        try {
            boolean hasColumn = false;
            for (Field field : cla.getDeclaredFields()) {
                Column col = field.getAnnotation(Column.class);
                if (col != null) {
                    columnMap.put(col.index(), col.name());
                    hasColumn = true;
                }
            }

            if (!hasColumn) {
                ALLog.w("LocationDbHelper", "批量插入数据需要使用Column注解");
            }

            return columnMap;
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }

        return columnMap;
    }

    /**
     * Writes one row: it binds every annotated field of t to its Column index and then executes
     * the shared statement. Any exception is logged here and not rethrown, so the caller's loop
     * moves on to the next element.
     */
    private <T> void bindFields(SQLiteStatement stmt, T t) {
        if (t == null) {
            return;
        }

        try {
            for (Field field : t.getClass().getDeclaredFields()) {
                // Needed so that private fields can be read with field.get.
                field.setAccessible(true);
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                int index = column.index();

                Object obj = field.get(t);
                if (obj == null) {
                    // A null field becomes SQL NULL, so a value bound for an earlier row does not
                    // carry over.
                    stmt.bindNull(index);
                    continue;
                }

                // The simple name tells primitives from boxed types, for example "int" against
                // "Integer"; each code below names one of these field types.
                String fieldType = field.getType().getSimpleName();

                // Map the field type to a code grouping the matching bind call
                int type = -1;
                switch (fieldType) {
                    case "int":
                        type = 7;
                        break;
                    case "String":
                        type = 16;
                        break;
                    case "Integer":
                        type = 6;
                        break;
                    case "float":
                        type = 15;
                        break;
                    case "Float":
                        type = 14;
                        break;
                    case "double":
                        type = 13;
                        break;
                    case "Double":
                        type = 12;
                        break;
                    case "byte[]":
                        type = 1;
                        break;
                    case "Byte[]":
                        type = 0;
                        break;
                    case "Boolean":
                        type = 2;
                        break;
                    case "boolean":
                        type = 3;
                        break;
                    case "Byte":
                        type = 4;
                        break;
                    case "byte":
                        type = 5;
                        break;
                    case "Long":
                        type = 8;
                        break;
                    case "long":
                        type = 9;
                        break;
                    case "Short":
                        type = 10;
                        break;
                    case "short":
                        type = 11;
                        break;
                    default:
                        break;
                }

                // The codes fall into groups: 0–1 bind as a blob, 2–3 as 1/0, 12–15 as a double,
                // 16 as text, and 4–11 as a long.
                switch (type) {
                    case 1:
                    case 0:
                        stmt.bindBlob(index, (byte[]) obj);
                        break;
                    case 2:
                    case 3:
                        stmt.bindLong(index, ((boolean) obj) ? 1 : 0);
                        break;
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                        // Goes through toString instead of widening. A float 0.1f prints as "0.1"
                        // and binds as the double 0.1, whereas widening would give
                        // 0.10000000149011612.
                        stmt.bindDouble(index, Double.parseDouble(obj.toString()));
                        break;
                    case 16:
                        stmt.bindString(index, (String) obj);
                        break;
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                    case 10:
                    case 11:
                        // Byte, Short, Integer and Long all print as plain decimal digits, which
                        // parseLong reads back exactly, for example "42" → 42.
                        stmt.bindLong(index, Long.parseLong(obj.toString()));
                        break;
                    default:
                        break;
                }
            }

            stmt.executeInsert();

        } catch (Exception ex) {
            ALLog.w("LocationDbHelper", ex);
        }
    }

    /**
     * Sorts failures into three cases. A full disk is logged once. A "no such table" SQLite error
     * is logged and rethrown as TableNotExistException carrying tableName, which is null when
     * createTable or execSQL calls this. Anything else is only logged. Callers that do not declare
     * the exception catch and discard it.
     */
    private void handleDbException(Exception e, String tableName) throws TableNotExistException {
        if (e instanceof SQLiteFullException) {
            // Log a full disk only once
            if (!fullWarned) {
                fullWarned = true;
                ALLog.w("LocationDbHelper", e);
            }
        } else if (e instanceof SQLiteException && e.getMessage().contains("no such table")) {
            ALLog.w("LocationDbHelper", e);
            throw new TableNotExistException(tableName);
        } else {
            ALLog.w("LocationDbHelper", e);
        }
    }

    /**
     * Each log entry carries the stack trace of a freshly made Exception, so it records which
     * caller reached a missing or closed database.
     */
    private boolean isDatabaseReady() {
        try {
            if (database == null) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(
                        new Exception("database is null")));
                return false;
            }
            if (!database.isOpen()) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(
                        new Exception("database not open")));
                return false;
            }
        } catch (Exception e) {
            // An exception here, for example from isOpen, counts as not ready.
            return false;
        }

        return true;
    }

    /**
     * Called by the open-helper callbacks so that statements run from the listener reach the
     * database being opened.
     */
    public void setDatabase(SQLiteDatabase db) {
        this.database = db;
    }

    /**
     * Does nothing when the database is not ready. Callers pair it with setTransactionSuccessful
     * and endTransaction.
     */
    @Override
    public void beginTransaction() {
        try {
            if (isDatabaseReady()) {
                database.beginTransaction();
            }
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
    }

    /**
     * The database field keeps its reference after this, so later calls are rejected by the isOpen
     * check in isDatabaseReady.
     */
    @Override
    public void close() {
        try {
            if (openHelper != null) {
                openHelper.close();
            }
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
    }

    /**
     * Any error, including a missing table, is logged and discarded; the SQL text is run as given.
     */
    @Override
    public void createTable(String sql) {
        try {
            if (isDatabaseReady()) {
                database.execSQL(sql);
            }
        } catch (Exception e) {
            try {
                handleDbException(e, null);
            } catch (Exception e2) {
            }
        }
    }

    /**
     * Returns -1 when the database is not ready or the delete failed, which is distinct from 0
     * rows deleted.
     */
    @Override
    public int delete(String table, String whereClause, String[] whereArgs) {
        try {
            if (isDatabaseReady()) {
                return database.delete(table, whereClause, whereArgs);
            }
        } catch (Exception e) {
            try {
                handleDbException(e, table);
            } catch (Exception e2) {
            }
        }
        return -1;
    }

    @Override
    public void dropTable(String table) {
        try {
            if (isDatabaseReady()) {
                // IF EXISTS makes dropping an absent table a no-op instead of an error.
                database.execSQL("DROP TABLE IF EXISTS " + table);
            }
        } catch (Exception e) {
            try {
                handleDbException(e, table);
            } catch (Exception e2) {
            }
        }
    }

    @Override
    public void endTransaction() {
        try {
            if (isDatabaseReady()) {
                database.endTransaction();
            }
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
    }

    @Override
    public void execSQL(String sql) {
        try {
            if (isDatabaseReady()) {
                database.execSQL(sql);
            }
        } catch (Exception e) {
            try {
                handleDbException(e, null);
            } catch (TableNotExistException e2) {
            }
        }
    }

    @Override
    public void execSQL(String sql, Object[] bindArgs) {
        try {
            if (isDatabaseReady()) {
                database.execSQL(sql, bindArgs);
            }
        } catch (Exception e) {
            try {
                handleDbException(e, null);
            } catch (TableNotExistException e2) {
            }
        }
    }

    @Override
    public long getTotalCount(String table) throws TableNotExistException {
        Cursor cursor = null;
        try {
            if (isDatabaseReady()) {
                cursor = database.rawQuery("select count(*) from " + table, null);
                cursor.moveToFirst();
                return cursor.getLong(0);
            }
        } catch (Exception e) {
            handleDbException(e, table);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return -1;
    }

    @Override
    public void initDb(OnInitDbListener listener) {
        try {
            openHelper.setListener(listener);
            database = openHelper.getWritableDatabase();
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", "数据库打开失败", e);
        }
    }

    @Override
    public long insert(String table, AmapContentValues values1) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                ContentValues values = toContentValues(values1);
                return database.insert(table, null, values);
            }
        } catch (Exception e) {
            handleDbException(e, table);
        }

        return -1;
    }

    @Override
    public <T> void insert(String table, List<T> lst) throws TableNotExistException {
        if (lst == null || lst.size() == 0) {
            return;
        }

        try {
            TreeMap<Integer, String> columnMap = getColumnMap(lst.get(0).getClass());
            String sql = buildInsertSql(table, columnMap);
            database.beginTransaction();
            SQLiteStatement stmt = database.compileStatement(sql);

            for (T t : lst) {
                bindFields(stmt, t);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            handleDbException(e, table);
        } finally {
            // endTransaction commits when setTransactionSuccessful was reached, and rolls back
            // otherwise.
            try {
                if (database != null) {
                    database.endTransaction();
                }
            } catch (Exception ex) {
                ALLog.w("LocationDbHelper", ex);
            }
        }
    }

    @Override
    public long insertWithOnConflict(String table, String nullColumnHack, AmapContentValues values1, int conflictAlgorithm) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                ContentValues values = toContentValues(values1);
                return database.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
            }
        } catch (Exception e) {
            handleDbException(e, table);
        }

        return -1;
    }

    @Override
    public IAmapCursor query(String table, String[] columns, String sql, String[] args, String orderBy, String limit) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                Cursor cursor = database.query(table, columns, sql, args, null, null, orderBy,
                        limit);
                return new AmapCursor(cursor);
            }
        } catch (Exception e) {
            handleDbException(e, table);
        }

        return null;
    }

    @Override
    public IAmapCursor rawQuery(String table, String sql, String[] args) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                Cursor cursor = database.rawQuery(sql, args);
                return new AmapCursor(cursor);
            }
        } catch (Exception e) {
            handleDbException(e, table);
        }
        return null;
    }

    @Override
    public void setTransactionSuccessful() {
        try {
            if (isDatabaseReady()) {
                database.setTransactionSuccessful();
            }
        } catch (Exception e) {
            ALLog.w("LocationDbHelper", e);
        }
    }

    @Override
    public int update(String table, AmapContentValues values1, String whereClause, String[] whereArgs) throws TableNotExistException {
        try {
            if (isDatabaseReady()) {
                ContentValues values = toContentValues(values1);
                return database.update(table, values, whereClause, whereArgs);
            }
        } catch (Exception e) {
            handleDbException(e, table);
        }

        return -1;
    }

    /**
     * Opens the named file with the application context from ApplicationProvider and the default
     * cursor factory. It forwards each lifecycle callback to the listener set by initDb.
     */
    public static class DbOpenHelper extends SQLiteOpenHelper {

        private OnInitDbListener listener;
        public LocationDbHelper dbHelper;

        public DbOpenHelper(LocationDbHelper dbHelper, String dbName, int version) {
            super(ApplicationProvider.getContext(), dbName, null, version);
            this.dbHelper = dbHelper;
        }

        public void setListener(OnInitDbListener listener) {
            this.listener = listener;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                dbHelper.setDatabase(db);
                listener.onCreate();
            } catch (Exception e) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(e));
            }
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                dbHelper.setDatabase(db);
                listener.onDowngrade(oldVersion, newVersion);
            } catch (Exception e) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(e));
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            try {
                dbHelper.setDatabase(db);
                listener.onUpgrade(oldVersion, newVersion);
            } catch (Exception e) {
                ALLog.w("LocationDbHelper", ALLog.getStackTraceString(e));
            }
        }
    }
}
