/*
 * Is the full marker handle that addMarker returns, stacked on MarkerInfoDelegate and
 * MarkerBaseDelegate. It adds info-window display, selection, sub-markers, size, offset and scale,
 * binding to a lane guide or a naviline point, and animation.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;

public interface MarkerDelegate extends MarkerInfoDelegate {
    void hideInfoWindow();

    boolean isInfoWindowShown();

    boolean isSelected();

    boolean setLaneGuide(String guide, float value, long duration);

    boolean setNaviLineLocation(NaviLineWrapper naviLineWrapper, int index);

    void setOrder(int order);

    void showInfoWindow();

    void setSize(int width, int height);

    void setInfoWindowAnchor(float x, float y);

    void setPointAnchor(int width, float x, float y);

    /**
     * setAnimation attaches an Animation; startAnimation and clearAnimation then report a boolean
     * result.
     */
    void setAnimation(Animation animation);

    boolean clearAnimation();

    boolean startAnimation();

    void recycle();

    void addSubMarker(int subMarkerId);

    void removeAllSubMarkers();

    void removeSubMarkers();

    void setMarkerOffset(int offsetX, int offsetY);

    void setScale(int type, float scaleX, float scaleY);

    boolean reset();

    void setTag(Object tag);

    boolean isDraggable();
}
