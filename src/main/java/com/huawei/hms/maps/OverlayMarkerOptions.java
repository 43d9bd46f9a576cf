package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

/**
 * A marker drawn over the other overlays: its position, icon, anchor and order.
 */
public class OverlayMarkerOptions {
    public LatLng position;
    public BitmapDescriptor2 icon;
    public float anchorU = 0.5F;
    public float anchorV = 1.0F;
    public float zIndex;
}
