package com.amap.location.support.fence;

/**
 * 一个地理围栏
 */
public abstract class Fence {
    public abstract boolean contains(double latitude, double longitude);
}
