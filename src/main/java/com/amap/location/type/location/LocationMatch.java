package com.amap.location.type.location;

/**
 * 地图匹配结果: 所在道路的等级、link 类型与得分、形态
 */
public class LocationMatch {
    private byte roadClass;
    private int linkType;
    private int linkScore;
    private int formWay;
    private long locationUtcTime;

    public LocationMatch(byte roadClass, int linkType, int linkScore, int formWay, long locationUtcTime) {
        this.roadClass = roadClass;
        this.linkType = linkType;
        this.linkScore = linkScore;
        this.formWay = formWay;
        this.locationUtcTime = locationUtcTime;
    }

    public byte getRoadClass() {
        return roadClass;
    }

    public int getLinkType() {
        return linkType;
    }

    public int getLinkScore() {
        return linkScore;
    }

    public int getFormWay() {
        return formWay;
    }

    public long getLocationUtcTime() {
        return locationUtcTime;
    }
}
