package com.amap.location.support.signal;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.cell.ITelephonyManager;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.wifi.IWifiManager;

/**
 * 各信号源的管理入口, 由 AmapContext.getSignalManager() 提供
 */
public interface ISignalManager {
    IPhoneStatManager getPhoneStat();

    IWifiManager getWifi();

    IGnssManager getGnss();

    IBluetoothManager getBluetooth();

    ITelephonyManager getTelephony();

    ISensorManager getSensor();

    void setWorkLooper(AmapLooper looper);
}
