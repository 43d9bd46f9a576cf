package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

/**
 * An arc of a circle: centre, radius in metres, start and sweep angles in degrees clockwise from north,
 * line colour and width.
 */
public class CircleArcOptions {
    public LatLng center;
    public double radius;
    public float startAngle;
    public float sweepAngle;
    public int color = 0xFF000000;
    public float width = 10.0F;
}
