/*
 * Declares what a marker overlay offers on top of MapOverlayDelegate: position and point lists,
 * icons, anchor, rotation, colors, stroke and fill, width, alpha, z-index, order, visibility,
 * clickability and animations.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

public interface Marker extends MapOverlayDelegate {

    void setPointList(List<LatLng> latlngs);

    LatLng getPosition();

    void setIcon(BitmapDescriptor2 icon);

    void setPoints(LatLng... points);

    void setWidth(float width);

    void addAnimation(Animation animation);

    boolean isClickable();

    void setAnchor(float anchorU, float anchorV);

    void setColor(int color);

    void setRotation(float rotation);

    boolean startAnimation();

    void setAnimation(Animation animation);

    int getColor();

    void setIcons(BitmapDescriptor2... icons);

    float getWidth();

    @Override
    void setUserData(Object userData);

    void setStrokeWidth(int width);

    float getAlpha();

    void setZIndex(int zIndex);

    @Override
    String getId();

    @Override
    void remove();

    void setStrokeColor(int color);

    void setVisible(boolean visible);

    @Override
    Object getTag();

    void setAlpha(float alpha);

    void setFillColor(int color);

    void setOrder(int order);
}
