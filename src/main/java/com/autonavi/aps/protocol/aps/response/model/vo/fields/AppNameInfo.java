package com.autonavi.aps.protocol.aps.response.model.vo.fields;

public class AppNameInfo {
    private String appName;

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }
}
