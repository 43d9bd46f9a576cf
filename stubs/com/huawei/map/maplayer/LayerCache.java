// Stand-in for the map engine's layer registry (com.huawei.map.maplayer.LayerCache): the custom layers a map
// holds, by the engine's layer id, so that a pick on a layer reaches that layer's listener.
package com.huawei.map.maplayer;

import com.huawei.hms.maps.MapLayer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LayerCache {
    private final Map<Integer, MapLayer> layers = new ConcurrentHashMap<>();

    public void add(MapLayer layer) {
        layers.put(layer.getId(), layer);
    }

    public void remove(int layerId) {
        layers.remove(layerId);
    }

    public MapLayer get(int layerId) {
        return layers.get(layerId);
    }

    public boolean hasListener() {
        for (MapLayer layer : layers.values()) {
            if (layer.getListener() != null) {
                return true;
            }
        }
        return false;
    }
}
