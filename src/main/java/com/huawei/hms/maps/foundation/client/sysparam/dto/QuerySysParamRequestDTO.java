package com.huawei.hms.maps.foundation.client.sysparam.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdAware;

/**
 * Body of the system parameter query
 */
public class QuerySysParamRequestDTO implements RequestIdAware {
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
