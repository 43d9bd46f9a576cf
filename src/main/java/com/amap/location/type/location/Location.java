package com.amap.location.type.location;

/**
 * 定位点的基本数据: 经纬度、高度、精度、速度、方向、时间、来源与类型
 */
public class Location {
    protected double latitude;
    protected double longitude;
    protected double altitude;
    protected float accuracy;
    protected float speed;
    protected float bearing;
    protected long locationUtcTime;
    protected long locationTickTime;
    protected String provider;
    protected int type;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getBearing() {
        return bearing;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public long getLocationUtcTime() {
        return locationUtcTime;
    }

    public void setLocationUtcTime(long locationUtcTime) {
        this.locationUtcTime = locationUtcTime;
    }

    public long getLocationTickTime() {
        return locationTickTime;
    }

    public void setLocationTickTime(long locationTickTime) {
        this.locationTickTime = locationTickTime;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
