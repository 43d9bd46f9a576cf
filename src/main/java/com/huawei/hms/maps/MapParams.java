/*
 * Mutable holder for map request settings such as country, layer list, language, zoom limits,
 * position and style, exposed through plain getters and setters. The no-argument constructor fills
 * the settings that the full constructor takes with fixed defaults, while the remaining fields
 * keep their initializers or Java defaults. setMapType turns an integer code into a map type name,
 * and toString joins six of the settings into a comma-separated string.
 */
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
    /**
     * mode is assigned only through the constructor, and no getter or setter here touches it.
     */
    public int mode;
    public String language = "en";
    public String region = "";
    public int styleId = 1;
    public double latitude = 0.0d;
    public double longitude = 0.0d;

    public MapParams() {
        // Defaults are country "CN", layers "1,2,3,4,20", language "en", and zero for scale,
        // version, revision and mode.
        this("CN", "1,2,3,4,20", "en", (short) 0, 0L, 0L, 0);
    }

    public MapParams(String country, String layers, String language, short scale, long version, long revision, int mode) {
        this.country = country;
        this.layers = layers;
        // Field initializers run before this body, so the passed language replaces the "en"
        // default, even when it is null.
        this.language = language;
        this.scale = scale;
        this.version = version;
        this.revision = revision;
        this.mode = mode;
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

    public void setAttribution(String attribution) {
        this.attribution = attribution;
    }

    public void setBearing(int bearing) {
        this.bearing = bearing;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLayers(String layers) {
        this.layers = layers;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setMapType(int mapType) {
        // Codes map as 0 to an empty string, 5 to "satellite", 6 to "terrain", 7 to "hybrid", and
        // every other value, e.g. 1 or -3, to "roadmap".
        this.mapType = mapType != 0 ? mapType != 5 ? mapType != 6 ? mapType != 7 ? "roadmap" : "hybrid" : "terrain" : "satellite" : "";
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(int minZoom) {
        this.minZoom = minZoom;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRevision(long revision) {
        this.revision = revision;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setScale(short scale) {
        this.scale = scale;
    }

    public void setStyleId(int styleId) {
        this.styleId = styleId;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    @Override
    public String toString() {
        // Order is scale, revision, version, language, layers, country; the default instance
        // prints "0,0,0,en,1,2,3,4,20,CN", where the layers value adds its own commas, giving ten
        // pieces rather than six.
        return this.scale + "," + this.revision + "," + this.version + "," + this.language + "," + this.layers + "," + this.country;
    }
}
