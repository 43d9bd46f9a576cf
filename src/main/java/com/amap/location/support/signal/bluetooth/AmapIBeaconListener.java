package com.amap.location.support.signal.bluetooth;

/**
 * iBeacon 的监听: 两次回调至少间隔 getInterval 毫秒
 */
public interface AmapIBeaconListener extends AmapBluetoothListener {
    long getInterval();
}
