package com.huawei.hms.maps;

import java.util.Map;

public interface CircleDelegate {
    void setRadius(float radius);

    void setRadiusUnit(HeatMapOptions.RadiusUnit radiusUnit);

    void setTag(String tag);

    void setCenterColors(Map colors);

    void setStrokeWidth(float width);

    void setFillColors(Map colors);

    void setZIndex(float zIndex);

    void setStrokeColors(Map colors);

    String getId();

    HeatMapOptions.RadiusUnit getRadiusUnit();

    void remove();

    void setColor(Map colors);

    void setVisible(boolean visible);
}
