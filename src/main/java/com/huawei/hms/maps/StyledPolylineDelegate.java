/*
 * Declares a polyline handle with getters and setters for a single color or a gradient of color
 * values, start and end caps, joint type, pattern, points, width, z-order, geodesic drawing,
 * clickability and visibility.
 */
package com.huawei.hms.maps;

import java.util.List;

public interface StyledPolylineDelegate extends MapOverlayDelegate {
    int getColor();

    List getColorValues();

    Cap2 getEndCap();

    int getJointType();

    List getPattern();

    List getPoints();

    Cap2 getStartCap();

    float getWidth();

    float getZIndex();

    boolean isClickable();

    boolean isGeodesic();

    boolean isGradient();

    boolean isVisible();

    void setClickable(boolean clickable);

    void setColor(int color);

    void setColorValues(List colorValues);

    void setEndCap(Cap2 cap);

    void setGeodesic(boolean geodesic);

    void setGradient(boolean gradient);

    void setJointType(int jointType);

    void setPattern(List pattern);

    void setPoints(List points);

    void setStartCap(Cap2 cap);

    void setVisible(boolean visible);

    void setWidth(float width);

    void setZIndex(float zIndex);
}
