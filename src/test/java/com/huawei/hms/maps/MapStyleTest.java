package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.huawei.map.MapController;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Map type, styles and traffic reach the engine; dark styles turn the widgets light; the style texts are right.
 */
@RunWith(RobolectricTestRunner.class)
public class MapStyleTest {
    @Test
    public void typeStyleRawStyleAndTrafficReachTheEngine() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        // The scale bar's colour shows which widget theme the current style picked.
        ScaleView scale = host.host().getScaleView();

        host.map.setMapType(3);
        assertEquals(3, engine.getMapType());
        assertEquals(3, host.map.getMapType());

        // Style 1 is dark and turns the scale white; style 0 turns it back to black.
        assertTrue(host.map.switchMapStyle(1));
        assertEquals(1, engine.getCurrentMapStyle());
        assertEquals(Color.WHITE, scale.scaleColor);
        assertTrue(host.map.switchMapStyle(0));
        assertEquals(Color.BLACK, scale.scaleColor);

        // navigation style 4 is a dark one: a raw style loaded on it keeps the widgets light
        assertTrue(host.map.switchNaviStyle(4));
        // The engine must hold an object equal to the parcel passed in under the "rawStyle"
        // setting.
        MapTextParcel raw = new MapTextParcel("{\"version\": 8, \"layers\": []}");
        assertTrue(host.map.loadRawResourceStyle(raw));
        assertEquals(raw, engine.getSetting("rawStyle"));
        assertEquals(Color.WHITE, scale.scaleColor);

        // Traffic state is kept both in the engine and in the map, and the two must agree.
        host.map.setTrafficEnabled(true);
        assertTrue(engine.isTrafficEnabled());
        assertTrue(host.map.isTrafficEnabled());
        host.map.setTrafficEnabled(false);
        assertFalse(engine.isTrafficEnabled());
    }

    @Test
    public void lineStyleKeepsGradientAndLoopApart() throws Exception {
        StyleJsonUtil.LineStyle style = new StyleJsonUtil.LineStyle();
        style.gradient = true;
        style.loop = false;
        // Both flags land in "layout" as strings; gradient true with loop false catches one key
        // taking the other's value.
        JSONObject layout = new JSONObject(style.toJson(4f, Color.BLUE, null, null, 1f)).getJSONObject("layout");
        assertEquals("true", layout.getString("line-gradient"));
        assertEquals("false", layout.getString("line_loop"));
    }

    @Test
    public void styleUrlWithoutPaintHasNoNull() {
        // With no paint the result ends at the feature name, with no "null" or separator; ':', '|'
        // and '&' are percent-encoded in lower-case hex.
        String url = MapStyleUtil.buildStyleUrl("[{\"mapFeature\": \"water\"}]");
        assertEquals("&style=mapFeature%3awater", url);
        assertEquals("&style=mapFeature%3awater%7ccolor%3a0xff0000",
            MapStyleUtil.buildStyleUrl("[{\"mapFeature\": \"water\", \"paint\": {\"color\": \"#ff0000\"}}]"));
        assertEquals("&style=mapFeature%3apoi.eating%26drinking",
            MapStyleUtil.buildStyleUrl("[{\"mapFeature\": \"poi.eating&drinking\"}]"));
    }
}
