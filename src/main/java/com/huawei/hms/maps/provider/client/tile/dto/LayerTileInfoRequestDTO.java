package com.huawei.hms.maps.provider.client.tile.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdAware;

/**
 * Body of the layer tile report
 */
public class LayerTileInfoRequestDTO implements RequestIdAware {
    private LayerTileInfo[] layerTiles;

    private String requestId;

    public LayerTileInfo[] getLayerTiles() {
        return layerTiles;
    }

    public void setLayerTiles(LayerTileInfo[] layerTiles) {
        this.layerTiles = layerTiles;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
