/*
 * Builds camera updates for the map as MapMessage objects returned through the
 * CameraUpdateDelegate type. Each method only chooses a MapMessage constructor overload, and the
 * argument types select it: a LatLng with a float means a point plus a zoom, while a float with a
 * Point means a zoom amount around that screen point.
 */
package com.huawei.hms.maps;

import android.graphics.Point;

import com.huawei.map.mapapi.model.LatLng;

public abstract class CameraUpdateFactoryImpl {
    public static CameraUpdateDelegate newZoom(float zoom) {
        return new MapMessage(zoom);
    }

    public static CameraUpdateDelegate newScrollBy(float xPixel, float yPixel) {
        return new MapMessage(xPixel, yPixel);
    }

    public static CameraUpdateDelegate newZoomAtPoint(float amount, Point focus) {
        return new MapMessage(amount, focus);
    }

    public static CameraUpdateDelegate newCameraPosition(CameraPosition cameraPosition) {
        return new MapMessage(cameraPosition);
    }

    public static CameraUpdateDelegate newBounds(LatLngBounds2 bounds, int padding) {
        return new MapMessage(bounds, padding);
    }

    /**
     * Width and height go ahead of padding here. newBounds passes only the bounds and padding, so
     * that MapMessage overload has no explicit size to work with.
     */
    public static CameraUpdateDelegate newBoundsWithPadding(LatLngBounds2 bounds, int width, int height, int padding) {
        return new MapMessage(bounds, width, height, padding);
    }

    public static CameraUpdateDelegate newLatLng(LatLng latLng) {
        return new MapMessage(latLng);
    }

    public static CameraUpdateDelegate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapMessage(latLng, zoom);
    }
}
