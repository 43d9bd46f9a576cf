package com.huawei.hms.maps.provider.client.tile.dto;

import com.huawei.hms.maps.foundation.dto.RequestIdAware;
import java.util.List;

/**
 * Body of the tile-id report
 */
public class TileIdsReportRequestDTO implements RequestIdAware {
    private String agcAppId;

    private String apiName;

    private int provider;

    private String sdkType;

    private List<String> tileIds;

    private DeviceInfo deviceInfo;

    private String requestId;

    public String getAgcAppId() {
        return agcAppId;
    }

    public void setAgcAppId(String agcAppId) {
        this.agcAppId = agcAppId;
    }

    public String getApiName() {
        return apiName;
    }

    public void setApiName(String apiName) {
        this.apiName = apiName;
    }

    public int getProvider() {
        return provider;
    }

    public void setProvider(int provider) {
        this.provider = provider;
    }

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public List<String> getTileIds() {
        return tileIds;
    }

    public void setTileIds(List<String> tileIds) {
        this.tileIds = tileIds;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }
}
