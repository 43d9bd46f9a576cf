package com.huawei.hms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class OfflineTileDatabaseTest {
    /**
     * Keeps what each callback got; fields stay null or false when it was not called.
     */
    private static final class Received implements MapViewImpl.DataCallback {
        byte[] data;
        String version;
        String updateTime;
        boolean failed;

        @Override
        public void onResponse(byte[] data) {
            this.data = data;
        }

        @Override
        public void onDataVersion(String version, String updateTime) {
            this.version = version;
            this.updateTime = updateTime;
        }

        @Override
        public void onFailure() {
            this.failed = true;
        }
    }

    @Test
    public void engineSavesLoadsAndDeletesTilesAndVersionsThroughTheOfflineStore() throws Exception {
        MapTestHost host = MapTestHost.start();
        // Offline maps are switched on before the store is taken from the engine.
        host.impl().setOfflineMapEnabled(true);
        MapViewImpl.MapDataSource store = host.engine().getDataBaseChangedListener();
        File file = new File(Files.createTempDirectory("offline").toFile(), "tiles.db");
        String path = file.getPath();
        // 0 means success; checking the path creates the database file.
        assertEquals(0, store.isDatabaseValid(path));
        assertTrue(file.exists());

        // the second and later rows report success too
        assertEquals(0, store.saveTile(path, "Tiles_vmp", "1_2_3_zh_CN", new byte[] {1, 2}));
        assertEquals(0, store.saveTile(path, "Tiles_vmp", "4_5_6_zh_CN", new byte[] {4, 5}));
        // Saving an existing key again replaces its bytes; the load returns {4, 6}.
        assertEquals(0, store.saveTile(path, "Tiles_vmp", "4_5_6_zh_CN", new byte[] {4, 6}));
        Received tile = new Received();
        assertTrue(store.loadTile(path, "Tiles_vmp", "4_5_6_zh_CN", tile));
        assertArrayEquals(new byte[] {4, 6}, tile.data);
        // A table name with a space and a semicolon is refused with 1.
        assertEquals(1, store.saveTile(path, "Tiles vmp; DROP", "1_2_3_zh_CN", new byte[] {1}));

        assertEquals(0, store.saveDataVersion(path, "Tiles_vmp", "v1", "2026-12-01"));
        // A second version replaces the first; getDataVersion gives the latest pair.
        assertEquals(0, store.saveDataVersion(path, "Tiles_vmp", "v2", "2026-12-10"));
        Received version = new Received();
        assertTrue(store.getDataVersion(path, "Tiles_vmp", version));
        assertEquals("v2", version.version);
        assertEquals("2026-12-10", version.updateTime);

        // This removes the row saved as 1_2_3_zh_CN; loading it then returns false and calls
        // onFailure.
        assertEquals(0, store.deleteTileBatch(path, "Tiles_vmp", "1_2_3"));
        Received deleted = new Received();
        assertFalse(store.loadTile(path, "Tiles_vmp", "1_2_3_zh_CN", deleted));
        assertTrue(deleted.failed);
        // After the tile tables are deleted, the remaining row cannot be loaded either.
        assertEquals(0, store.deleteTileTables(path));
        assertFalse(store.loadTile(path, "Tiles_vmp", "4_5_6_zh_CN", new Received()));
        // Closes the database opened for this path.
        store.closeDatabasesMatching(path);
    }
}
