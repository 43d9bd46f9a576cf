/*
 * Is the polygon handle that addPolygon returns: outer points and holes, fill and stroke colors
 * and width, z-order, visibility, clickability, distance, position and guide tags.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

public interface PolygonDelegate extends MapOverlayDelegate {
    /**
     * Points and holes are set together in one call, while getOuterPoints and getHoles are
     * separate getters.
     */
    void setPointsAndHoles(List points, List holes);

    void setClickableWithCallback(boolean clickable, GuideArrowOptions guideArrowOptions);

    boolean applyOptions(LaneGuideOptions laneGuideOptions);

    void setColors(int fillColor, int strokeColor);

    double getDistance();

    List getPoints();

    void setZIndex(float zIndex);

    float getZIndex();

    void setClickable(boolean clickable);

    void setFillColor(int color);

    LatLng getPosition();

    int getFillColor();

    int getStrokeColor();

    float getStrokeWidth();

    boolean isVisible();

    List getHoles();

    List getOuterPoints();

    boolean isClickable();

    List getGuideTag();

    void setStrokeWidth(float width);

    void setVisible(boolean visible);

    boolean isGeodesic();
}
