package com.huawei.hms.maps.provider.client.mapstyle.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * A downloaded style zip
 */
public class GetMapStyleResponseDTO extends BaseResponseDTO {
    private byte[] styleContent;

    private int httpCode;

    public byte[] getStyleContent() {
        return styleContent;
    }

    public void setStyleContent(byte[] styleContent) {
        this.styleContent = styleContent;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
