/*
 * Rendering side of clustering: ClusterManager starts it once, installs its settle listener,
 * toggles clustering, passes it the computed clusters and clears it.
 */
package com.huawei.hms.maps;

import java.util.Set;

public interface ClusterRenderer {
    void clear();

    void renderClusters(Set clusters);

    void setClusterEnabled(boolean enabled);

    void setIconStyle(BitmapDescriptor2 icon);

    void setMarkerClusterColor(int color);

    void setMarkerClusterTextColor(int color);

    void setStateListener(ClusterManager.ClusterStateListener listener);

    void start();
}
