package com.huawei.hms.maps;

import android.graphics.Point;

import com.huawei.map.mapapi.CameraUpdate;
import com.huawei.map.mapapi.model.LatLng;

/**
 * Makes the camera updates an app hands to the map's moveCamera and animateCamera.
 */
public final class CameraUpdateFactory {
    /**
     * Only static factories; no instances.
     */
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(CameraUpdateFactoryImpl.newLatLng(latLng));
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(CameraUpdateFactoryImpl.newLatLngZoom(latLng, zoom));
    }

    public static CameraUpdate newCameraPosition(CameraPosition cameraPosition) {
        return new CameraUpdate(CameraUpdateFactoryImpl.newCameraPosition(cameraPosition));
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds2 bounds, int padding) {
        return new CameraUpdate(CameraUpdateFactoryImpl.newBounds(bounds, padding));
    }

    /**
     * Bounds fitted within the given width and height, with padding.
     */
    public static CameraUpdate newLatLngBounds(LatLngBounds2 bounds, int width, int height, int padding) {
        return new CameraUpdate(CameraUpdateFactoryImpl.newBoundsWithPadding(bounds, width, height, padding));
    }

    public static CameraUpdate zoomTo(float zoom) {
        return new CameraUpdate(CameraUpdateFactoryImpl.newZoom(zoom));
    }

    public static CameraUpdate zoomIn() {
        // One zoom level in; zoomOut is one level out.
        return zoomBy(1.0f);
    }

    public static CameraUpdate zoomOut() {
        return zoomBy(-1.0f);
    }

    public static CameraUpdate zoomBy(float amount) {
        // No focus point is given.
        return new CameraUpdate(CameraUpdateFactoryImpl.newZoomAtPoint(amount, null));
    }

    public static CameraUpdate zoomBy(float amount, Point focus) {
        return new CameraUpdate(CameraUpdateFactoryImpl.newZoomAtPoint(amount, focus));
    }

    /**
     * Moves the camera by the given pixel offsets.
     */
    public static CameraUpdate scrollBy(float xPixel, float yPixel) {
        return new CameraUpdate(CameraUpdateFactoryImpl.newScrollBy(xPixel, yPixel));
    }
}
