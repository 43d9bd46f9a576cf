package com.huawei.hms.maps.provider.client.layerstyle.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * Answer of the layer style query
 */
public class LayerStyleResponseDTO extends BaseResponseDTO {
    private String layerId;

    private String styleVersion;

    private String styleContent;

    public String getLayerId() {
        return layerId;
    }

    public void setLayerId(String layerId) {
        this.layerId = layerId;
    }

    public String getStyleVersion() {
        return styleVersion;
    }

    public void setStyleVersion(String styleVersion) {
        this.styleVersion = styleVersion;
    }

    public String getStyleContent() {
        return styleContent;
    }

    public void setStyleContent(String styleContent) {
        this.styleContent = styleContent;
    }
}
