/*
 * Contract for a layer-based overlay added from MapLayerOptions with a location source, then
 * styled, shown or hidden, identified and removed.
 */
package com.huawei.hms.maps;

/**
 * MarkerOverlay.
 */
public interface MarkerOverlay {

    void setVisible(boolean isVisible);

    void remove();

    void setRadiusAndStyle(float maxRadius, int prefetchNumber);

    String getId();

    boolean addOverlay(MapLayerOptions mapLayerOptions, String locationSource);

    LayerStyle getGeometry();

    void setStyleAt(int numberOfCluster, LayerFrame layerFrame);
}
