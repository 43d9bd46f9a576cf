package com.amap.location.support.bean.location;

import com.amap.location.type.location.Location;

import java.util.HashMap;
import java.util.Map;

/**
 * SDK 内部使用的定位点: 在 {@link Location} 之上带子类型、语义、iod 与可选属性
 */
public class AmapLocation extends Location {
    public static final String PROVIDER_GPS = "gps";
    public static final String PROVIDER_NETWORK = "network";

    private int subType;
    private String semantics;
    private String source;
    private int pcdType;
    private int diagnosisType;
    private int iod = -1;
    private int iodConfidence;
    private float speedAccuracyMetersPerSecond;
    private float bearingAccuracyDegrees;
    private float verticalAccuracyMeters;
    private final Map<String, Object> optAttr = new HashMap<>();

    public AmapLocation() {
    }

    public AmapLocation(String provider, int type, int subType) {
        this.provider = provider;
        this.type = type;
        this.subType = subType;
    }

    public AmapLocation(AmapLocation other) {
        if (other == null) {
            return;
        }
        latitude = other.latitude;
        longitude = other.longitude;
        altitude = other.altitude;
        accuracy = other.accuracy;
        speed = other.speed;
        bearing = other.bearing;
        locationUtcTime = other.locationUtcTime;
        locationTickTime = other.locationTickTime;
        provider = other.provider;
        type = other.type;
        subType = other.subType;
        semantics = other.semantics;
        source = other.source;
        pcdType = other.pcdType;
        diagnosisType = other.diagnosisType;
        iod = other.iod;
        iodConfidence = other.iodConfidence;
        speedAccuracyMetersPerSecond = other.speedAccuracyMetersPerSecond;
        bearingAccuracyDegrees = other.bearingAccuracyDegrees;
        verticalAccuracyMeters = other.verticalAccuracyMeters;
        optAttr.putAll(other.optAttr);
    }

    /** 经纬度在合法范围内且不全为 0 */
    public static boolean isLocationCorrect(AmapLocation location) {
        if (location == null) {
            return false;
        }
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            return false;
        }
        if (lat == 0 && lon == 0) {
            return false;
        }
        return lat >= -90 && lat <= 90 && lon >= -180 && lon <= 180;
    }

    /** 到另一点的球面距离, 米 */
    public float distanceTo(AmapLocation other) {
        float[] results = new float[1];
        android.location.Location.distanceBetween(latitude, longitude, other.latitude, other.longitude, results);
        return results[0];
    }

    public int getSubType() {
        return subType;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public String getSemantics() {
        return semantics;
    }

    public void setSemantics(String semantics) {
        this.semantics = semantics;
    }

    /** 产生该定位点的模块, 如 "amapnl" */
    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getPcdType() {
        return pcdType;
    }

    public void setPcdType(int pcdType) {
        this.pcdType = pcdType;
    }

    public int getDiagnosisType() {
        return diagnosisType;
    }

    public void setDiagnosisType(int diagnosisType) {
        this.diagnosisType = diagnosisType;
    }

    public int getIod() {
        return iod;
    }

    public void setIod(int iod) {
        this.iod = iod;
    }

    public int getIodConfidence() {
        return iodConfidence;
    }

    public void setIodConfidence(int iodConfidence) {
        this.iodConfidence = iodConfidence;
    }

    public float getSpeedAccuracyMetersPerSecond() {
        return speedAccuracyMetersPerSecond;
    }

    public void setSpeedAccuracyMetersPerSecond(float speedAccuracyMetersPerSecond) {
        this.speedAccuracyMetersPerSecond = speedAccuracyMetersPerSecond;
    }

    public float getBearingAccuracyDegrees() {
        return bearingAccuracyDegrees;
    }

    public void setBearingAccuracyDegrees(float bearingAccuracyDegrees) {
        this.bearingAccuracyDegrees = bearingAccuracyDegrees;
    }

    public float getVerticalAccuracyMeters() {
        return verticalAccuracyMeters;
    }

    public void setVerticalAccuracyMeters(float verticalAccuracyMeters) {
        this.verticalAccuracyMeters = verticalAccuracyMeters;
    }

    public boolean has(String key) {
        return optAttr.containsKey(key);
    }

    public void putOptAttr(String key, Object value) {
        optAttr.put(key, value);
    }

    public Object getOptAttr(String key) {
        return optAttr.get(key);
    }

    public int getOptAttrInt(String key, int defaultValue) {
        Object value = optAttr.get(key);
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long getOptAttrLong(String key, long defaultValue) {
        Object value = optAttr.get(key);
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public double getOptAttrDouble(String key, double defaultValue) {
        Object value = optAttr.get(key);
        return value instanceof Number ? ((Number) value).doubleValue() : defaultValue;
    }

    public Map<String, Object> getOptAttrs() {
        return optAttr;
    }

    @Override
    public String toString() {
        return provider + "," + type + "," + subType + "," + longitude + "," + latitude + "," + accuracy + ","
                + locationUtcTime;
    }
}
