package com.huawei.hms.maps.provider.client.tile.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * A tile answer
 */
public class GetTileResponseDTO extends BaseResponseDTO {
    private byte[] tileContent;

    private int httpCode;

    public byte[] getTileContent() {
        return tileContent;
    }

    public void setTileContent(byte[] tileContent) {
        this.tileContent = tileContent;
    }

    public int getHttpCode() {
        return httpCode;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }
}
