package com.amap.location.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amap.location.support.AmapContext;
import com.amap.location.support.db.AmapContentValues;
import com.amap.location.support.db.IAmapCursor;
import com.amap.location.support.db.IDbHelper;
import com.amap.location.support.db.OnInitDbListener;
import com.amap.location.support.db.TableNotExistException;
import com.amap.location.support.db.annotation.Column;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LocationDbHelperTest {
    static class Cell {
        @Column(index = 1, name = "id")
        long id;
        @Column(index = 2, name = "name")
        String name;
        int notStored = 7;

        Cell(long id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    @Test
    public void crudBatchInsertAndTransactionsOnSqlite() throws Exception {
        AmapContext.initContext(RuntimeEnvironment.getApplication());
        AmapContext.initDB(new DbManager());
        // On first open of this file, onCreate builds the table.
        final IDbHelper db = AmapContext.getDbManager().getDbHelper("core_test.db", 1);
        db.initDb(new OnInitDbListener() {
            @Override
            public void onCreate() {
                db.createTable("CREATE TABLE cell (id INTEGER PRIMARY KEY, name TEXT)");
            }

            @Override
            public void onUpgrade(int oldVersion, int newVersion) {
            }

            @Override
            public void onDowngrade(int oldVersion, int newVersion) {
            }
        });

        AmapContentValues values = new AmapContentValues();
        values.put("id", 1);
        values.put("name", "a");
        // The returned value matches the id given, 1.
        assertEquals(1, db.insert("cell", values));
        // A null name is stored as is, bringing the row count to 3.
        db.insert("cell", Arrays.asList(new Cell(2, "b"), new Cell(3, null)));
        assertEquals(3, db.getTotalCount("cell"));

        values.clear();
        values.put("name", "B");
        // Update returns the number of rows changed.
        assertEquals(1, db.update("cell", values, "id=?", new String[]{"2"}));
        IAmapCursor cursor = db.query("cell", new String[]{"name"}, "id=?", new String[]{"2"}, null, null);
        assertTrue(cursor.moveToFirst());
        assertEquals("B", cursor.getString(0));
        cursor.close();

        db.beginTransaction();
        db.delete("cell", "id=?", new String[]{"1"});
        db.endTransaction();
        assertEquals("a transaction not marked successful rolls back", 3, db.getTotalCount("cell"));
        db.beginTransaction();
        // Inside a transaction the delete reports its one row, and it only lasts once the
        // transaction is marked successful.
        assertEquals(1, db.delete("cell", "id=?", new String[]{"1"}));
        db.setTransactionSuccessful();
        db.endTransaction();
        assertEquals(2, db.getTotalCount("cell"));

        // A missing table throws instead of counting 0 rows.
        boolean thrown = false;
        try {
            db.getTotalCount("missing");
        } catch (TableNotExistException e) {
            thrown = true;
        }
        assertTrue(thrown);
        // A separate manager and file give a separate helper.
        assertFalse(db == new DbManager().getDbHelper("other.db", 1));
    }
}
