package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

/**
 * A custom POI on the map: icon, titles, bubbles and their animations.
 */
public interface CustomPoi extends MapOverlayDelegate {
    void setMaxZoom(float maxZoom);

    void setOrder(int order);

    void setTitleStrokeWidth(int width);

    boolean startTitleAnimation();

    void setTitleStyle(int titleStyle);

    void setAnimation(Animation animation);

    void setVisible(boolean visible);

    boolean startAnimation();

    void setBubblePosGroups(List<List<LatLng>> posGroups);

    void setTitleSize(int size);

    void setTitleColor(int color);

    void setPriority(float priority);

    boolean isReady();

    void setBubbleIcons(BitmapDescriptor2... bubbleIcons);

    void setTitleStrokeColor(int strokeColor);

    void setBubblePositions(LatLng... positions);

    void setIcon(BitmapDescriptor2 icon);

    void setMinZoom(float minZoom);

    void setTitleAnimation(Animation animation);

    void setZoom(float minZoom, float maxZoom);
}
