package com.autonavi.aps.protocol.aps.response.model.vo.fields;

public class AppEntry {
    private String versionName;

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
