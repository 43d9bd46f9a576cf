package com.huawei.hms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;

import com.huawei.map.MapController;
import com.huawei.map.maplayer.LayerOption;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/** Tile overlays, custom POIs, buildings, layers, bitmaps and the offline tile store of a started map. */
@RunWith(RobolectricTestRunner.class)
public class TileLayerOverlayTest {
    private static final LatLng A = new LatLng(48.8566, 2.3522);

    @SuppressWarnings("unchecked")
    private static Map<String, byte[]> tiles(MapController engine, int overlayId) {
        return (Map<String, byte[]>) engine.getOverlayAttributes(overlayId).get("tiles");
    }

    private static void await(MapTestHost host, Runnable check) {
        AssertionError last = null;
        for (int i = 0; i < 100; i++) {
            try {
                check.run();
                return;
            } catch (AssertionError e) {
                last = e;
                host.idle();
            }
        }
        throw last;
    }

    @Test
    public void tileProviderTilesReachTheEngineAndAreAskedAgainAfterClearing() {
        final MapTestHost host = MapTestHost.start();
        final MapController engine = host.engine();
        final List<String> asked = new CopyOnWriteArrayList<>();
        TileOverlayOptions2 options = new TileOverlayOptions2();
        options.tileProvider = new TileProvider() {
            @Override
            public TileData getTile(int x, int y, int zoom) {
                asked.add(zoom + "/" + x + "/" + y);
                return new TileData(256, 256, new byte[] {(byte) x, (byte) y});
            }
        };
        final TileOverlayDelegate2 overlay = (TileOverlayDelegate2) host.impl().addTileOverlayDelegate(options);
        final int screenTiles = engine.getCurrentScreenTileIds().size();
        assertTrue(screenTiles > 0);
        await(host, () -> assertEquals(screenTiles, tiles(engine, overlay.overlayId).size()));
        TileId first = engine.getCurrentScreenTileIds().get(0);
        assertArrayEquals(new byte[] {(byte) first.x, (byte) first.y},
            tiles(engine, overlay.overlayId).get(first.zoom + "/" + first.x + "/" + first.y));
        assertEquals("each tile once", screenTiles, asked.size());

        overlay.clearTileCache();
        await(host, () -> assertEquals(2 * screenTiles, asked.size()));
        await(host, () -> assertEquals(screenTiles, tiles(engine, overlay.overlayId).size()));

        overlay.remove();
        assertNull(engine.getOverlayAttributes(overlay.overlayId));
        assertFalse("removed by its id", host.impl().getTileOverlays().containsKey(overlay.overlayId));
    }

    @Test
    public void customPoiBuildingAndLayers() throws Exception {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        CustomPoi poi = host.impl().addCustomPoi(new CustomPoiOptions().setLatLng(A).setTitle("Louvre")
                .setTitleColor(0xFF112233).setOrder(3)
                .setExtraList(Collections.singletonList(Arrays.asList(A, new LatLng(48.86, 2.34)))));
        assertTrue(poi.isValid());
        Map<String, Object> poiAttrs = engine.getOverlayAttributes(poi.getOverlayType());
        assertTrue(String.valueOf(poiAttrs), String.valueOf(poiAttrs).contains("Louvre"));
        assertTrue(String.valueOf(poiAttrs), String.valueOf(poiAttrs).contains("bubblePosGroups"));
        poi.setTitleSize(30);
        poi.remove();
        assertNull(engine.getOverlayAttributes(poi.getOverlayType()));

        BuildingOptions building = new BuildingOptions();
        building.points = Arrays.asList(A, new LatLng(48.857, 2.353), new LatLng(48.856, 2.354));
        building.totalHeight = 60f;
        building.floorHeight = 3f;
        building.sideTexture = MapBitmaps.bitmapMarker(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        MapOverlay added = host.impl().addBuilding(building);
        Map<String, Object> buildingAttrs = engine.getOverlayAttributes(added.getOverlayType());
        assertTrue(String.valueOf(buildingAttrs), String.valueOf(buildingAttrs.get("properties")).contains("60"));
        added.remove();
        assertNull(engine.getOverlayAttributes(added.getOverlayType()));

        MapLayer layer = host.impl().addLayer(new LayerOption().dataType(1).dataKey("stations")
                .stylePath("/styles/stations").reuseArray(new ArrayList<Integer>()));
        assertEquals("stations", engine.getOverlayAttributes(layer.getId()).get("dataKey"));
        layer.remove();
        assertNull(engine.getOverlayAttributes(layer.getId()));

        MapLayerOptions chartOptions = new MapLayerOptions();
        chartOptions.id = "chart";
        chartOptions.data = "[]";
        chartOptions.styleContent = "[{\"graphType\":\"bubbleChart\",\"featuresId\":\"sales\",\"styleOptions\":"
            + "{\"circle-radius\":8}},{\"graphType\":\"scatterChart\",\"featuresId\":\"shops\",\"styleOptions\":{}}]";
        ChartLayer chart = (ChartLayer) host.impl().addCustomLayer(chartOptions, null);
        assertEquals(2, chart.layerIds.size());
        assertTrue(String.valueOf(engine.getOverlayAttributes(chart.layerIds.get(0)).get("style")).contains("sales"));
        chart.setStyleAt(1, new LayerFrame(12f, 0.5f));
        assertEquals(12f, engine.getOverlayAttributes(chart.layerIds.get(0)).get("frameRadius"));
        chart.remove();
        assertNull(engine.getOverlayAttributes(chart.layerIds.get(0)));
        assertNotNull("removed under its id, the chart can be added again",
            host.impl().addCustomLayer(chartOptions, null));
    }

    @Test
    public void bitmapsReachTheEngineCacheAndTheOfflineStoreKeepsTiles() throws Exception {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        MapBitmaps.setContext(host.activity);
        BitmapDescriptor2 asset = MapBitmaps.defaultMarker();
        BitmapDescriptor2 resource = MapBitmaps.resourceMarker(R.drawable.maps_blue_dot);
        BitmapDescriptor2 bitmap = MapBitmaps.bitmapMarker(Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888));
        for (BitmapDescriptor2 descriptor : Arrays.asList(asset, resource, bitmap)) {
            BitmapUtil.BitmapInfo info = BitmapUtil.decodeBoundsInfo(descriptor, engine, 0);
            assertTrue(descriptor.getDescriptorString(), info.valid);
            float[] cached = engine.getBitmapInfoFromCache(descriptor.getDescriptorString(), 0);
            assertEquals(1f, cached[0], 0f);
            assertTrue("a real image, not the 1x1 fallback", cached[1] > 1f);
        }
        Drawable background = BitmapUtil.loadNinePatchDrawable(host.activity, InfoWindowView.getDefaultBackground());
        assertTrue(String.valueOf(background), background instanceof NinePatchDrawable);

        host.impl().setDataBaseState(true);
        MapViewImpl.MapDataSource store = (MapViewImpl.MapDataSource) engine.getSetting("dataSource");
        assertNotNull(store);
        String db = new File(host.activity.getCacheDir(), "tiles.db").getPath();
        assertEquals(0, store.isDatabaseValid(db));
        assertEquals(0, store.saveTile(db, "Tiles_base", "1_2_3_en_CN", new byte[] {1}));
        assertEquals("a second tile is saved too", 0, store.saveTile(db, "Tiles_base", "4_5_6_en_CN", new byte[] {2}));
        final List<byte[]> loaded = new ArrayList<>();
        assertTrue(store.loadTile(db, "Tiles_base", "4_5_6_en_CN", new MapViewImpl.DataCallback() {
            @Override
            public void onResponse(byte[] data) {
                loaded.add(data);
            }

            @Override
            public void onDataVersion(String version, String state) {
            }

            @Override
            public void onFailure() {
            }
        }));
        assertArrayEquals(new byte[] {2}, loaded.get(0));
        assertEquals(0, store.saveDataVersion(db, "Tiles_base", "v7", "2026-12-11"));
        final String[] version = new String[1];
        store.getDataVersion(db, "Tiles_base", new MapViewImpl.DataCallback() {
            @Override
            public void onResponse(byte[] data) {
            }

            @Override
            public void onDataVersion(String v, String state) {
                version[0] = v;
            }

            @Override
            public void onFailure() {
            }
        });
        assertEquals("v7", version[0]);
        assertEquals(0, store.deleteTileBatch(db, "Tiles_base", "1_2_3"));
        assertFalse(store.loadTile(db, "Tiles_base", "1_2_3_en_CN", new MapViewImpl.DataCallback() {
            @Override
            public void onResponse(byte[] data) {
            }

            @Override
            public void onDataVersion(String v, String state) {
            }

            @Override
            public void onFailure() {
            }
        }));
    }
}
