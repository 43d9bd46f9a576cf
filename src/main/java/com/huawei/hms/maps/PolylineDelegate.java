package com.huawei.hms.maps;

import java.util.List;

public interface PolylineDelegate extends MapOverlayDelegate {
    int getColor();

    List getPoints();

    float getWidth();

    float getZIndex();

    boolean isVisible();

    void setColor(int color);

    void setElevation(float value);

    void setJointType(int jointType);

    void setOpacity(float value);

    void setPoints(List points);

    void setSegmentColor(int segment, int rgba);

    void setVisible(boolean visible);

    void setWidth(float width);

    void setZIndex(float zIndex);
}
