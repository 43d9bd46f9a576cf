/*
 * Serves map tiles and version and state values from SQLite database files on Android, as the map
 * view's data source. Every operation turns a file path into a handle through openDatabase, which
 * keeps one open SQLiteDatabase per canonical path in the static databases map and records each
 * OfflineTileDatabase instance that uses it in databaseUsers. dispose and closeDatabasesMatching
 * release those entries and close handles. Tiles live in per-layer tables keyed by x, y, z, lang
 * and political with a tileNode blob, while lastDataVersionTable, VmpTileVersionTable and
 * VmpTileStateTable hold version and state values. Most methods return 0 for success and 1 for
 * failure, or a boolean, and log SQLite errors instead of throwing them.
 */
package com.huawei.hms.maps;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The two maps are static, so every instance that opens the same file shares one handle. An
 * instance counts as a user of a handle only after getCachedDatabase has returned that handle to
 * it.
 */
public class OfflineTileDatabase implements MapViewImpl.MapDataSource {
  /**
   * The order matches the five underscore-separated parts of a tile key, which loadTile binds by
   * position: key "10_20_5_en_p" gives x=10, y=20, z=5, lang=en, political=p.
   */
  public static final String[] KEY_COLUMNS = new String[]{"x", "y", "z", "lang", "political"};
  /**
   * queryBlob returns this shared zero-length array when nothing is found, so callers test the
   * length as well as null.
   */
  public static final byte[] EMPTY_BYTES = new byte[0];

  public static final String TAG = "com.huawei.hms.maps.bbw";

  /**
   * key -- canonical path of the database file
   */
  public static Map databases = new ConcurrentHashMap();

  /**
   * key -- canonical path of the database file, value -- instances using that database
   */
  public static Map databaseUsers = new ConcurrentHashMap();

  /**
   * Joins each key as "key=?" with " AND ", for example {"x","y"} becomes "x=? AND y=?". A null or
   * empty array gives "", which the query methods treat as no WHERE clause.
   */
  public static String buildWhereClause(String[] keys) {
    String where = "";
    if ((keys != null) && (keys.length != 0)) {
      for (String key : keys) {
        if (where.length() != 0) {
          where = where + " AND ";
        }

        where = where + key + "=?";
      }
    }
    return where;
  }

  /**
   * Lists "lastDataVersionTable" first, then every table the LIKE pattern matches.
   * deleteTileTables uses this list. Returns an empty array when the path is empty, the file
   * cannot be opened, or the query fails.
   */
  public final String[] getTileTableNames(String mapFilePath) {
    String[] resultName = new String[0];
    if (TextUtils.isEmpty(mapFilePath)) {
      return resultName;
    }
    SQLiteDatabase db = openDatabase(mapFilePath);
    if (db == null) {
      return resultName;
    }

    // The version table is added without checking that it exists, so deleteTileTables always tries
    // to clear it along with the tile tables.
    List tablelist = new ArrayList();
    tablelist.add("lastDataVersionTable");
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("SELECT tbl_name FROM sqlite_master WHERE type = 'table' AND tbl_name LIKE 'Tiles_%'",
          null);

      // moveToFirst is false on an empty result, which leaves only the version table name in the
      // list.
      if (cursor != null && cursor.moveToFirst()) {
        do {
          tablelist.add(cursor.getString(0));
        } while (cursor.moveToNext());
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "SELECT tbl_name FROM sqlite_master WHERE type = 'table' AND tbl_name LIKE 'Tiles_%' failed. Msg:"
          + e.getMessage());
      // A failure discards any names already collected and returns the empty array instead of a
      // partial list.
      return resultName;
    } catch (Exception e) {
      Logger.error(TAG, "unknown exception: " + e.getMessage());
      return resultName;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    return (String[]) tablelist.toArray(new String[tablelist.size()]);

  }

  /**
   * Returns the first table name that starts with "Tiles_". If there is none, it returns the last
   * name read, which may not be a tile table: {lastDataVersionTable, VmpTileStateTable} gives
   * "VmpTileStateTable". Returns "" for a null db, a file with no tables, or a failed query.
   * queryLangAndPolitical reads lang and political from the table this returns.
   */
  public final String findTileDataTableName(SQLiteDatabase db) {
    if (null == db) {
      return "";
    }
    Cursor cursor = null;
    String dataTileTableName = "";
    try {
      cursor = db.rawQuery("select name from sqlite_master  where type=?", new String[]{"table"});
      if (cursor != null && cursor.moveToFirst()) {
        // stops at the first "Tiles_" table, otherwise keeps the last name read
        do {
          String tableNameTemp = cursor.getString(0);
          // The name is assigned before the prefix test, so the fallback result is the last row
          // seen.
          dataTileTableName = tableNameTemp;
          if (!TextUtils.isEmpty(tableNameTemp) && tableNameTemp.startsWith("Tiles_")) {
            break;
          }
        } while (cursor.moveToNext());
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "query tileDataTableName failed !");
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return dataTileTableName;
  }

  /**
   * Runs three CREATE TABLE IF NOT EXISTS statements in order, so calling it on a file that
   * already has the tables changes nothing. The first failure stops the loop and returns false,
   * and tables created before it stay in place.
   */
  public final boolean createVersionTables(SQLiteDatabase db) {
    if (null == db) {
      return false;
    }

    List<String> sqlList = new ArrayList();

    // TileDBName is not declared unique, so saveDataVersion looks for an existing row before it
    // decides between insert and update.
    String createDataVersionTable = "create table if not exists " + "lastDataVersionTable"
        + " (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
        + "TileDBName text, lastDataVersion INTEGER NOT NULL, lastUpdateTime INTEGER" + " NOT NULL)";
    sqlList.add(createDataVersionTable);

    String createVmpVersionTable = "create table if not exists VmpTileVersionTable (id INTEGER NOT NULL PRIMARY KEY"
        + " AUTOINCREMENT, VmpTileName text, VmpTileVersion text) ";
    sqlList.add(createVmpVersionTable);

    // This is the same statement createStateTable runs, so both paths produce the same table.
    String createVmpTileState = "create table if not exists VmpTileStateTable (State text PRIMARY KEY, Val text)";
    sqlList.add(createVmpTileState);

    try {
      for (String sql : sqlList) {
        db.execSQL(sql);
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "createDataVersionTable failed !");
      return false;
    }
    return true;
  }

  /**
   * Has no IF NOT EXISTS, so it returns 1 when the table already exists; saveTile calls it only
   * after hasTable reports the table missing. The table name is joined into the SQL text, and
   * saveTile restricts it beforehand to letters, digits, hyphen and underscore. The UNIQUE
   * constraint over the five key columns is what lets saveTile's replace overwrite a tile rather
   * than add a second row.
   */
  public final int createTileTable(SQLiteDatabase db, String layerTableName) {
    if ((null == db) || TextUtils.isEmpty(layerTableName)) {
      return 1; // create fail
    }
    String createTileTable = "create table " + layerTableName + " (id INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, "
        + "x INTEGER NOT NULL, y INTEGER NOT NULL, z INTEGER NOT NULL, lang text, "
        + "political text, tileNode BLOB, UNIQUE(x, y, z, lang, political))";

    try {
      db.execSQL(createTileTable);
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "create " + layerTableName + " failed !");
      return 1; // create fail
    }
    return 0; // create success
  }

  /**
   * Creates the VmpTileStateTable if it does not exist.
   *
   * @param db SQLite DB
   * @return 0 on success, 1 on failure
   */
  public final int createStateTable(SQLiteDatabase db) {
    if (null == db) {
      // create fail
      return 1;
    }

    // IF NOT EXISTS makes this a no-op when the table is already there.
    String createTileTable = "create table if not exists VmpTileStateTable (State text PRIMARY KEY, Val text)";
    try {
      db.execSQL(createTileTable);
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "create VmpTileStateTable failed ! Msg: " + e.getMessage());
      return 1;
    } catch (Exception e) {
      Logger.error(TAG, "unknown exception: " + e.getMessage());
      return 0;
    }
    return 0;
  }

  /**
   * For an existing file it returns 0 without opening or inspecting it. Only a missing path leads
   * to creating a new file with the version and state tables and then closing it, so later access
   * goes through openDatabase and its cache. Returns 1 for an empty path, a handle that is not
   * open, or failed table creation.
   */
  @Override
  public int isDatabaseValid(String mapFilePath) {
    if (TextUtils.isEmpty(mapFilePath)) {
      return 1; // fail
    }
    if (fileExists(mapFilePath)) {
      return 0; // success
    }

    SQLiteDatabase db = null;
    try {
      // Creates the file if it is absent. This handle is never put in the shared cache, so it must
      // be closed here.
      db = SQLiteDatabase.openOrCreateDatabase(mapFilePath, null);

      if (!db.isOpen()) {
        return 1; // fail
      }

      boolean isCreate = createVersionTables(db);
      if (!isCreate) {
        if (db.isOpen()) {
          db.close();
        }
        return 1; // fail
      }

      // create success
      if (db.isOpen()) {
        db.close();
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "open database failed!");
    } finally {
      // Closes again only if an earlier branch left the handle open, for example after an
      // exception thrown between opening and closing.
      if ((db != null) && (db.isOpen())) {
        db.close();
      }
    }
    return 0;
  }

  /**
   * Returns 1 when the file does not exist, because openDatabase does not create files. Closing
   * the shared handle affects other instances as well. Their next openDatabase call reopens the
   * file, because getCachedDatabase treats a closed cached handle as missing.
   * SQLiteDatabase.deleteDatabase also removes the journal side files.
   */
  @Override
  public int deleteDatabase(String mapFilePath) {
    if (TextUtils.isEmpty(mapFilePath) || TextUtils.isEmpty(this.getCanonicalPath(mapFilePath))) {
      Logger.warn(TAG, "deleteDataBase failed !");
      return 1;
    }

    SQLiteDatabase db = this.openDatabase(mapFilePath);
    if (null == db) {
      return 1;
    }

    String key = this.getCanonicalPath(mapFilePath);
    try {
      if (db.isOpen()) {
        db.close();
      }

      if (SQLiteDatabase.deleteDatabase(new File(mapFilePath))) {
        return 0;
      } else {
        // When deletion fails, the cache entry and its user set are still dropped, so the closed
        // handle is not kept under this path.
        this.databases.remove(key);
        Set users = (Set) this.databaseUsers.get(key);
        if (users != null) {
          users.clear();
        }
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "delete database failed!");
    }
    return 1;
  }

  /**
   * Removes this instance from each path's user set. A handle is closed and its entry removed once
   * its set becomes empty, so a file still used by another instance stays open. Removing through
   * the iterator of the ConcurrentHashMap entry set is allowed during iteration. The emptied sets
   * stay in databaseUsers.
   */
  @Override
  public void dispose() {
    if (!databases.isEmpty()) {
      Iterator iterator = databases.entrySet().iterator();
      while (iterator.hasNext()) {
        Map.Entry pairs = (Map.Entry) iterator.next();
        SQLiteDatabase dbElement = (SQLiteDatabase) pairs.getValue();
        Set userCache = (Set) databaseUsers.get(pairs.getKey());
        if (userCache != null) {
          userCache.remove(this);
        }
        if (userCache.isEmpty()) {
          if (dbElement.isOpen()) {
            dbElement.close();
          }
          iterator.remove();
        }
      }
    }
  }

  /**
   * Matches by substring of the canonical path, so "city" closes every cached path that contains
   * it, and an empty name matches every path. It closes a handle even when other instances still
   * use it and clears that path's user set.
   */
  @Override
  public void closeDatabasesMatching(String name) {
    Iterator iterator = databases.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry pairs = (Map.Entry) iterator.next();
      String path = (String) pairs.getKey();
      SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) pairs.getValue();
      if (path.contains(name)) {
        sqLiteDatabase.close();
        iterator.remove();
        Set userCache = (Set) databaseUsers.get(path);
        if (userCache != null) {
          userCache.clear();
        }
      }
    }
  }

  /**
   * Returns the cached handle only when it is open, and registers this instance as a user by
   * creating the user set the first time. A closed handle stays in the map until openDatabase
   * replaces it with put.
   */
  public final SQLiteDatabase getCachedDatabase(String key) {
    SQLiteDatabase cached = (SQLiteDatabase) databases.get(key);
    if (cached != null) {
      if (!cached.isOpen()) {
        return null;
      } else {
        Set users = (Set) databaseUsers.get(key);
        if (users == null) {
          users = new HashSet();
          databaseUsers.put(key, users);
        }

        ((Set) users).add(this);
        return cached;
      }
    } else {
      return null;
    }
  }

  /**
   * An empty path counts as missing, so openDatabase returns null for it.
   */
  public boolean fileExists(String mapFilePath) {
    if (TextUtils.isEmpty(mapFilePath)) {
      return false;
    }
    return new File(mapFilePath).exists();
  }

  /**
   * Resolving "." and ".." and symbolic links gives different spellings of one file the same cache
   * key. Returns "" on IOException, and callers treat that as an unusable path.
   */
  public final String getCanonicalPath(String mapFilePath) {
    File file = new File(mapFilePath);
    String canonicalPath = "";

    try {
      canonicalPath = file.getCanonicalPath();
    } catch (IOException e) {
      Logger.error(TAG, "get file canonicalPath error!");
    }

    return canonicalPath;
  }

  /**
   * Never creates a file: a missing path gives null. It checks the cache once without a lock, then
   * again under the class lock, so two threads opening the same path do not both open a handle.
   * Flag 0 is SQLiteDatabase.OPEN_READWRITE. If opening throws, null is returned.
   */
  public final SQLiteDatabase openDatabase(String mapFilePath) {
    String key = this.getCanonicalPath(mapFilePath);
    if (!TextUtils.isEmpty(key) && fileExists(mapFilePath)) {
      SQLiteDatabase cachedDatabase = this.getCachedDatabase(key);
      if (cachedDatabase != null) {
        return cachedDatabase;
      } else {
        synchronized (OfflineTileDatabase.class) {
          cachedDatabase = this.getCachedDatabase(key);
          if (cachedDatabase != null) {
            return cachedDatabase;
          } else {
            try {
              cachedDatabase = SQLiteDatabase.openDatabase(mapFilePath, null, 0);
              if (!cachedDatabase.isOpen()) {
                return null;
              }
              // Write-ahead logging is turned off, so the file uses a rollback journal.
              cachedDatabase.disableWriteAheadLogging();
              databases.put(key, cachedDatabase);
              // Looking up the handle again registers this instance as its user; put alone does
              // not.
              cachedDatabase = this.getCachedDatabase(key);
            } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
              Logger.error(TAG, "open database failed!");
            }
            return cachedDatabase;
          }
        }
      }
    } else {
      return null;
    }
  }

  /**
   * Splits on "_" and uses the first five parts, ignoring any more. Fewer than five gives null.
   * Because of the split, lang and political cannot contain "_". The values are stored as text,
   * and SQLite's INTEGER affinity converts numeric text for x, y and z: "7_3_4_en_p" gives x=7,
   * y=3, z=4.
   */
  public final ContentValues parseTileKey(String tileKey) {
    String[] keys = tileKey.split("_");
    if (keys.length < 5) {
      return null;
    } else {
      ContentValues values = new ContentValues(5);
      values.put("x", keys[0]);
      values.put("y", keys[1]);
      values.put("z", keys[2]);
      values.put("lang", keys[3]);
      values.put("political", keys[4]);
      return values;
    }
  }

  /**
   * Returns the queryColumnName blob of the first matching row in tableName, where whereColumns
   * and whereVals are paired by index. Returns EMPTY_BYTES for empty arguments, an unopenable
   * file, a length mismatch, no matching row, or a query error.
   */
  public final byte[] queryBlob(String mapFilePath, String tableName, String[] whereColumns, String[] whereVals,
      String queryColumnName) {
    byte[] data = EMPTY_BYTES;
    if ((TextUtils.isEmpty(mapFilePath)) || (TextUtils.isEmpty(tableName)) || (TextUtils.isEmpty(queryColumnName))) {
      return data;
    }

    String where = buildWhereClause(whereColumns);
    SQLiteDatabase db = this.openDatabase(mapFilePath);
    if ((db == null) || (whereColumns == null && whereVals != null)
        || ((whereColumns != null && whereVals != null) && (whereColumns.length != whereVals.length))) {
      return data;
    } else {
      Cursor cursor = null;
      try {
        // With no ORDER BY, it is unspecified which row is used when several match. getBlob
        // returns null for a NULL column, so callers check for null as well as length.
        cursor = db.query(tableName, new String[]{queryColumnName}, where, whereVals, null, null, null);
        if (cursor != null && cursor.moveToFirst()) {
          data = cursor.getBlob(0);
        }
      } catch (SQLiteException | IllegalArgumentException | IllegalStateException | CursorIndexOutOfBoundsException e) {
        Logger.error(TAG, "select db blob value failed !");
      } catch (Exception e) {
        Logger.error(TAG, "select db blob value failed, unknown exception: " + e.getMessage());
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }

      return data;
    }
  }

  /**
   * The key's parts are bound against KEY_COLUMNS in table tileType. A key with six parts, such as
   * "1_2_3_en_p_x", fails the length check in queryBlob and leads to onFailure. When the arguments
   * are valid, exactly one of onResponse or onFailure is called. When they are not, neither is
   * called and the method returns false.
   */
  @Override
  public boolean loadTile(String mapFilePath, String tileType, String key, MapViewImpl.DataCallback cb) {
    if (!TextUtils.isEmpty(mapFilePath) && !TextUtils.isEmpty(key) && cb != null) {
      String[] keys = key.split("_");
      if (keys.length < 5) {
        cb.onFailure();
      } else {
        byte[] blob = this.queryBlob(mapFilePath, tileType, KEY_COLUMNS, keys, "tileNode");
        if (blob != null && blob.length != 0) {
          cb.onResponse(blob);
          return true;
        }

        cb.onFailure();
      }
    }
    return false;
  }

  /**
   * Uses a different schema from saveTile's tables: the blob is in tile_data and the row is found
   * by tile_id equal to the whole key.
   */
  @Override
  public boolean loadTileData(String mapFilePath, String tileType, String key, MapViewImpl.DataCallback cb) {
    if (!TextUtils.isEmpty(mapFilePath) && !TextUtils.isEmpty(key) && cb != null) {
      byte[] blob = this.queryBlob(mapFilePath, tileType, new String[]{"tile_id"}, new String[]{key}, "tile_data");
      if (null != blob && blob.length != 0) {
        cb.onResponse(blob);
        return true;
      }

      cb.onFailure();
    }
    return false;
  }

  /**
   * The row found in tileType serves only as an existence test. On success, the data delivered is
   * the "ocean" row of the "template" table, fetched through loadTileData, not the queried row. If
   * the file cannot be opened, it returns false without calling the callback.
   */
  @Override
  public boolean loadTemplateTile(String mapFilePath, String tileType, String key, MapViewImpl.DataCallback cb) {
    SQLiteDatabase db = this.openDatabase(mapFilePath);
    if (null == db) {
      return false;
    }

    boolean isTemplate = false;
    Cursor cursor = null;
    try {
      cursor = db.query(tileType, new String[]{"tile_data"}, buildWhereClause(new String[]{"tile_id"}),
          new String[]{key}, null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        isTemplate = true;
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      // A missing table throws here and is handled like a missing row.
      Logger.debug(TAG, "OfflineMap: no tile template");
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }

    if (!isTemplate) {
      cb.onFailure();
      return false;
    }

    return this.loadTileData(mapFilePath, "template", "ocean", cb);
  }

  /**
   * Passes the stored version and update time as strings to onDataVersion, and only when a row
   * exists for dbName.
   */
  @Override
  public boolean getDataVersion(String mapFilePath, String dbName, MapViewImpl.DataCallback cb) {
    if (!TextUtils.isEmpty(mapFilePath) && !TextUtils.isEmpty(dbName) && cb != null) {
      String[] versionRow = queryDataVersionRow(mapFilePath, dbName);
      if (versionRow.length >= 2) {
        cb.onDataVersion(versionRow[0], versionRow[1]);
        return true;
      }
    }
    return false;
  }

  /**
   * Returns {lastDataVersion, lastUpdateTime} of the first row for dbName, or an empty array.
   * getString gives integer columns as decimal text, for example 3 becomes "3", and
   * saveDataVersion compares its inputs against that text.
   */
  public final String[] queryDataVersionRow(String mapFilePath, String dbName) {
    String[] resultStr = new String[0];
    SQLiteDatabase db = this.openDatabase(mapFilePath);
    if (null == db) {
      return resultStr;
    }

    Cursor cursor = null;
    try {
      cursor = db.rawQuery("SELECT lastDataVersion, lastUpdateTime FROM lastDataVersionTable WHERE TileDBName=?",
          new String[]{dbName});
      if (cursor != null && cursor.moveToFirst()) {
        String[] row = new String[2];
        int versionIndex = cursor.getColumnIndex("lastDataVersion");
        int updateIndex = cursor.getColumnIndex("lastUpdateTime");
        row[0] = cursor.getString(versionIndex);
        row[1] = cursor.getString(updateIndex);
        resultStr = row;
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "select DataVersion tile failed !");
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return resultStr;

  }

  /**
   * Returns "" when the path is empty, the file cannot be opened, no row matches, or the query
   * fails. saveTileState rejects empty values, so a stored value is never "".
   */
  @Override
  public String getTileState(String mapFilePath, String stateName) {
    if (TextUtils.isEmpty(mapFilePath)) {
      return "";
    }
    SQLiteDatabase db = this.openDatabase(mapFilePath);
    if (null == db) {
      return "";
    }
    String tileState = "";

    Cursor cursor = null;
    try {
      cursor = db.rawQuery("SELECT Val FROM VmpTileStateTable WHERE State = ?", new String[]{stateName});
      if (cursor != null && cursor.moveToFirst()) {
        tileState = cursor.getString(0);
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "SELECT Val FROM VmpTileStateTable WHERE State = ? failed. Msg: " + e.getMessage());
    } catch (Exception e) {
      Logger.error(TAG, "unknown exception: " + e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return tileState;
  }

  /**
   * Reads VmpTileVersion from the first row of VmpTileVersionTable. saveVmpTileVersion writes only
   * rows named "TileVersionName". Returns "" when there is no row or the table is missing.
   */
  @Override
  public String getVmpTileVersion(String mapFilePath) {
    if (TextUtils.isEmpty(mapFilePath)) {
      return "";
    }
    SQLiteDatabase db = this.openDatabase(mapFilePath);
    if (null == db) {
      return "";
    }
    String resultVersion = "";
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("SELECT * FROM VmpTileVersionTable", null);
      if (null != cursor) {
        // The column index depends only on the result's columns, so it can be looked up before
        // moving to a row.
        int versionIndex = cursor.getColumnIndex("VmpTileVersion");
        if (cursor.moveToFirst()) {
          resultVersion = cursor.getString(versionIndex);
        }
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "select VmpTileVersion tile failed !");
    } catch (Exception e) {
      Logger.error(TAG, "select db blob value failed, unknown exception: " + e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return resultVersion;
  }

  /**
   * The table name comes from findTileDataTableName and is checked against the letter, digit,
   * hyphen and underscore pattern before it is joined into the SQL. If the fallback name points to
   * a table without lang and political columns, the query throws and the method returns false. The
   * callback runs only when a row is found.
   */
  @Override
  public boolean queryLangAndPolitical(String tilePath, MapViewImpl.LangCacheCallback callback) {
    if (TextUtils.isEmpty(tilePath)) {
      return false;
    }
    SQLiteDatabase db = this.openDatabase(tilePath);
    if (db == null) {
      return false;
    }
    String dataTileTableName = findTileDataTableName(db);
    if (TextUtils.isEmpty(dataTileTableName) || !dataTileTableName.matches("^[A-Za-z0-9-_]+$")) {
      return false;
    }
    Cursor cursor = null;
    String lang = null;
    String political = null;
    boolean isFound = false;
    try {
      cursor = db.rawQuery("SELECT lang, political FROM " + dataTileTableName, null);
      if (cursor != null && cursor.moveToFirst()) {
        lang = cursor.getString(0);
        political = cursor.getString(1);

        isFound = true;
        callback.getLangAndPoliticalCache(lang, political);
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      // Returning from the catch still runs the finally block, which closes the cursor.
      return isFound;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return isFound;
  }

  /**
   * tileType must contain only letters, digits, hyphen or underscore, because it becomes a table
   * name in createTileTable. The key needs at least five "_" parts. Returns 0 only when replace
   * yields a row id.
   */
  @Override
  public int saveTile(String mapFilePath, String tileType, String key, byte[] data) {
    if (!TextUtils.isEmpty(mapFilePath) && !TextUtils.isEmpty(getCanonicalPath(mapFilePath)) && data != null
        && !TextUtils.isEmpty(tileType) && !TextUtils.isEmpty(key) && tileType.matches("^[A-Za-z0-9-_]+$")) {
      SQLiteDatabase db = this.openDatabase(mapFilePath);
      if (null == db) {
        return 1;
      }

      // Short-circuiting means createTileTable runs only for a missing table; its plain CREATE
      // TABLE would fail on an existing one.
      if (!hasTable(db, tileType) && createTileTable(db, tileType) == 1) {
        return 1;
      }

      ContentValues values = this.parseTileKey(key);
      // parseTileKey returns either null or exactly five values, so the size check holds whenever
      // values is non-null.
      if (values != null && values.size() >= 5) {
        values.put("tileNode", data);

        try {
          // replace acts as INSERT OR REPLACE. With UNIQUE(x, y, z, lang, political), saving the
          // same key twice deletes the old row and inserts a new one with a new id. replace
          // returns -1 on failure.
          if (db.replace(tileType, null, values) != -1L) {
            return 0;
          }
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
          Logger.error(TAG, "insert tile data failed !");
        }
      }
    }
    return 1;
  }

  /**
   * tableName is bound as a parameter, so it needs no pattern check here. Returns false when the
   * query fails.
   */
  public final boolean hasTable(SQLiteDatabase db, String tableName) {
    boolean isTable = false;
    Cursor cursor = null;
    try {
      cursor = db.rawQuery("SELECT count(*)  FROM sqlite_master WHERE type='table' AND name= ? ",
          new String[]{tableName});
      if (cursor != null && cursor.moveToNext() && cursor.getInt(0) >= 1) {
        isTable = true;
      }
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "select" + tableName + " failed !");
    } catch (Exception e) {
      Logger.error(TAG, "select db blob value failed, unknown exception: " + e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return isTable;
  }

  /**
   * Drops every listed table whose name starts with "Tiles_". Every other listed table, such as
   * lastDataVersionTable, keeps its schema and only loses its rows. The first failure returns 1
   * and leaves earlier tables already dropped. Because getTileTableNames always lists
   * lastDataVersionTable, a file without that table gets 1.
   */
  @Override
  public int deleteTileTables(String filePath) {
    SQLiteDatabase db = openDatabase(filePath);
    if (null == db) {
      return 1;
    }

    String[] dbNames = getTileTableNames(filePath);
    for (String dbName : dbNames) {
      if (!dbName.isEmpty()) {
        try {
          String delSql;
          if (dbName.startsWith("Tiles_")) {
            delSql = "DROP TABLE IF EXISTS " + dbName;
          } else {
            delSql = "DELETE FROM " + dbName;
          }
          db.execSQL(delSql);
        } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
          Logger.error(TAG, "delTileTable failed. Msg: " + e.getMessage());
          return 1;
        } catch (Exception e) {
          Logger.error(TAG, "unknown exception: " + e.getMessage());
          return 1;
        }
      }
    }
    return 0;
  }

  /**
   * Returns true only when at least one row with that tile_id was deleted from table type.
   */
  @Override
  public boolean deleteOfflineTile(String filePath, String tileID, String type) {
    SQLiteDatabase db = openDatabase(filePath);
    if (null == db) {
      return false;
    }

    int retVal = -1;
    try {
      retVal = db.delete(type, "tile_id = ?", new String[]{tileID});
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "deleteOfflineTile failed !");
      return false;
    }
    return retVal >= 1;
  }

  /**
   * tableName and tileID are "/"-separated lists paired by position. "Tiles_a/Tiles_b" with
   * "1_2_3/4_5_6" deletes x=1, y=2, z=3 from Tiles_a and x=4, y=5, z=6 from Tiles_b, removing
   * every row with that x, y and z whatever its lang and political. A mismatch in list lengths
   * returns 1 before anything is deleted.
   */
  @Override
  public int deleteTileBatch(String filePath, String tableName, String tileID) {
    if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(tableName) || TextUtils.isEmpty(tileID)) {
      Logger.error(TAG, "VmpChanged deleteBatch: input error ! filePath = " + filePath + ", tableName = "
          + tableName + ", tileId = " + tileID);
      return 1;
    }

    SQLiteDatabase db = this.openDatabase(filePath);
    if (null == db) {
      return 1;
    }

    String[] tables = tableName.split("/");
    String[] tileIDs = tileID.split("/");
    if (tables.length != tileIDs.length) {
      return 1;
    }

    // Stores each table's hasTable result, so a name repeated in the list queries sqlite_master
    // only once.
    Map map = new HashMap();
    Boolean hasExistFromDB = Boolean.valueOf(false);
    boolean ret = false;
    for (int i = 0; i < tileIDs.length; ++i) {
      // A bad name, a missing table, a delete error or a delete that removes nothing marks the
      // result as 1 but lets the remaining pairs run.
      if (!tables[i].matches("^[A-Za-z0-9-_]+$")) {
        Logger.error(TAG, "VmpChanged deleteBatch: tableNames = " + tables[i] + " no match RegEx = ^[A-Za-z0-9-_]+$");
        ret = true;
        continue;
      }

      if (map.containsKey(tables[i])) {
        hasExistFromDB = (Boolean) map.get(tables[i]);
        if (!hasExistFromDB) {
          ret = true;
          continue;
        }
      } else {
        hasExistFromDB = hasTable(db, tables[i]);
        map.put(tables[i], hasExistFromDB);
        Logger.debug(TAG, "VmpChanged hasExistTableFromTile DB : " + tables[i]);
        if (!hasExistFromDB) {
          Logger.error(TAG, "VmpChanged DB no exist: " + tables[i]);
          ret = true;
          continue;
        }
      }

      String[] xyzStr = tileIDs[i].split("_");
      // A tile id without exactly three parts returns 1 at once, and deletions made for earlier
      // pairs stay applied.
      if (xyzStr.length != 3) {
        return 1;
      }
      String[] whereVals = new String[]{xyzStr[0], xyzStr[1], xyzStr[2]};
      String where = "x=? AND y=? AND z=?";
      int retVal = -1;

      try {
        retVal = db.delete(tables[i], where, whereVals);
      } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
        Logger.error(TAG, "deleteBatch tile failed !");
        ret = true;
      }

      // retVal stays -1 after an exception, where ret was already set, and is positive when rows
      // were removed. Only 0, meaning nothing matched, reaches the line below.
      if (retVal != 0) {
        continue;
      }

      ret = true;
    }
    return (ret) ? 1 : 0;
  }

  /**
   * Compares the inputs as strings with the stored row and returns 0 without writing when both
   * match. It inserts when there is no row and otherwise updates every row with that TileDBName. A
   * stored version of 5 reads back as "5", so an input of "05" does not match and causes an
   * update.
   */
  @Override
  public int saveDataVersion(String filePath, String tileName, String dataVersion, String updateTime) {
    boolean insert = true;
    if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(tileName) || TextUtils.isEmpty(dataVersion) ||
        TextUtils.isEmpty(updateTime)) {
      return 1;
    }

    SQLiteDatabase db = openDatabase(filePath);
    if (null == db) {
      return 1;
    }

    String[] versionRow = queryDataVersionRow(filePath, tileName);
    if (versionRow.length == 0) {
      insert = true;
    } else if (versionRow[0].equals(dataVersion) && versionRow[1].equals(updateTime)) {
      return 0;
    } else {
      insert = false;
    }

    if (insert) {
      long insertResult = 0;
      ContentValues dataVersionValues = new ContentValues();
      dataVersionValues.put("TileDBName", tileName);
      dataVersionValues.put("lastDataVersion", dataVersion);
      dataVersionValues.put("lastUpdateTime", updateTime);
      try {
        insertResult = db.insert("lastDataVersionTable", null, dataVersionValues);
      } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
        Logger.error(TAG, "insert DataVersion tile failed !");
        return 1;
      }
      // insert returns -1 on failure, and AUTOINCREMENT ids start at 1, so anything below 1 means
      // no row was added.
      if (insertResult < 1L) {
        return 1;
      }
    } else {
      int updateResult = 0;
      ContentValues dataVersionValues = new ContentValues();
      dataVersionValues.put("lastDataVersion", dataVersion);
      dataVersionValues.put("lastUpdateTime", updateTime);
      try {
        updateResult = db.update("lastDataVersionTable", dataVersionValues, "TileDBName = ?", new String[]{tileName});
      } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
        Logger.error(TAG, "update DataVersion tile failed !");
        return 1;
      }
      if (updateResult < 1) {
        return 1;
      }
    }
    return 0;
  }

  /**
   * Works like saveDataVersion but with the fixed VmpTileName "TileVersionName". An empty current
   * version, which getVmpTileVersion also returns when the table is missing, leads to an insert,
   * and the insert then fails on a missing table. An equal version returns 0 without writing.
   */
  @Override
  public int saveVmpTileVersion(String filePath, String versionName) {
    boolean insert = true;
    if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(this.getCanonicalPath(filePath)) ||
        TextUtils.isEmpty(versionName)) {
      return 1;
    }
    SQLiteDatabase db = this.openDatabase(filePath);
    if (null == db) {
      return 1;
    }

    String vmpTileVersion = getVmpTileVersion(filePath);

    if (TextUtils.isEmpty(vmpTileVersion)) {
      insert = true;
    } else if (vmpTileVersion.equals(versionName)) {
      return 0;
    } else {
      insert = false;
    }
    if (insert) {
      long insertResult = 0;
      ContentValues versionValues = new ContentValues();
      versionValues.put("VmpTileName", "TileVersionName");
      versionValues.put("VmpTileVersion", versionName);
      try {
        insertResult = db.insert("VmpTileVersionTable", null, versionValues);
      } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
        Logger.error(TAG, "insert VmpTileVersion tile failed !");
        return 1;
      }
      if (insertResult < 1L) {
        return 1;
      }
    } else {
      int updateResult = 0;
      ContentValues versionValues = new ContentValues();
      versionValues.put("VmpTileVersion", versionName);
      try {
        updateResult = db.update("VmpTileVersionTable", versionValues, "VmpTileName = ?",
            new String[]{"TileVersionName"});
      } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
        Logger.error(TAG, "update VmpTileVersion tile failed !");
        return 1;
      }
      if (updateResult < 1) {
        return 1;
      }
    }
    return 0;
  }

  /**
   * SaveTileState
   * <p>
   * Save tile state to db
   *
   * @param filePath  DB file path
   * @param stateName state Name
   * @param stateVal  StateVal
   * @return Save result(0:Success, 1:Fail)
   */
  @Override
  public int saveTileState(String filePath, String stateName, String stateVal) {
    if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(stateName) || TextUtils.isEmpty(stateVal)) {
      return 1;
    }

    SQLiteDatabase db = this.openDatabase(filePath);
    if (null == db) {
      return 1;
    }

    // Short-circuiting means createStateTable runs only when the table is missing.
    if (!hasTable(db, "VmpTileStateTable") && (createStateTable(db) == 1)) {
      return 1;
    }
    ContentValues stateValues = new ContentValues();
    stateValues.put("State", stateName);
    stateValues.put("Val", stateVal);
    long insertResult = 0;
    try {
      // State is the primary key, so replace overwrites the value for an existing name: saving
      // ("mode","a") then ("mode","b") leaves one row with Val "b".
      insertResult = db.replace("VmpTileStateTable", null, stateValues);
    } catch (SQLiteException | IllegalArgumentException | IllegalStateException e) {
      Logger.error(TAG, "insert VmpTileStateTable failed! Msg: " + e.getMessage());
      return 1;
    } catch (Exception e) {
      Logger.error(TAG, "unknown exception: " + e.getMessage());
      return 0;
    }
    // replace returns -1 on failure, and the implicit rowid of a saved row is at least 1.
    if (insertResult < 1L) {
      return 1;
    }
    return 0;
  }

}
