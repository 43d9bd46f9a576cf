package com.huawei.hms.maps;

import java.util.List;

/**
 * A polygon on the map, as its handle Polygon2 changes it.
 */
public interface Polygon extends PolygonDelegate {
    void setStrokeColor(int color);

    void setGeodesic(boolean geodesic);

    float getAlpha();

    void setAlpha(float alpha);

    List getStrokePattern();

    void setStrokePattern(List pattern);
}
