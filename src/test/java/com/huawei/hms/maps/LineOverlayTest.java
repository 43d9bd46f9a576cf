package com.huawei.hms.maps;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import com.huawei.hms.maps.adv.model.animation.LineAlphaAnimation;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Polylines, route lines and turn arrows added on a started map. */
@RunWith(RobolectricTestRunner.class)
public class LineOverlayTest {
    private static final LatLng A = new LatLng(48.85, 2.35);
    private static final LatLng B = new LatLng(48.86, 2.36);
    private static final LatLng C = new LatLng(48.87, 2.38);

    @Test
    public void polylineKeepsPointsAndStyleUntilRemoved() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        Polyline line = host.impl().addPolyline(new PolylineOptions().addPoints(Arrays.asList(A, A, B, C))
                .width(12f).color(Color.RED).capType(2).dashed(true).startCap(new RoundCap2())
                .pattern(Arrays.asList(new DashItem(20f), new PatternItem(2, 10f))));
        int id = Integer.parseInt(line.getId().replaceAll("\\D", ""));
        Map<String, Object> attrs = engine.getOverlayAttributes(id);
        assertArrayEquals("the repeated point is dropped", new double[] {A.longitude, A.latitude, B.longitude,
            B.latitude, C.longitude, C.latitude}, (double[]) attrs.get("points"), 1e-9);
        String style = (String) attrs.get("style");
        assertTrue(style, style.contains("\"start-cap\" : \"round\""));
        assertTrue(style, style.contains("\"line-join\" : \"round\""));
        assertTrue(style, style.contains("overlayline-dasharray"));
        assertTrue(style, style.contains("\"line-gradient\" : \"true\""));
        assertEquals(2, line.getJointType());
        assertTrue(line.isGradient());

        line.setColorValues(Arrays.asList(Color.RED, Color.GREEN, Color.BLUE));
        assertEquals("one colour per segment of the 3 points", 2, line.getColorValues().size());
        line.setWidth(20f);
        assertTrue(((String) attrs.get("style")).contains("20.0"));
        line.setVisible(false);
        assertEquals(false, attrs.get("visible"));
        line.remove();
        assertNull(engine.getOverlayAttributes(id));
        assertTrue("a removed line still equals itself", line.equals(line));
    }

    @Test
    public void routeLineAndTurnArrow() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        AnimatedPolylineDelegate navi = host.impl().addNaviLine(new NaviLineOptions()
                .addPoints(Arrays.asList(A, B, C)).setWidth(15f).setColor(Color.BLUE));
        NaviLineWrapper route = new NaviLineWrapper(navi);
        int lineId = route.getNumericId();
        Map<String, Object> attrs = engine.getOverlayAttributes(lineId);
        assertEquals(6, ((double[]) attrs.get("points")).length);

        route.setSegments(Arrays.asList(Color.GREEN, Color.RED));
        assertEquals(2, ((List<?>) attrs.get("coloredFrags")).size());
        route.setSegmentRange(0, 0, 1, false);
        assertNotNull(attrs.get("coloredFrag"));
        route.setNavilineLabels(Arrays.asList("300 m"), Arrays.asList(B), "#ffffff", "#000000", true);
        assertNotNull(attrs.get("labels"));
        route.setNavilineGuideboards(Arrays.asList("Exit 4"), Arrays.asList(1), Arrays.asList(B), false);
        assertNotNull(attrs.get("guideboards"));
        route.setPointAt(1, B, true);
        assertEquals(B, attrs.get("location"));
        route.setAnimation(new LineAlphaAnimation(1f, 0.2f));
        assertTrue(route.startAnimation());

        PolylineDelegate byPoints = host.impl().addNaviArrow(new NavigateArrowOptions()
                .addPoints(Arrays.asList(A, B, C)).setWidth(25f));
        Map<String, Object> arrow = engine.getOverlayAttributes(((NavigateArrowImplBase) byPoints).arrowId);
        assertEquals(6, ((double[]) arrow.get("points")).length);

        PolylineDelegate onRoute = host.impl().addNaviArrow(new NavigateArrowOptions()
                .setRelatedNaviLine(route.getId()).setArrowIndex(0, 1).setPositionRatio(0.5f));
        LineOverlayHandle handle = new LineOverlayHandle(onRoute);
        Map<String, Object> routeArrow = engine.getOverlayAttributes(((NavigateArrowImplBase) onRoute).arrowId);
        assertEquals(lineId, routeArrow.get("naviLine"));
        assertArrayEquals("index 0 starts the range", new int[] {0, 1}, (int[]) routeArrow.get("index"));
        handle.setArrowIndex(0, 2);
        assertArrayEquals(new int[] {0, 2}, (int[]) routeArrow.get("index"));
        handle.remove();
        assertNull(engine.getOverlayAttributes(((NavigateArrowImplBase) onRoute).arrowId));
        route.remove();
        assertFalse(engine.getOverlayIds(6).contains(lineId));
    }
}
