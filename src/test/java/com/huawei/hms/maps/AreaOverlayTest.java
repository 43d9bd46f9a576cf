package com.huawei.hms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.mapapi.model.LaneSegment;
import com.huawei.map.mapapi.model.LatLng;

import android.util.Pair;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Polygons, lane guides, circles, ground overlays and heat maps added on a started map. */
@RunWith(RobolectricTestRunner.class)
public class AreaOverlayTest {
    private static final LatLng A = new LatLng(48.85, 2.35);
    private static final LatLng B = new LatLng(48.86, 2.36);
    private static final LatLng C = new LatLng(48.85, 2.37);

    @Test
    public void polygonLaneGuideAndCircle() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        PolygonDelegate polygon = host.impl().addPolygon(new PolygonOptions().addPoints(Arrays.asList(A, B, C))
                .addHole(Arrays.asList(A, B)).setFillColor(Color.RED).setStrokeWidth(3f).setClickable(true));
        int polygonId = polygon.getOverlayId();
        Map<String, Object> attrs = engine.getOverlayAttributes(polygonId);
        assertEquals(6, ((double[]) attrs.get("points")).length);
        assertEquals(1, ((List<?>) attrs.get("holes")).size());
        assertTrue((String) attrs.get("style"), ((String) attrs.get("style")).contains("\"fill-color\": \"#ff0000ff\""));
        Polygon2 handle = new Polygon2((Polygon) polygon);
        handle.setFillColor(Color.BLUE);
        assertTrue(((String) attrs.get("style")).contains("#0000ffff"));
        handle.setOutline(Arrays.asList(new DashItem(10f)));
        assertTrue((String) attrs.get("strokeStyle"), ((String) attrs.get("strokeStyle")).contains("dasharray"));
        handle.setVisible(false);
        assertEquals(false, attrs.get("visible"));
        handle.remove();
        assertNull(engine.getOverlayAttributes(polygonId));

        LaneSegment segment = new LaneSegment().roadType(1).laneAmount(2, 2);
        segment.addPoint(Pair.create(A, 0f), Pair.create(B, 45f));
        LaneGuide lane = host.impl().addLaneGuide(new LaneGuideOptions().laneSegments(Collections.singletonList(segment)));
        assertTrue(lane.isValid());
        assertEquals(1, ((List<?>) engine.getOverlayAttributes(lane.getOverlayId()).get("laneSegments")).size());
        assertEquals(Arrays.asList(A, B), new LaneGuideWrapper(lane).getPoints());

        Circle circle = host.impl().addCircleOverlay(new CircleOptions().setCenter(A).setRadius(500)
                .setFillColor(Color.GREEN).setZIndex(2f).setClickable(true));
        Map<String, Object> circleAttrs = engine.getOverlayAttributes(circle.getOverlayId());
        assertEquals(500.0, circleAttrs.get("radius"));
        CircleClickEvent circleHandle = new CircleClickEvent(circle);
        circleHandle.setRadius(800);
        circleHandle.setPoints(Arrays.asList(new DashItem(10f)));
        circleHandle.setZIndex(5f);
        assertEquals(800.0, circleAttrs.get("radius"));
        assertTrue((String) circleAttrs.get("strokeStyle"), ((String) circleAttrs.get("strokeStyle")).contains("dasharray"));
        circleHandle.setVisibleFlag(false);
        assertEquals(false, circleAttrs.get("visible"));
        assertTrue(circleHandle.isClickable());
        circleHandle.remove();
        assertNull(engine.getOverlayAttributes(circle.getOverlayId()));
    }

    @Test
    public void groundOverlayFromBoundsOrFromPositionAndAnchor() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        BitmapDescriptor2 image = MapBitmaps.bitmapMarker(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888));
        LatLngBounds2 bounds = new LatLngBounds2(new LatLng(48.80, 2.30), new LatLng(48.90, 2.40));
        GroundOverlay byBounds = host.impl().addGroundOverlay(new GroundOverlayOptions().setImageDescriptor(image)
                .setBounds(bounds).setAnchor(0.5f, 0.25f).setBearing(20f));
        double[] ring = (double[]) engine.getOverlayAttributes(byBounds.getOverlayId()).get("points");
        assertEquals(10, ring.length);
        assertEquals("anchor V counts from the top", 48.875, byBounds.getPosition().latitude, 0.002);
        LatLng before = byBounds.getPosition();
        byBounds.setWidth(byBounds.getWidth());
        assertEquals("a later resize keeps the overlay in place", before.latitude, byBounds.getPosition().latitude, 1e-6);
        assertEquals(20f, ((Number) engine.getOverlayAttributes(byBounds.getOverlayId()).get("bearing")).floatValue(), 0f);

        GroundOverlay byPosition = host.impl().addGroundOverlay(new GroundOverlayOptions().setImageDescriptor(image)
                .setPosition(A, 1000f, 500f).setTransparency(0.3f));
        double[] corners = (double[]) engine.getOverlayAttributes(byPosition.getOverlayId()).get("points");
        assertNotNull(corners);
        assertEquals(0.3f, byPosition.getTransparency(), 1e-6);
        byPosition.setBearing(45f);
        byPosition.remove();
        assertNull(engine.getOverlayAttributes(byPosition.getOverlayId()));
    }

    @Test
    public void groundOverlayWithoutMapAndHeatMapWithoutDelegateIgnoreSetters() {
        BitmapDescriptor2 image = MapBitmaps.bitmapMarker(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        GroundOverlayImpl overlay = new GroundOverlayImpl(null,
                new GroundOverlayOptions().setImageDescriptor(image).setPosition(A, 100f, 50f));
        overlay.setPosition(B);
        overlay.setDimensions(10f, 10f);
        overlay.setBearing(30f);
        assertEquals(30f, overlay.getBearing(), 0f);
        new HeatMap().setJsonData("[]");
    }

    @Test
    public void heatMapTakesDataAndStopMaps() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        HeatMapOptions options = new HeatMapOptions();
        options.setJsonData("[{\"lat\":48.85,\"lng\":2.35,\"count\":3}]");
        Map<Float, Float> radius = new HashMap<>();
        radius.put(10f, 30f);
        options.setRadius(radius);
        HeatMap heatMap = new HeatMap(host.impl().addHeatMap("heat", options));
        Map<String, Object> attrs = engine.getOverlayAttributes("heat");
        assertTrue(((String) attrs.get("data")).contains("48.85"));
        assertTrue((String) attrs.get("properties"), ((String) attrs.get("properties")).contains("radius"));

        heatMap.setRadius(50f);
        assertTrue((String) attrs.get("radius"), ((String) attrs.get("radius")).contains("50"));
        heatMap.setIntensity(2f);
        assertNotNull(attrs.get("intensity"));
        heatMap.setTransparency(0.4f);
        assertNotNull(attrs.get("opacity"));
        Map<Float, Integer> colors = new HashMap<>();
        colors.put(0.5f, Color.YELLOW);
        colors.put(1f, Color.RED);
        heatMap.setColor(colors);
        assertTrue((String) attrs.get("color"), ((String) attrs.get("color")).contains("1"));
        heatMap.setJsonData(null);
        assertTrue("null data is refused", ((String) attrs.get("data")).contains("48.85"));
        heatMap.setVisible(false);
        assertEquals(false, attrs.get("visible"));
        heatMap.remove();
        assertNull(engine.getOverlayAttributes("heat"));
    }
}
