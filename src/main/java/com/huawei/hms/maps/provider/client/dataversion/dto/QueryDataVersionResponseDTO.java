package com.huawei.hms.maps.provider.client.dataversion.dto;

import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;

/**
 * Answer of the map data version query
 */
public class QueryDataVersionResponseDTO extends BaseResponseDTO {
    private String vmpTileVersion;

    private String terrainRgbVersion;

    private String landmarkVersion;

    private String indoorVersion;

    private String androidMapStyleVersion;

    private String brandStyleVersion;

    public String getVmpTileVersion() {
        return vmpTileVersion;
    }

    public void setVmpTileVersion(String vmpTileVersion) {
        this.vmpTileVersion = vmpTileVersion;
    }

    public String getTerrainRgbVersion() {
        return terrainRgbVersion;
    }

    public void setTerrainRgbVersion(String terrainRgbVersion) {
        this.terrainRgbVersion = terrainRgbVersion;
    }

    public String getLandmarkVersion() {
        return landmarkVersion;
    }

    public void setLandmarkVersion(String landmarkVersion) {
        this.landmarkVersion = landmarkVersion;
    }

    public String getIndoorVersion() {
        return indoorVersion;
    }

    public void setIndoorVersion(String indoorVersion) {
        this.indoorVersion = indoorVersion;
    }

    public String getAndroidMapStyleVersion() {
        return androidMapStyleVersion;
    }

    public void setAndroidMapStyleVersion(String androidMapStyleVersion) {
        this.androidMapStyleVersion = androidMapStyleVersion;
    }

    public String getBrandStyleVersion() {
        return brandStyleVersion;
    }

    public void setBrandStyleVersion(String brandStyleVersion) {
        this.brandStyleVersion = brandStyleVersion;
    }
}
