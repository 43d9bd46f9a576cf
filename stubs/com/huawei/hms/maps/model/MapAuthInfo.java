// Stand-in for the Map Kit client API's licence result (com.huawei.hms.maps.model.MapAuthInfo): plain data with a
// chained builder, as handed from the licence check to the map.
package com.huawei.hms.maps.model;

public class MapAuthInfo {
    private String sdkVersion;
    private String identifyResult;
    private long startAuthTime;
    private String politicalView;
    private String providerType;
    private String requestId;
    private boolean syncAuth;

    public MapAuthInfo sdkVersion(String value) {
        sdkVersion = value;
        return this;
    }

    public MapAuthInfo identifyResult(String value) {
        identifyResult = value;
        return this;
    }

    public MapAuthInfo startAuthTime(long value) {
        startAuthTime = value;
        return this;
    }

    public MapAuthInfo politicalView(String value) {
        politicalView = value;
        return this;
    }

    public MapAuthInfo providerType(String value) {
        providerType = value;
        return this;
    }

    public MapAuthInfo requestId(String value) {
        requestId = value;
        return this;
    }

    public MapAuthInfo isSyncAuth(boolean value) {
        syncAuth = value;
        return this;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    public String getIidentifyResult() {
        return identifyResult;
    }

    public long getStartAuthTime() {
        return startAuthTime;
    }

    public String getPoliticalView() {
        return politicalView;
    }

    public String getProviderType() {
        return providerType;
    }

    public String getRequestId() {
        return requestId;
    }

    public boolean getIsSyncAuth() {
        return syncAuth;
    }
}
