package com.huawei.hms.maps;

import java.util.Map;

/**
 * Told of the feature picked on a data layer, with the map point picked.
 */
public interface MapLayerListener {
    void onFeaturePick(double longitude, double latitude, Map features);
}
