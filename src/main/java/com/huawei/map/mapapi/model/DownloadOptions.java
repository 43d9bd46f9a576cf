package com.huawei.map.mapapi.model;

public class DownloadOptions {

    private String dbPath = null;

    private boolean road4k = true;

    private boolean terrain = true;

    public DownloadOptions dbPath(String dbPath) {
        this.dbPath = dbPath;
        return this;
    }

    public String getDbPath() {
        return dbPath;
    }

    public boolean getRoad4k() {
        return road4k;
    }

    public boolean getTerrain() {
        return terrain;
    }

    public DownloadOptions road4k(boolean road4k) {
        this.road4k = road4k;
        return this;
    }


    public DownloadOptions terrain(boolean terrain) {
        this.terrain = terrain;
        return this;
    }
}
