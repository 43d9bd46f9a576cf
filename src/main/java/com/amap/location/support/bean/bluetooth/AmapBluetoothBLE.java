package com.amap.location.support.bean.bluetooth;

public class AmapBluetoothBLE extends AmapBluetooth {
    public int txPower;
    public byte[] bytes;
}
