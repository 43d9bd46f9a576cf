package com.huawei.hms.maps;

/**
 * Bounds the camera target is kept in, handed to the engine.
 */
public class MapBounds {
    public final LatLngBounds2 bounds;

    public MapBounds(LatLngBounds2 bounds) {
        this.bounds = bounds;
    }
}
