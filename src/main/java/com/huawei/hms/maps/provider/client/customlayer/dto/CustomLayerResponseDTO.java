package com.huawei.hms.maps.provider.client.customlayer.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * Answer of the custom layer query (layer data: Base64 zip)
 */
public class CustomLayerResponseDTO extends BaseResponseDTO {
    private String version;

    private String layerData;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getLayerData() {
        return layerData;
    }

    public void setLayerData(String layerData) {
        this.layerData = layerData;
    }
}
