// Stand-in for the Map Kit client's navigation guide arrow (com.huawei.hms.maps.adv.model.GuideArrowOptions):
// plain data the app fills, read by AdvModelConverter.
package com.huawei.hms.maps.adv.model;

import com.huawei.hms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class GuideArrowOptions {
    private double angle;

    private int arrowType;

    private int fenceGap;

    private int fenceType;

    private double height;

    private List<LatLng> fencePos = new ArrayList<>();

    private LatLng pos;

    public GuideArrowOptions angle(double angle) {
        this.angle = angle;
        return this;
    }

    public GuideArrowOptions arrowType(int arrowType) {
        this.arrowType = arrowType;
        return this;
    }

    public GuideArrowOptions fenceGap(int fenceGap) {
        this.fenceGap = fenceGap;
        return this;
    }

    public GuideArrowOptions fenceType(int fenceType) {
        this.fenceType = fenceType;
        return this;
    }

    public GuideArrowOptions height(double height) {
        this.height = height;
        return this;
    }

    public GuideArrowOptions fencePos(List<LatLng> fencePos) {
        this.fencePos = fencePos;
        return this;
    }

    public GuideArrowOptions pos(LatLng pos) {
        this.pos = pos;
        return this;
    }

    public double getAngle() {
        return angle;
    }

    public int getArrowType() {
        return arrowType;
    }

    public int getFenceGap() {
        return fenceGap;
    }

    public int getFenceType() {
        return fenceType;
    }

    public double getHeight() {
        return height;
    }

    public List<LatLng> getFencePos() {
        return fencePos;
    }

    public LatLng getPos() {
        return pos;
    }
}
