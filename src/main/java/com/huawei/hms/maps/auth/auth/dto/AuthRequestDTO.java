package com.huawei.hms.maps.auth.auth.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdAware;

/**
 * Body of the licence authentication
 */
public class AuthRequestDTO implements RequestIdAware {
    private String appId;

    private String packageName;

    private String packageFingerprint;

    private String sdkVersion;

    private String requestId;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageFingerprint() {
        return packageFingerprint;
    }

    public void setPackageFingerprint(String packageFingerprint) {
        this.packageFingerprint = packageFingerprint;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
