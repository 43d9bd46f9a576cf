package com.huawei.hms.maps.provider.client.customstyle.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * Answer of the custom style query
 */
public class CustomStyleResponseDTO extends BaseResponseDTO {
    private String styleContent;

    public String getStyleContent() {
        return styleContent;
    }

    public void setStyleContent(String styleContent) {
        this.styleContent = styleContent;
    }
}
