package com.huawei.hms.maps.provider.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Point;

import com.huawei.hms.maps.AbstractGroundOverlay;
import com.huawei.hms.maps.CircleClickEvent;
import com.huawei.hms.maps.CircleOptions;
import com.huawei.hms.maps.GroundOverlayClickEvent;
import com.huawei.hms.maps.GroundOverlayOptions;
import com.huawei.hms.maps.HeatMap;
import com.huawei.hms.maps.MapBitmaps;
import com.huawei.hms.maps.MapTestHost;
import com.huawei.hms.maps.Polygon;
import com.huawei.hms.maps.Polygon2;
import com.huawei.hms.maps.PolygonOptions;
import com.huawei.hms.maps.HeatMapDelegate;
import com.huawei.hms.maps.Polyline;
import com.huawei.hms.maps.StyledPolylineDelegate;
import com.huawei.hms.maps.TileOverlay;
import com.huawei.hms.maps.TileOverlayDelegate;
import com.huawei.hms.maps.model.CoordinateLatLng;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;
import com.huawei.hms.maps.model.PatternItem;
import com.huawei.hms.maps.model.VisibleRegion;
import com.huawei.map.MapController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The provider delegates hand each value to the overlay member of the same meaning (polyline, heat map and tile
 * overlay: their handles' engine side is recorded by a proxy; circle, polygon, ground overlay and projection: the
 * overlays of a started map).
 */
@RunWith(RobolectricTestRunner.class)
public class ProviderDelegatesTest {
    /**
     * JUnit builds a new instance for each test, so every test starts with an empty list.
     */
    private final List<String> calls = new ArrayList<>();

    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Records each call as "name", or "name=firstArgument" when it has arguments. Later
        // arguments are not recorded.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) -> {
            // For example, setZIndex(4) on the delegate is recorded as "setZIndex=4.0", because
            // the handle's engine side takes a float.
            calls.add(method.getName() + (args == null || args.length == 0 ? "" : "=" + args[0]));
            // A proxy that returns null for a primitive return type throws NullPointerException.
            // Such methods therefore get a zero or false here; every other type gets null.
            Class<?> r = method.getReturnType();
            if (r == boolean.class) {
                return false;
            }
            if (r == int.class) {
                return 0;
            }
            // A boxed Float also gets 0f rather than null.
            if (r == float.class || r == Float.class) {
                return 0f;
            }
            return r == double.class ? 0d : r == long.class ? (Object) 0L : null;
        });
    }

    @Test
    public void polylineFlagsCapsAndZIndexGoToTheirOwnMembers() {
        // The Polyline wraps the recorder, so the list shows only what reaches the engine side.
        PolylineProviderDelegate delegate = new PolylineProviderDelegate(new Polyline(recorder(StyledPolylineDelegate.class)));
        delegate.setVisible(true);
        delegate.setGeodesic(true);
        delegate.setZIndex(4);
        delegate.setDottedLine(false);
        delegate.setAlpha(0.5f);
        delegate.isVisible();
        delegate.isGeodesic();
        delegate.getStartCap();
        delegate.getEndCap();
        // setDottedLine and setAlpha are absent from this list, so neither reaches the engine
        // handle.
        assertEquals(Arrays.asList("setVisible=true", "setGeodesic=true", "setZIndex=4.0", "isVisible", "isGeodesic",
                "getStartCap", "getEndCap"), calls);
        delegate.setDottedLine(true);
        // The recorder returns false and 0f, so true and 0.5 here can only come from values kept
        // on the provider side.
        assertTrue(delegate.isDottedLine());
        assertEquals(0.5f, delegate.getAlpha(), 0f);
    }

    @Test
    public void polylineReadsBackPointsAndColourValuesAsSet() {
        PolylineProviderDelegate delegate = new PolylineProviderDelegate(
                MapTestHost.start().impl().addPolyline(new com.huawei.hms.maps.PolylineOptions()));
        List<LatLng> points = Arrays.asList(new LatLng(48.85, 2.35), new LatLng(48.86, 2.36), new LatLng(48.87, 2.35));
        delegate.setPoints(points);
        // Colours are ARGB ints, and they must read back in the order given.
        delegate.setPattern(Arrays.asList(0xffff0000, 0xff00ff00));
        assertEquals(points, delegate.getPoints());
        assertEquals(Arrays.asList(0xffff0000, 0xff00ff00), delegate.getPattern());
    }

    @Test
    public void heatMapRadiiAndIntensitiesAndTileOverlayFlagsAreNotSwapped() {
        HeatMapProviderDelegate heatMap = new HeatMapProviderDelegate(new HeatMap(recorder(HeatMapDelegate.class)));
        // String keys and values arrive as numbers, for example "3" -> "20" is recorded as
        // {3.0=20.0}. Radii go to setFillColors and intensities to setCenterColors; a swap breaks
        // the expected list.
        heatMap.setZoomRadii(Collections.singletonMap("3", "20"));
        heatMap.setZoomIntensities(Collections.singletonMap("3", "0.5"));
        TileOverlayProviderDelegate tiles = new TileOverlayProviderDelegate(new TileOverlay(recorder(TileOverlayDelegate.class)));
        tiles.setVisible(false);
        tiles.setFadeIn(true);
        assertEquals(Arrays.asList("setFillColors={3.0=20.0}", "setCenterColors={3.0=0.5}", "setVisible=false",
                "setFadeIn=true"), calls);
    }

    @Test
    public void coordinatesInChinaAreRectifiedAndOthersKept() {
        // The first point is in Beijing and the second in Paris.
        CoordinateLatLng[] out = new com.huawei.hms.maps.provider.inhuawei.ICoordinateConverterDelegate().rectifyCoordinate(
                new CoordinateLatLng[] {new CoordinateLatLng(39.9087, 116.3975), new CoordinateLatLng(48.8566, 2.3522)});
        double dLat = out[0].latitude - 39.9087;
        double dLng = out[0].longitude - 116.3975;
        // The Beijing point must move north by 0.0005 to 0.003 degrees and east by 0.004 to 0.008
        // degrees.
        assertTrue(dLat > 0.0005 && dLat < 0.003 && dLng > 0.004 && dLng < 0.008);
        // The Paris point must come back exactly, with a tolerance of 0.
        assertEquals(48.8566, out[1].latitude, 0);
        assertEquals(2.3522, out[1].longitude, 0);
    }

    @Test
    public void circlePolygonGroundOverlayAndProjectionTakeAndGiveBackTheAppModel() {
        MapTestHost host = MapTestHost.start();
        MapController engine = host.engine();
        // The options take the engine's LatLng, while the delegates take and return the app
        // model's LatLng.
        com.huawei.map.mapapi.model.LatLng a = new com.huawei.map.mapapi.model.LatLng(48.85, 2.35);
        com.huawei.map.mapapi.model.LatLng b = new com.huawei.map.mapapi.model.LatLng(48.86, 2.36);
        com.huawei.map.mapapi.model.LatLng c = new com.huawei.map.mapapi.model.LatLng(48.85, 2.37);
        LatLng paris = new LatLng(48.8566, 2.3522);

        com.huawei.hms.maps.Circle circle = host.impl().addCircleOverlay(new CircleOptions().setCenter(a).setRadius(500));
        CircleProviderDelegate circleDelegate = new CircleProviderDelegate(new CircleClickEvent(circle));
        circleDelegate.setCenter(paris);
        circleDelegate.setRadius(800);
        circleDelegate.setPoints(Arrays.asList(new PatternItem(0, 10f), new PatternItem(2, 5f)));
        Map<String, Object> circleAttrs = engine.getOverlayAttributes(circle.getOverlayId());
        // assertEquals(Object, Object) here, so the engine attribute must be a Double: an Integer
        // 800 or a Float 800f fails.
        assertEquals(800.0, circleAttrs.get("radius"));
        // The pattern reaches the engine as a stroke style containing a dasharray. On failure the
        // message shows that style.
        assertTrue((String) circleAttrs.get("strokeStyle"), ((String) circleAttrs.get("strokeStyle")).contains("dasharray"));
        assertEquals(paris, circleDelegate.getCenter());
        assertEquals(2, ((PatternItem) circleDelegate.getPoints().get(1)).type);

        Polygon polygon = (Polygon) host.impl().addPolygon(new PolygonOptions().addPoints(Arrays.asList(a, b, c)));
        PolygonProviderDelegate polygonDelegate = new PolygonProviderDelegate(new Polygon2(polygon));
        List<LatLng> ring = Arrays.asList(paris, new LatLng(48.87, 2.36), new LatLng(48.86, 2.38));
        polygonDelegate.setPoints(ring);
        // This is one hole of two points, so the engine's "holes" list below must hold exactly 1
        // entry.
        polygonDelegate.setHoles(Collections.singletonList(Arrays.asList(paris, new LatLng(48.861, 2.36))));
        polygonDelegate.setZIndex(4);
        assertEquals(ring, polygonDelegate.getPoints());
        assertEquals(paris, ((List<?>) polygonDelegate.getHoles().get(0)).get(0));
        assertEquals(4, polygonDelegate.getZIndex());
        assertEquals(1, ((List<?>) engine.getOverlayAttributes(polygon.getOverlayId()).get("holes")).size());

        AbstractGroundOverlay ground = (AbstractGroundOverlay) host.impl().addGroundOverlay(new GroundOverlayOptions()
                .setImageDescriptor(MapBitmaps.bitmapMarker(Bitmap.createBitmap(64, 32, Bitmap.Config.ARGB_8888)))
                .setPosition(a, 1000f, 500f));
        GroundOverlayProviderDelegate groundDelegate = new GroundOverlayProviderDelegate(new GroundOverlayClickEvent(ground));
        groundDelegate.setTransparency(0.4f);
        groundDelegate.setBearing(30f);
        groundDelegate.setBounds(new LatLngBounds(new LatLng(48.80, 2.30), new LatLng(48.90, 2.40)));
        assertEquals(new LatLng(48.90, 2.40), groundDelegate.getBounds().northeast);
        groundDelegate.setPosition(paris);
        // The position set after the bounds reads back to within 1e-6 degrees.
        assertEquals(paris.latitude, groundDelegate.getPosition().latitude, 1e-6);
        assertEquals(0.4f, groundDelegate.getTransparency(), 1e-6);
        assertEquals(30f, groundDelegate.getBearing(), 0f);

        ProjectionProviderDelegate projection = new ProjectionProviderDelegate(host.map);
        // Point holds int pixels, so sub-pixel precision is lost, and the round trip is compared
        // to within 1e-3 degrees.
        Point onScreen = projection.toScreenLocation(paris);
        LatLng back = projection.fromScreenLocation(onScreen);
        assertEquals(paris.latitude, back.latitude, 1e-3);
        assertEquals(paris.longitude, back.longitude, 1e-3);
        VisibleRegion region = projection.getVisibleRegion();
        // Only latitude is checked against the visible bounds.
        assertTrue(region.latLngBounds.southwest.latitude < paris.latitude
                && region.latLngBounds.northeast.latitude > paris.latitude);
    }
}
