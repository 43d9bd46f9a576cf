package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.MarkerOptions2;
import com.huawei.hms.maps.MarkerProxy2;

/**
 * Adds and removes the markers a cluster manager draws, on the map the app clusters on.
 */
public interface ClusterMarkerDelegate {
    MarkerProxy2 addClusterMarker(MarkerOptions2 markerOptions);

    void removeMarker(MarkerProxy2 marker);
}
