package com.huawei.hms.maps.foundation.dto;

/**
 * The result part every service answer has
 */
public class BaseResponseDTO {
    private String returnCode;

    private String returnDesc;

    public String getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(String returnCode) {
        this.returnCode = returnCode;
    }

    public String getReturnDesc() {
        return returnDesc;
    }

    public void setReturnDesc(String returnDesc) {
        this.returnDesc = returnDesc;
    }

    public void updateReturnInfo(ErrorType errorType) {
        if (errorType != null) {
            this.returnCode = errorType.getCode();
            this.returnDesc = errorType.getDescription();
        }
    }
}
