package com.huawei.hms.maps.auth.auth.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * Answer of the licence authentication
 */
public class AuthResponseDTO extends BaseResponseDTO {
    private String resultCode;

    private String providerType;

    private String politicalView;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getProviderType() {
        return providerType;
    }

    public void setProviderType(String providerType) {
        this.providerType = providerType;
    }

    public String getPoliticalView() {
        return politicalView;
    }

    public void setPoliticalView(String politicalView) {
        this.politicalView = politicalView;
    }
}
