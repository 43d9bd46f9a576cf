package com.huawei.hms.maps;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

/**
 * Reaches the engine of a map and gives the engine's x (longitude) and y (latitude) of a point.
 */
public abstract class CoordinateConverter {
    public static MapController getMapController(MapViewImpl mapView) {
        return mapView == null ? null : mapView.getMapController();
    }

    public static MapController getController(MapViewImpl mapView) {
        return getMapController(mapView);
    }

    public static double getLongitude(LatLng latLng) {
        return latLng == null ? 0.0 : latLng.longitude;
    }

    public static double getLatitude(LatLng latLng) {
        return latLng == null ? 0.0 : latLng.latitude;
    }

    public static double toX(LatLng latLng) {
        return getLongitude(latLng);
    }

    public static double toY(LatLng latLng) {
        return getLatitude(latLng);
    }

    public static double getX(LatLng latLng) {
        return toX(latLng);
    }

    public static double getY(LatLng latLng) {
        return toY(latLng);
    }
}
