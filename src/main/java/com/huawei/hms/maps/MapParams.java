package com.huawei.hms.maps;

public final class MapParams {
    public String attribution;
    public int bearing;
    public String country;
    public String layers;
    public String mapType = "roadmap";
    public int maxZoom;
    public int minZoom;
    public long revision;
    public String source;
    public short scale;
    public long version;
    public int mode;
    public String language = "en";
    public String region = "";
    public int styleId = 1;
    public double latitude = 0.0d;
    public double longitude = 0.0d;

    public MapParams() {
        this("CN", "1,2,3,4,20", "en", (short) 0, 0L, 0L, 0);
    }

    public MapParams(String str, String str2, String str3, short s, long j, long j2, int i) {
        this.country = str;
        this.layers = str2;
        this.language = str3;
        this.scale = s;
        this.version = j;
        this.revision = j2;
        this.mode = i;
    }

    public String getAttribution() {
        return this.attribution;
    }

    public int getBearing() {
        return this.bearing;
    }

    public String getCountry() {
        return this.country;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getLayers() {
        return this.layers;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public String getMapType() {
        return this.mapType;
    }

    public int getMaxZoom() {
        return this.maxZoom;
    }

    public int getMinZoom() {
        return this.minZoom;
    }

    public String getRegion() {
        return this.region;
    }

    public long getRevision() {
        return this.revision;
    }

    public int getStyleId() {
        return this.styleId;
    }

    public short getScale() {
        return this.scale;
    }

    public long getVersion() {
        return this.version;
    }

    public void setAttribution(String str) {
        this.attribution = str;
    }

    public void setBearing(int i) {
        this.bearing = i;
    }

    public void setCountry(String str) {
        this.country = str;
    }

    public void setLanguage(String str) {
        this.language = str;
    }

    public void setLayers(String str) {
        this.layers = str;
    }

    public void setLatitude(double d) {
        this.latitude = d;
    }

    public void setLongitude(double d) {
        this.longitude = d;
    }

    public void setMapType(int i) {
        this.mapType = i != 0 ? i != 5 ? i != 6 ? i != 7 ? "roadmap" : "hybrid" : "terrain" : "satellite" : "";
    }

    public void setMaxZoom(int i) {
        this.maxZoom = i;
    }

    public void setMinZoom(int i) {
        this.minZoom = i;
    }

    public void setRegion(String str) {
        this.region = str;
    }

    public void setRevision(long j) {
        this.revision = j;
    }

    public void setSource(String str) {
        this.source = str;
    }

    public void setScale(short s) {
        this.scale = s;
    }

    public void setStyleId(int i) {
        this.styleId = i;
    }

    public void setVersion(long j) {
        this.version = j;
    }

    @Override
    public String toString() {
        int i = this.scale;
        long j = this.revision;
        long j2 = this.version;
        String str = this.language;
        String str2 = this.layers;
        String str3 = this.country;
        return i + "," + j + "," + j2 + "," + str + "," + str2 + "," + str3;
    }
}
