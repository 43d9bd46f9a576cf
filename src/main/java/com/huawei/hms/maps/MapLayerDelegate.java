/*
 * Declares the layer handle that MapLayer implements: listener, style path, reuse list, data key,
 * id and removal.
 */
package com.huawei.hms.maps;

import java.util.List;

public interface MapLayerDelegate {
    void setListener(MapLayerListener mapLayerListener);

    void setStylePath(String path);

    void setReuseArray(List reuseArray);

    void setDataKey(String key);

    int getId();

    void remove();
}
