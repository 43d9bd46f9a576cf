package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.map.MapController;
import com.huawei.map.maplayer.LayerOption;
import com.huawei.map.mapapi.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

/**
 * Each test starts its own MapTestHost, adds one kind of overlay, reads back what the engine
 * stored under the overlay's id, and checks that remove() leaves nothing under that id.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiBuildingLayerTest {
    @Test
    public void customPoiWithBubblesAndTitleStylesReachesTheEngine() throws Exception {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        // The four bubble bitmaps have widths 4 to 7, so each one is a distinct bitmap.
        BitmapDescriptor2[] bubbles = new BitmapDescriptor2[4];
        for (int i = 0; i < 4; i++) {
            bubbles[i] = MapBitmaps.bitmapMarker(Bitmap.createBitmap(4 + i, 4, Bitmap.Config.ARGB_8888));
        }
        CustomPoiOptions options = new CustomPoiOptions().setLatLng(new LatLng(48.8606, 2.3376)).setTitle("Louvre")
            .setCenterAnchored(true).addIcons(bubbles).addLatLngs(new LatLng(48.86, 2.33), new LatLng(48.87, 2.34));
        CustomPoiImpl poi = (CustomPoiImpl) host.impl().addCustomPoi(options);

        // This map is read once, and the title assertions below check it again after the setters
        // run. The test therefore relies on the engine updating this same map in place.
        Map<String, Object> attrs = engine.getOverlayAttributes(poi.poiId);
        JSONObject properties = (JSONObject) attrs.get("poiProperties");
        assertEquals("Louvre", properties.getString("text"));
        assertTrue(properties.getBoolean("isBubblePoi"));
        assertEquals(2, ((org.json.JSONArray) attrs.get("bubblePositions")).length());
        // Slots 0 through 4 are five keys, one more than the four bubbles passed. Every slot must
        // resolve to a cached bitmap.
        for (int slot = 0; slot <= 4; slot++) {
            assertEquals(1f, engine.getBitmapInfoFromCache((String) attrs.get("icon" + slot), 8)[0], 0f);
        }

        poi.setTitleColor(Color.RED);
        // Asking for 500 reads back as 100 below, so the size is capped rather than stored as
        // given.
        poi.setTitleSize(500);
        poi.setTitleStyle(3);
        // Style 9 is not taken: the earlier 3 is still the stored value.
        poi.setTitleStyle(9);
        assertEquals(Color.RED, attrs.get("titleColor"));
        assertEquals(100f, ((Number) attrs.get("titleSize")).floatValue(), 0f);
        assertEquals(3, attrs.get("titleStyle"));

        poi.remove();
        assertNull(engine.getOverlayAttributes(poi.poiId));
    }

    @Test
    public void buildingFromOptionsGoesToTheEngineWithItsTexture() throws Exception {
        MapTestHost host = MapTestHost.start();
        BuildingOptions options = new BuildingOptions();
        // Three points give a geometry array of length 3.
        options.points = Arrays.asList(new LatLng(48.85, 2.35), new LatLng(48.85, 2.36), new LatLng(48.86, 2.36));
        options.totalHeight = 120f;
        options.floorHeight = 4f;
        options.sideTexture = MapBitmaps.bitmapMarker(Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888));
        BuildingImpl building = (BuildingImpl) host.impl().addBuilding(options);

        Map<String, Object> attrs = host.engine().getOverlayAttributes(building.buildingId);
        assertEquals(120.0, ((JSONObject) attrs.get("properties")).getDouble("totalHeight"), 1e-6);
        assertEquals(3, ((org.json.JSONArray) attrs.get("geometry")).length());
        // The texture attribute is a JSON string, not a JSONObject, so it is parsed before
        // reaching the side texture key.
        String sideKey = new JSONObject((String) attrs.get("texture")).getJSONObject("properties")
            .getString("sideTexKey");
        // The side texture is 16 by 16, so its cached info holds 16 at index 1.
        assertEquals(16f, host.engine().getBitmapInfoFromCache(sideKey, 12)[1], 0f);

        building.remove();
        assertNull(host.engine().getOverlayAttributes(building.buildingId));
    }

    @Test
    public void dataLayerAndChartLayerFromAStyleFile() throws Exception {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        MapLayer layer = host.impl().addLayer(new LayerOption().dataType(1).dataKey("parks").stylePath("/styles/parks"));
        assertEquals("parks", engine.getOverlayAttributes(layer.getId()).get("dataKey"));
        // Changing the style path must update the existing engine entry, not only the layer
        // object.
        layer.setStylePath("/styles/parks2");
        assertEquals("/styles/parks2", engine.getOverlayAttributes(layer.getId()).get("stylePath"));

        File dir = Files.createTempDirectory("chart").toFile();
        // Two style entries must produce two engine layers. The first entry's featuresId becomes
        // that layer's "source-layer".
        Files.write(new File(dir, "style.json").toPath(), ("[{\"graphType\":\"bubbleChart\",\"featuresId\":\"shops\","
            + "\"styleOptions\":{\"circle-color\":\"#ff0000\"}},{\"graphType\":\"scatterChart\",\"featuresId\":"
            + "\"cafes\",\"styleOptions\":{}}]").getBytes(StandardCharsets.UTF_8));
        MapLayerOptions options = new MapLayerOptions();
        options.id = "sales";
        options.data = "{}";
        // addCustomLayer reads style.json from the directory it is given.
        ChartLayer chart = (ChartLayer) host.impl().addCustomLayer(options, dir.getPath());
        assertNotNull(chart);
        assertEquals(2, chart.layerIds.size());
        String style = (String) engine.getOverlayAttributes(chart.layerIds.get(0)).get("style");
        assertEquals("shops", new JSONObject(style).getString("source-layer"));
        assertEquals(1, engine.getOverlayAttributes(chart.layerIds.get(0)).get("layerType"));

        // Visibility applies to every chart layer, so the second layer is the one checked.
        chart.setVisible(false);
        assertEquals(false, engine.getOverlayAttributes(chart.layerIds.get(1)).get("visible"));
        chart.remove();
        assertNull(engine.getOverlayAttributes(chart.layerIds.get(0)));
        layer.remove();
        assertNull(engine.getOverlayAttributes(layer.getId()));
    }
}
