package com.huawei.hms.maps.foundation.dto;

/**
 * A request body that carries the id of its request
 */
public interface RequestIdAware {
    void setRequestId(String requestId);

    String getRequestId();
}
