package com.huawei.hms.maps;

import android.view.View;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LatLng;

public abstract class MarkerOptionsHelper extends CoordinateConverter {
    public static float getAlpha(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getAlpha();
    }

    public static double getAltitude(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getAltitude();
    }

    public static float getAnchorU(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getAnchorU();
    }

    public static float getAnchorV(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getAnchorV();
    }

    public static boolean isClickable(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.isClickable();
    }

    public static float getInfoWindowAnchorU(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getInfoWindowAnchorU();
    }

    public static float getInfoWindowAnchorV(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getInfoWindowAnchorV();
    }

    public static float getMaxZoom(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getMaxZoom();
    }

    public static float getMinZoom(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getMinZoom();
    }

    public static LatLng getPosition(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getPosition();
    }

    public static float getRotation(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getRotation();
    }

    public static String getSnippet(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getSnippet();
    }

    public static String getTitle(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getTitle();
    }

    public static float getZIndex(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.getZIndex();
    }

    public static boolean isDraggable(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.isDraggable();
    }

    public static boolean isFlat(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.isFlat();
    }

    public static boolean isVehicle(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.isVehicle();
    }

    public static boolean isCollision(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.isCollision();
    }

    public static boolean isDragEnabled(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.isDragEnabled();
    }

    public static boolean isVisible(MarkerOptions2 paramMarkerOptionsHelper) {
        return paramMarkerOptionsHelper.isVisible();
    }

    public static double getOverlayAltitude(MarkerOptions paramMarkerOptions) {
        return paramMarkerOptions.altitude;
    }

    public static View getInfoWindowView(MapViewImpl paramMapViewImpl, MarkerProxy2 paramMarkerProxy2) {
        return paramMapViewImpl.getInfoWindowAdapter().getInfoWindow(paramMarkerProxy2);
    }

    public static float getOverlayAlpha(MarkerOptions paramAddInfo) {
        return paramAddInfo.getOffsetX();
    }

    public static HWMap.InfoWindowAdapter getHwMap(MapViewImpl paramMapViewImpl) {
        return paramMapViewImpl.getInfoWindowAdapter();
    }

    public static float getOverlayRotation(MarkerOptions paramAddInfo) {
        return paramAddInfo.getOffsetY();
    }

    public static LatLng getOverlayPosition(MarkerOptions paramAddInfo) {
        return paramAddInfo.getPosition();
    }

    public static float getOverlayScale(MarkerOptions paramAddInfo) {
        return paramAddInfo.getZIndex();
    }

    public static boolean isOverlayVisible(MarkerOptions paramAddInfo) {
        return paramAddInfo.isVehicleLogo();
    }

    public static View getInfoContentsView(MapViewImpl paramMapViewImpl, MarkerProxy2 paramMarkerProxy2) {
        return paramMapViewImpl.getInfoWindowAdapter().getInfoContents(paramMarkerProxy2);
    }

    public static boolean isOverlayFlat(MarkerOptions paramAddInfo) {
        return paramAddInfo.isCollision();
    }

    public static boolean isOverlayClickable(MarkerOptions paramAddInfo) {
        return paramAddInfo.isDraggable();
    }
}
