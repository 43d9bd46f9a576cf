package com.huawei.hms.maps.provider.client.dataversion.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdAware;

/**
 * Body of the map data version query
 */
public class QueryDataVersionRequestDTO implements RequestIdAware {
    private String appId;

    private String requestId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
