package com.huawei.hms.maps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;

/** Each overlay's options go through a Parcel (as the provider hands them on) and come back whole. */
@RunWith(RobolectricTestRunner.class)
public class OverlayOptionsParcelTest {
    private static final LatLng A = new LatLng(39.9, 116.3);
    private static final LatLng B = new LatLng(39.95, 116.4);

    private static <T> T roundTrip(Parcelable value, Parcelable.Creator<T> creator) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            T copy = creator.createFromParcel(parcel);
            assertEquals("the whole parcel is read", parcel.dataSize(), parcel.dataPosition());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void markerOptionsRoundTrip() {
        MarkerOptions2 options = new MarkerOptions2().setPosition(A).setTitle("t").setSnippet("s")
                .setAnchor(0.2f, 0.8f).setZIndex(3f).setDraggable(true).setFlat(true);
        MarkerOptions2 copy = roundTrip(options, MarkerOptions2.CREATOR);
        assertEquals(A, copy.getPosition());
        assertEquals("t", copy.getTitle());
        assertEquals(0.8f, copy.getAnchorV(), 0f);
        assertEquals(3f, copy.getZIndex(), 0f);
        assertTrue(copy.isFlat());

        MarkerOptions compass = new MarkerOptions().setOffset(4, 5).setCollision(true);
        compass.vehicleLogo = true;
        MarkerOptions compassCopy = roundTrip(compass, MarkerOptions.CREATOR);
        assertEquals(4f, compassCopy.getOffsetX(), 0f);
        assertTrue(compassCopy.isVehicleLogo());
        assertFalse("the vehicle logo is not the 3D icon flag", new MarkerOptions().isVehicleLogo());
    }

    @Test
    public void lineOptionsRoundTrip() {
        PolylineOptions line = new PolylineOptions().addPoints(Arrays.asList(A, B)).width(7f).color(Color.RED)
                .zIndex(2f).clickable(true).styles(Arrays.asList(Color.RED, Color.BLUE));
        PolylineOptions lineCopy = roundTrip(line, PolylineOptions.CREATOR);
        assertEquals("colour values", Arrays.asList(Color.RED, Color.BLUE), lineCopy.styles);
        assertEquals(Arrays.asList(A, B), lineCopy.getPoints());
        assertEquals(7f, lineCopy.getWidth(), 0f);
        assertEquals(Color.RED, lineCopy.getColor());
        assertTrue(lineCopy.isClickable());

        NaviLineOptions navi = new NaviLineOptions().addPoints(Arrays.asList(A, B)).setWidth(9f)
                .setArrowRendered(false);
        NaviLineOptions naviCopy = roundTrip(navi, NaviLineOptions.CREATOR);
        assertEquals(2, naviCopy.points.size());
        assertFalse("arrowRendered is parcelled", naviCopy.arrowRendered);

        NavigateArrowOptions arrow = new NavigateArrowOptions().addPoints(Arrays.asList(A, B))
                .setBorderColor(Color.GREEN).setSecondaryColor(Color.BLUE).setPositionRatio(0.5f).setWidth(30f);
        NavigateArrowOptions arrowCopy = roundTrip(arrow, NavigateArrowOptions.CREATOR);
        assertEquals(Arrays.asList(A, B), arrowCopy.getPoints());
        assertEquals(30f, arrowCopy.getWidth(), 0f);
        assertEquals(Color.GREEN, arrowCopy.borderColor);
        assertEquals(Color.BLUE, arrowCopy.secondaryColor);
        assertEquals(0.5f, arrowCopy.positionRatio, 0f);
    }

    @Test
    public void areaOptionsRoundTrip() {
        PolygonOptions polygon = new PolygonOptions().addPoints(Arrays.asList(A, B, new LatLng(39.8, 116.5)))
                .addHole(Arrays.asList(A, B)).setFillColor(Color.CYAN).setStrokeWidth(4f);
        PolygonOptions polygonCopy = (PolygonOptions) roundTrip(polygon, PolygonOptions.CREATOR);
        assertEquals(3, polygonCopy.getPoints().size());
        assertEquals(1, polygonCopy.getHoles().size());
        assertEquals(Color.CYAN, polygonCopy.getFillColor());

        CircleOptions circle = new CircleOptions().setCenter(A).setRadius(250).setFillColor(Color.YELLOW)
                .setClickable(true);
        CircleOptions circleCopy = (CircleOptions) roundTrip(circle, CircleOptions.CREATOR);
        assertEquals(A.latitude, circleCopy.getCenter().latitude, 1e-9);
        assertEquals(250, circleCopy.getRadius(), 0);
        assertTrue(circleCopy.isClickable());

        GroundOverlayOptions ground = new GroundOverlayOptions().setPosition(A, 100f, 50f).setBearing(30f)
                .setTransparency(0.25f);
        GroundOverlayOptions groundCopy = (GroundOverlayOptions) roundTrip(ground, GroundOverlayOptions.CREATOR);
        assertEquals(100f, groundCopy.width, 0f);
        assertEquals(30f, groundCopy.bearing, 0f);

        CustomPoiOptions poi = new CustomPoiOptions().setLatLng(A).setTitle("poi").setOrder(2)
                .setExtraList(Collections.singletonList(Arrays.asList(A, B))).setFlat(true).setClickable(true)
                .setSubtitles(Collections.singletonList(new CustomPoiOptions().setTitle("sub")));
        CustomPoiOptions poiCopy = roundTrip(poi, CustomPoiOptions.CREATOR);
        assertEquals("poi", poiCopy.getTitle());
        assertTrue(poiCopy.isFlat());
        assertTrue(poiCopy.isClickable());
        assertEquals("sub", poiCopy.getSubtitleText());

        assertFalse(roundTrip(new MapTextParcel("{}", false), MapTextParcel.CREATOR).enabled);
        assertEquals(Arrays.asList(A, B), poiCopy.getExtraList().get(0));
    }
}
