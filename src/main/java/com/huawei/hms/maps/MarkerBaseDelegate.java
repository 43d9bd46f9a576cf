/*
 * Holds the marker calls shared by the marker handles: alpha, altitude, position, anchor,
 * collision, minimum zoom, rotation, title and snippet text, visibility and z-order. These sit on
 * top of the overlay identity from MapOverlayDelegate.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

public interface MarkerBaseDelegate extends MapOverlayDelegate {
    float getAlpha();

    double getAltitude();

    LatLng getPosition();

    float getZIndex();

    boolean isVisible();

    void setAlpha(float alpha);

    void setAnchor(float x, float y);

    void setCollision(boolean needCollision);

    void setMinZoom(float minZoom);

    void setPosition(LatLng latlng);

    void setRotation(float rotation);

    void setSnippet(String snippet);

    void setTitle(String title);

    void setVisible(boolean visible);

    void setZIndex(float zIndex);
}
