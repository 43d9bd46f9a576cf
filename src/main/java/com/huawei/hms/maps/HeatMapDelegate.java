/*
 * Controls one heat map layer: radius and its unit, Float-keyed color maps, stroke, z-order,
 * visibility, tag, id and removal.
 */
package com.huawei.hms.maps;

import java.util.Map;

public interface HeatMapDelegate {
    void setRadius(float radius);

    void setRadiusUnit(HeatMapOptions.RadiusUnit radiusUnit);

    void setTag(String tag);

    void setCenterColors(Map<Float, Float> colors);

    void setStrokeWidth(float width);

    void setFillColors(Map<Float, Float> colors);

    void setZIndex(float zIndex);

    void setStrokeColors(Map<Float, Float> colors);

    String getId();

    HeatMapOptions.RadiusUnit getRadiusUnit();

    void remove();

    /**
     * Unlike the other color setters, which map Float to Float, this one maps Float keys to
     * Integer values.
     */
    void setColor(Map<Float, Integer> colors);

    void setVisible(boolean visible);
}
