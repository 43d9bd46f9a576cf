package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3D building: its footprint, heights, face colours and textures.
 */
public class BuildingOptions {
    public List<LatLng> points = new ArrayList<>();
    public float floorHeight;
    public float totalHeight;
    public float floorHeightToBottom;
    public int floorColor;
    public int sideFaceColor;
    public int topFaceColor;
    public int showLevel;
    public int animationTime;
    public BitmapDescriptor2 sideTexture;
    public float sideTexWidth;
    public float sideTexHeight;
    public boolean sideVisible = true;
    public BitmapDescriptor2 floorTexture;
    public float floorTexWidth;
    public float floorTexHeight;
    public boolean floorVisible = true;

    public List<LatLng> getPoints() {
        return this.points;
    }

    public float getFloorHeight() {
        return this.floorHeight;
    }

    public float getTotalHeight() {
        return this.totalHeight;
    }

    public float getFloorHeightToBottom() {
        return this.floorHeightToBottom;
    }

    public int getFloorColor() {
        return this.floorColor;
    }

    public int getSideFaceColor() {
        return this.sideFaceColor;
    }

    public int getTopFaceColor() {
        return this.topFaceColor;
    }

    public int getShowLevel() {
        return this.showLevel;
    }

    public int getAnimationTime() {
        return this.animationTime;
    }

    public BitmapDescriptor2 getSideTexture() {
        return this.sideTexture;
    }

    public float getSideTexWidth() {
        return this.sideTexWidth;
    }

    public float getSideTexHeight() {
        return this.sideTexHeight;
    }

    public boolean isSideVisible() {
        return this.sideVisible;
    }

    public BitmapDescriptor2 getFloorTexture() {
        return this.floorTexture;
    }

    public float getFloorTexWidth() {
        return this.floorTexWidth;
    }

    public float getFloorTexHeight() {
        return this.floorTexHeight;
    }

    public boolean isFloorVisible() {
        return this.floorVisible;
    }
}
