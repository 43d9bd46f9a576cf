package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * 定位点的监听, 带请求参数: 名称、最小间隔(ms)、最小距离(m)、是否滤掉模拟位置
 */
public abstract class AmapLocationListener {
    private String name;
    private long minTime;
    private double minDistance;
    private boolean filterMock;

    public AmapLocationListener() {
        this("");
    }

    public AmapLocationListener(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public double getMinDistance() {
        return minDistance;
    }

    public void setMinDistance(double minDistance) {
        this.minDistance = minDistance;
    }

    public boolean isFilterMock() {
        return filterMock;
    }

    public void setFilterMock(boolean filterMock) {
        this.filterMock = filterMock;
    }

    public abstract void onLocationChanged(AmapLocation location);

    /** 同一时刻的次要定位点(如原始 GNSS 点) */
    public void onSubLocationReport(AmapLocation location) {
    }

    public void onProviderEnabled(String provider) {
    }

    public void onProviderDisabled(String provider) {
    }

    public void onStatusChanged(String provider, int status) {
    }
}
