package com.huawei.hms.maps;

import android.graphics.Point;

import com.huawei.map.mapapi.model.LatLng;

public abstract class CameraUpdateFactoryImpl {
    public static CameraUpdateDelegate newZoom(float paramFloat) {
        return new MapMessage(paramFloat);
    }

    public static CameraUpdateDelegate newZoomBy(float paramFloat1, float paramFloat2) {
        return new MapMessage(paramFloat1, paramFloat2);
    }

    public static CameraUpdateDelegate newZoomAtPoint(float paramFloat, Point paramPoint) {
        return new MapMessage(paramFloat, paramPoint);
    }

    public static CameraUpdateDelegate newCameraPosition(CameraPosition paramCameraPosition) {
        return new MapMessage(paramCameraPosition);
    }

    public static CameraUpdateDelegate newBounds(LatLngBounds2 paramLatLngBounds2, int paramInt) {
        return new MapMessage(paramLatLngBounds2, paramInt);
    }

    public static CameraUpdateDelegate newBoundsWithPadding(LatLngBounds2 paramLatLngBounds2, int paramInt1, int paramInt2, int paramInt3) {
        return new MapMessage(paramLatLngBounds2, paramInt1, paramInt2, paramInt3);
    }

    public static CameraUpdateDelegate newLatLng(LatLng paramLatLng) {
        return new MapMessage(paramLatLng);
    }

    public static CameraUpdateDelegate newLatLngZoom(LatLng paramLatLng, float paramFloat) {
        return new MapMessage(paramLatLng, paramFloat);
    }
}
