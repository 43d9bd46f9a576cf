package com.huawei.hms.maps.provider.client.tile.dto;

/**
 * A tile of the engine with the data version it has
 */
public class LevelTile {
    private String levelTileId;

    private String lastDataVersion;

    public String getLevelTileId() {
        return levelTileId;
    }

    public void setLevelTileId(String levelTileId) {
        this.levelTileId = levelTileId;
    }

    public String getLastDataVersion() {
        return lastDataVersion;
    }

    public void setLastDataVersion(String lastDataVersion) {
        this.lastDataVersion = lastDataVersion;
    }
}
