package com.amap.location.support.nl;

import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * 网络定位的监听, 带请求参数: 请求方(type 位)、间隔、只用在线定位、扫描间隔等
 */
public abstract class NetworkLocationListener {
    private final int type;
    private int interval = 2000;
    private boolean onlyOnline;
    private boolean useBluetooth;
    private boolean inWifiFence;
    private int wifiScanInterval;
    private int wifiConnectScanInterval;

    public NetworkLocationListener(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean isOnlyOnline() {
        return onlyOnline;
    }

    public void setOnlayOnline(boolean onlyOnline) {
        this.onlyOnline = onlyOnline;
    }

    public boolean isUseBluetooth() {
        return useBluetooth;
    }

    public void setUseBluetooth(boolean useBluetooth) {
        this.useBluetooth = useBluetooth;
    }

    public boolean isInWifiFence() {
        return inWifiFence;
    }

    public void setInWifiFence(boolean inWifiFence) {
        this.inWifiFence = inWifiFence;
    }

    public int getWifiScanInterval() {
        return wifiScanInterval;
    }

    public void setWifiScanInterval(int wifiScanInterval) {
        this.wifiScanInterval = wifiScanInterval;
    }

    public int getWifiConnectScanInterval() {
        return wifiConnectScanInterval;
    }

    public void setWifiConnectScanInterval(int wifiConnectScanInterval) {
        this.wifiConnectScanInterval = wifiConnectScanInterval;
    }

    public abstract void onLocationChanged(AmapLocationNetwork location, AmapFps fps);
}
