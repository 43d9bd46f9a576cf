package com.huawei.hms.maps.foundation.client.sysparam.dto;

/**
 * One system parameter
 */
public class SystemParamDTO {
    /**
     * Both fields stay null until set, and neither setter checks its value.
     */
    private String key;

    private String value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
