/*
 * Factory that returns one concrete implementation for each signal interface. Every create call
 * constructs a new object and nothing is cached, so state such as listener registrations lives in
 * the returned instance.
 */
package com.amap.location.signal.impl.bluetooth;

import com.amap.location.support.signal.ISignalProvider;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.cell.ITelephonyManager;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.wifi.IWifiManager;

/**
 * 提供bluetooth，gnss等能力的实现
 */
public class SignalProviderImpl implements ISignalProvider {

    @Override
    public IBluetoothManager createBluetoothProvider() {
        return new BluetoothScanner();
    }

    @Override
    public IGnssManager createGnssProvider() {
        return new SysGnssManager();
    }

    @Override
    public IPhoneStatManager createPhoneStatProvider() {
        // The phone-state manager keeps its registrations per instance, so removeStatusListener
        // must be called on the object that received addStatusListener.
        return new PhoneStatManagerImpl();
    }

    @Override
    public ISensorManager createSensorProvider() {
        return new SensorManagerImpl();
    }

    @Override
    public ITelephonyManager createTelephonyProvider() {
        return new TelephonyCellManager();
    }

    @Override
    public IWifiManager createWifiProvider() {
        return new WifiManagerImpl();
    }
}
