package com.amap.location.support.signal.bluetooth;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;

import java.util.List;

public interface AmapBluetoothListener {
    /** 关心的蓝牙类型位 */
    int getBluetoothType();

    void onBluetoothChanged(int type, List<AmapBluetooth> bluetooths);
}
