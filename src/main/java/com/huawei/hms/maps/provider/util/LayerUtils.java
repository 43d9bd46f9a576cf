package com.huawei.hms.maps.provider.util;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Layers added to the map: their versions and which are public (served from the layer CDN)
 */
public final class LayerUtils {
    private static final Map<String, String> LAYER_VERSIONS = new ConcurrentHashMap<>();

    private static final Set<String> PUBLIC_LAYERS = ConcurrentHashMap.newKeySet();

    private LayerUtils() {
    }

    public static void putLayer(String layerId, String version, boolean isPublic) {
        LAYER_VERSIONS.put(layerId, version == null ? "" : version);
        if (isPublic) {
            PUBLIC_LAYERS.add(layerId);
        } else {
            PUBLIC_LAYERS.remove(layerId);
        }
    }

    public static String getLayerVersion(String dataKey) {
        String layerId = dataKey == null ? "" : dataKey.split(",", 2)[0];
        String version = LAYER_VERSIONS.get(layerId);
        return version == null ? "" : version;
    }

    public static boolean isPublicDataKey(String dataKey) {
        return dataKey != null && PUBLIC_LAYERS.contains(dataKey);
    }

    public static boolean isPublicLayer(String layerId) {
        return isPublicDataKey(layerId);
    }
}
