package com.amap.location.support.signal;

import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.cell.ITelephonyManager;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.wifi.IWifiManager;

/**
 * 创建平台的信号源
 */
public interface ISignalProvider {
    IPhoneStatManager createPhoneStatProvider();

    IWifiManager createWifiProvider();

    IGnssManager createGnssProvider();

    IBluetoothManager createBluetoothProvider();

    ITelephonyManager createTelephonyProvider();

    ISensorManager createSensorProvider();
}
