package com.amap.location.support.bean.bluetooth;

public class AmapBluetoothIBeacon extends AmapBluetooth {
    public String uuid;
    public int major;
    public int minor;
    public int txPower;
    public double distance;
}
