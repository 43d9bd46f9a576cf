package com.huawei.hms.maps.provider.client.layerstyle.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdAware;

/**
 * Body of the layer style query
 */
public class LayerStyleRequestDTO implements RequestIdAware {
    private String layerId;

    private String styleVersion;

    private String requestId;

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

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
