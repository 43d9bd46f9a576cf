package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/**
 * Covers one tile overlay from the tiles fetched through its provider to its removal from the
 * engine and the impl.
 */
@RunWith(RobolectricTestRunner.class)
public class TileOverlayTest {
    @Test
    public void providerTilesForTheRequestedCoordinatesReachTheEngineAndGoWithTheOverlay() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        TileOverlayOptions2 options = new TileOverlayOptions2();
        // The provider writes x, y and zoom into the tile bytes, so a stored tile shows which
        // request produced it. The casts keep only the low 8 bits, so the zoom check below holds
        // only while zoom is below 128.
        options.tileProvider = (x, y, zoom) -> new TileData(256, 256, new byte[] {(byte) x, (byte) y, (byte) zoom});
        TileOverlay overlay = new TileOverlay(host.impl().addTileOverlayDelegate(options));
        int id = ((TileOverlayDelegate2) overlay.delegate).getOverlayId();
        // The engine's live tile map: awaitTiles polls this same object while tiles arrive.
        Map<String, byte[]> tiles = tiles(engine, id);

        List<TileId> shown = engine.getCurrentScreenTileIds();
        awaitTiles(host, tiles, shown);
        TileId first = shown.get(0);
        assertEquals(first.zoom, tiles.get(first.zoom + "/" + first.x + "/" + first.y)[2]);

        // the camera settles at zoom 14: the engine asks for that level's tiles
        host.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(48.8566, 2.3522), 14f));
        host.idle();
        awaitTiles(host, tiles, engine.getCurrentScreenTileIds());

        // After clearing, the refetched set must equal the current screen tiles, so tiles from the
        // earlier zoom must be gone.
        overlay.clearCache();
        awaitTiles(host, tiles, engine.getCurrentScreenTileIds());
        assertEquals(engine.getCurrentScreenTileIds().size(), tiles.size());

        overlay.remove();
        assertNull(engine.getOverlayAttributes(id));
        // Removal must also drop the overlay from the impl's registry, not only from the engine.
        assertFalse(host.impl().getTileOverlays().containsKey(id));
    }

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> tiles(MapController engine, int id) {
        return (Map<String, byte[]>) engine.getOverlayAttributes(id).get("tiles");
    }

    /**
     * Polls at most 200 times with a 10 ms sleep, about 2 s. Each round idles the host so posted
     * work runs.
     */
    private static void awaitTiles(MapTestHost host, Map<String, byte[]> tiles, List<TileId> wanted) {
        for (int i = 0; i < 200 && !hasAll(tiles, wanted); i++) {
            host.idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Restores the interrupt flag for the caller.
                Thread.currentThread().interrupt();
            }
        }
        assertTrue("tiles " + wanted.size(), hasAll(tiles, wanted));
    }

    private static boolean hasAll(Map<String, byte[]> tiles, List<TileId> wanted) {
        for (TileId tile : wanted) {
            if (!tiles.containsKey(tile.zoom + "/" + tile.x + "/" + tile.y)) {
                return false;
            }
        }
        // An empty wanted list counts as not ready, so a screen with no tiles fails instead of
        // passing trivially.
        return !wanted.isEmpty();
    }
}
