/*
 * Static one-line accessors that let other code read marker options without going through the
 * objects. There are two families: overloads that take MarkerOptions2 and call its getters, and
 * overloads that take MarkerOptions. Two lookups also go through the InfoWindowAdapter of a
 * MapViewImpl. The compiler chooses between same-named overloads from the declared argument type,
 * so the caller's variable type decides which family runs.
 */
package com.huawei.hms.maps;

import android.view.View;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;

public abstract class MarkerOptionsHelper extends CoordinateConverter {
    /**
     * Passes through to the getter without adding a null check or a default.
     */
    public static float getAlpha(MarkerOptions2 options) {
        return options.getAlpha();
    }

    public static double getAltitude(MarkerOptions2 options) {
        return options.getAltitude();
    }

    public static float getAnchorU(MarkerOptions2 options) {
        return options.getAnchorU();
    }

    public static float getAnchorV(MarkerOptions2 options) {
        return options.getAnchorV();
    }

    public static boolean isClickable(MarkerOptions2 options) {
        return options.isClickable();
    }

    public static float getInfoWindowAnchorU(MarkerOptions2 options) {
        return options.getInfoWindowAnchorU();
    }

    public static float getInfoWindowAnchorV(MarkerOptions2 options) {
        return options.getInfoWindowAnchorV();
    }

    public static float getMaxZoom(MarkerOptions2 options) {
        return options.getMaxZoom();
    }

    public static float getMinZoom(MarkerOptions2 options) {
        return options.getMinZoom();
    }

    public static LatLng getPosition(MarkerOptions2 options) {
        return options.getPosition();
    }

    public static float getRotation(MarkerOptions2 options) {
        return options.getRotation();
    }

    public static String getSnippet(MarkerOptions2 options) {
        return options.getSnippet();
    }

    public static String getTitle(MarkerOptions2 options) {
        return options.getTitle();
    }

    public static float getZIndex(MarkerOptions2 options) {
        return options.getZIndex();
    }

    public static boolean isDraggable(MarkerOptions2 options) {
        return options.isDraggable();
    }

    public static boolean isFlat(MarkerOptions2 options) {
        return options.isFlat();
    }

    public static boolean isVehicle(MarkerOptions2 options) {
        return options.isVehicle();
    }

    public static boolean isCollision(MarkerOptions2 options) {
        return options.isCollision();
    }

    public static boolean isDragEnabled(MarkerOptions2 options) {
        return options.isDragEnabled();
    }

    public static boolean isVisible(MarkerOptions2 options) {
        return options.isVisible();
    }

    /**
     * Reads the altitude field directly instead of calling a getter, unlike the MarkerOptions2
     * overload getAltitude.
     */
    public static double getOverlayAltitude(MarkerOptions options) {
        return options.altitude;
    }

    /**
     * Fetches the adapter again on every call and asks it for the whole info window view for this
     * marker.
     */
    public static View getInfoWindowView(MapViewImpl mapView, MarkerProxy2 marker) {
        return mapView.getInfoWindowAdapter().getInfoWindow(marker);
    }

    public static float getOffsetX(MarkerOptions options) {
        return options.getOffsetX();
    }

    /**
     * Returns the adapter itself, so a caller can hold on to it and avoid repeating the lookup.
     */
    public static HWMap.InfoWindowAdapter getInfoWindowAdapter(MapViewImpl mapView) {
        return mapView.getInfoWindowAdapter();
    }

    public static float getOffsetY(MarkerOptions options) {
        return options.getOffsetY();
    }

    /**
     * Despite the overlay prefix, this only returns the plain getPosition value of the options.
     */
    public static LatLng getOverlayPosition(MarkerOptions options) {
        return options.getPosition();
    }

    /**
     * Has the same name as the MarkerOptions2 overload above. A null literal argument would be
     * ambiguous between the two.
     */
    public static float getZIndex(MarkerOptions options) {
        return options.getZIndex();
    }

    public static boolean isVehicleLogo(MarkerOptions options) {
        return options.isVehicleLogo();
    }

    /**
     * Goes through the same adapter lookup as getInfoWindowView, but asks for the contents view
     * instead of the full window.
     */
    public static View getInfoContentsView(MapViewImpl mapView, MarkerProxy2 marker) {
        return mapView.getInfoWindowAdapter().getInfoContents(marker);
    }

    /**
     * The MarkerOptions counterpart of isCollision(MarkerOptions2), chosen by the argument's
     * declared type.
     */
    public static boolean isCollision(MarkerOptions options) {
        return options.isCollision();
    }

    public static boolean isDraggable(MarkerOptions options) {
        return options.isDraggable();
    }
}
