/*
 * Is the line handle addNaviArrow returns: color, width, z-order, visibility and points. It also
 * places an arrow by index range, position ratio and length, and links to a naviline id.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

public interface PolylineDelegate extends MapOverlayDelegate {
    int getColor();

    List getPoints();

    float getWidth();

    float getZIndex();

    boolean isVisible();

    void setColor(int color);

    void setArrowIndex(int startIndex, int endIndex);

    void setPositionRatio(float ratio);

    void setArrowLength(float length);

    /**
     * Takes a typed List<LatLng>, while getPoints returns a raw List.
     */
    void setPoints(List<LatLng> points);

    void setRelatedNaviLineId(int lineId);

    void setVisible(boolean visible);

    void setWidth(float width);

    void setZIndex(float zIndex);
}
