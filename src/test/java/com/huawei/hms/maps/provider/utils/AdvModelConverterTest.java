package com.huawei.hms.maps.provider.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.huawei.hms.maps.adv.model.GuideArrowOptions;
import com.huawei.hms.maps.adv.model.LaneSegment;
import com.huawei.hms.maps.adv.model.RasterStyleOption;
import com.huawei.hms.maps.model.LatLng;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The app's navigation models become the engine's (guide arrow, lane segments and back) and a raster style becomes
 * the layer style JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvModelConverterTest {
    /**
     * A and B are shared by the arrow's fence and the lane segment.
     */
    private static final LatLng A = new LatLng(48.85, 2.35);
    private static final LatLng B = new LatLng(48.86, 2.36);

    @Test
    public void advModelsConvertToTheEngineAndRasterStyleToJson() throws Exception {
        // Fixes these pairings: angle becomes bearing, height becomes width, and pos becomes the
        // arrow position as an engine LatLng.
        com.huawei.hms.maps.GuideArrowOptions arrow = AdvModelConverter.convertGuideArrow(new GuideArrowOptions()
                .angle(30).arrowType(1).fencePos(Arrays.asList(A, B)).height(2.5).pos(B));
        assertEquals(30, arrow.getBearing(), 0);
        assertEquals(1, arrow.getArrowType());
        assertEquals(2.5, arrow.getWidth(), 0);
        assertEquals(new com.huawei.map.mapapi.model.LatLng(48.86, 2.36), arrow.getArrowPosition());
        assertEquals(2, arrow.getFencePositions().size());

        LaneSegment segment = new LaneSegment().roadType(2).linkId("L1").laneAmount(2, 3).addPoint(A, B)
                .addIndexes(0f, 90f).addLaneNumbers(1, 2);
        // This segment has one point but two angles. Of the two segments passed in, only the first
        // comes back.
        LaneSegment broken = new LaneSegment().addPoint(A).addIndexes(0f, 90f);
        List<?> mapSegments = AdvModelConverter.toMapLaneSegments(Arrays.asList(segment, broken));
        assertEquals("conversion stops at a segment whose points and angles differ in number", 1, mapSegments.size());
        // Round trip: the engine segment must give back the points, lane amounts, lane numbers and
        // link id it was built from.
        LaneSegment back = (LaneSegment) AdvModelConverter.toAdvLaneSegments(mapSegments).get(0);
        assertEquals(Arrays.asList(A, B), back.getPoints());
        assertArrayEquals(new int[] {2, 3}, back.getLaneAmount());
        assertEquals(Arrays.asList(1, 2), back.getLaneNums());
        assertEquals("L1", back.getLinkId());

        // Each ramp entry is "value,#colour".
        RasterStyleOption raster = new RasterStyleOption().colorRamp(Arrays.asList("0,#000000", "255,#ff0000"))
                .channel(1).opacity(0.5f).zIndex(7);
        JSONObject base = new JSONObject(RasterStyleFormatter.toStyleJson(raster)).getJSONArray("features")
                .getJSONObject(0).getJSONObject("styleOptions").getJSONObject("baseStyle");
        assertEquals(7, base.getInt("z-index"));
        // Each ramp entry becomes a [value, colour] pair; the second pair's colour is "#ff0000".
        assertEquals("#ff0000", base.getJSONObject("paint").getJSONArray("colorRamp").getJSONArray(1).getString(1));
        // An empty colour ramp gives null instead of JSON, so callers must handle null.
        assertNull(RasterStyleFormatter.toStyleJson(new RasterStyleOption().colorRamp(Collections.emptyList())));
    }
}
