/*
 * Reads style text out of a read-only SQLite database whose file path is a style name plus ".db".
 * loadRootStyle closes any open handle, opens the new file and reads the "ROOT" row of the styles
 * table. getStyle then reads further rows by ID through the same handle. The handle, its path and
 * the style name are shared instance state, so getStyle returns only "" until loadRootStyle has
 * opened a database.
 */
package com.huawei.hms.maps;

import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import java.io.File;

public class AdaptiveStyleManager
{
  public static final String TAG = "com.huawei.hms.maps.biw";

  /**
   * The single open connection; null means nothing is open, and in that state every query returns
   * "".
   */
  public SQLiteDatabase database = null;
  public String styleName;
  public String databasePath;

  public void closeDatabase()
  {
    if ((this.database != null) &&
      (this.database.isOpen())) {
      this.database.close();
      this.database = null;
    }
  }

  public String loadRootStyle(String styleName)
  {
    String styleContent = "";
    if (TextUtils.isEmpty(styleName)) {
      return styleContent;
    }
    // Closing first means a failed open leaves no earlier database open, so later getStyle calls
    // return "".
    closeDatabase();
    String databasePath = styleName + ".db";

    if (!openDatabase(databasePath)) {
      return styleContent;
    }
    // The name is recorded only after the open succeeds.
    this.styleName = styleName;
    styleContent = queryStyleContent("styles", "ROOT");

    return styleContent;
  }

  public String getStyle(String styleId)
  {
    if (this.database == null) {
      return "";
    }
    return queryStyleContent("styles", styleId);
  }

  public boolean openDatabase(String path)
  {
    // Fast path that skips the class-wide lock when this path is already marked open.
    if ((this.databasePath == path) && (this.database != null)) {
      return true;
    }
    // The lock is on the class object, so opens from every instance are serialised, and the
    // condition is checked again inside it.
    synchronized (AdaptiveStyleManager.class)
    {
      if ((this.databasePath != path) || (this.database == null))
      {
        if (this.database != null)
        {
          this.database.close();
          this.database = null;
        }
        try
        {
          this.database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
          // True is returned only once the new handle reports open; a handle that is not open is
          // dropped and false returned.
          if (this.database.isOpen())
          {
            this.database.disableWriteAheadLogging();
            return true;
          }
          this.database = null;
          return false;
        }
        catch (SQLiteException|IllegalArgumentException|IllegalStateException e)
        {
          // Open failures are logged and reported as false rather than thrown, and database stays
          // null.
          Logger.error(TAG, "open database failed!");
          return false;
        }
      }
    }
    return true;
  }

  public boolean databaseExists(String name) {
    if (TextUtils.isEmpty(name)) {
      return false;
    }
    String path = name + ".db";
    boolean exists;
    try {
      File file = new File(path);
      // Any exception from the file check counts as not found.
      exists = file.exists();
    } catch (Exception e) {
      return false;
    }
    if (!exists) {
      return false;
    }

    return true;
  }

  public final String queryStyleContent(String table, String field)
  {
    String content = "";
    if (this.database == null) {
      return content;
    }
    if ((TextUtils.isEmpty(table)) || (TextUtils.isEmpty(field))) {
      return "";
    }
    // The ID is bound as a query argument.
    String rawQuery = "SELECT CONTENT FROM " + table + " WHERE ID=?";

    Cursor cursor = null;
    try
    {
      cursor = this.database.rawQuery(rawQuery, new String[] { field });
      // More than one matching row is only logged; the first row's CONTENT is still returned.
      if (cursor.getCount() > 1) {
        Logger.error(TAG, "AdaptiveStyleManager Find Multiple Records " + field);
      }
      // With no matching row the content stays "".
      if (cursor.moveToFirst()) {
        content = cursor.getString(0);
      }
    } catch (SQLiteException|IllegalArgumentException|IllegalStateException|CursorIndexOutOfBoundsException e) {
      Logger.error(TAG, "Get Style Root Content failed !");
    } catch (Exception e) {
      Logger.error(TAG, "Get Style Root Content failed ! unknown exception: " + e.getMessage());
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
    return content;
  }
}
