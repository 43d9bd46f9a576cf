package com.amap.location.support.bean.bluetooth;

/**
 * 一个蓝牙设备的扫描结果
 */
public class AmapBluetooth {
    public long mac;
    public String name;
    public int rssi;
    /** BluetoothDevice.getType(), 或 10 表示 BLE 扫描结果 */
    public int type;
    public int mainDeviceType;
    public int subDeviceType;
    public boolean bonded;
    public boolean connected;
    public long systemTickTime;
}
