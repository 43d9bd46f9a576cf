package com.amap.location.signal.source;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.ISignalProvider;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;

import java.util.List;

/**
 * The one system Bluetooth provider (AmapContext's signal provider) BluetoothManager shares; a
 * new signal provider brings a new one.
 */
public class BluetoothSource {

    private static BluetoothSource sInstance;

    private final ISignalProvider source;
    private final IBluetoothManager provider;

    private BluetoothSource(ISignalProvider source) {
        this.source = source;
        this.provider = source.createBluetoothProvider();
    }

    public static synchronized BluetoothSource getInstance() {
        ISignalProvider source = AmapContext.getSignalProvider();
        if (sInstance == null || sInstance.source != source) {
            sInstance = new BluetoothSource(source);
        }
        return sInstance;
    }

    public boolean addBluetoothChangedListener(AmapBluetoothListener listener, AmapLooper looper) {
        return provider.addBluetoothChangedListener(listener, looper);
    }

    public boolean removeBluetoothChangedListener(AmapBluetoothListener listener) {
        return provider.removeBluetoothChangedListener(listener);
    }

    public boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper) {
        return provider.requestIBeaconUpdate(listener, looper);
    }

    public boolean removeIBeaconUpdate(AmapIBeaconListener listener) {
        return provider.removeIBeaconUpdate(listener);
    }

    public boolean startScan(int type) {
        return provider.startScan(type);
    }

    public boolean stopScan(int type) {
        return provider.stopScan(type);
    }

    public List<AmapBluetooth> getBondBluetooth() {
        return provider.getBondBluetooth();
    }

    public List<AmapBluetooth> getClassicBluetoothNow(int number) {
        return provider.getClassicBluetoothNow(number);
    }

    public List<AmapBluetooth> getIBeaconNow(int number) {
        return provider.getIBeaconNow(number);
    }

    public boolean hasBluetoothPermission() {
        return provider.hasBluetoothPermission();
    }

    public boolean isBluetoothEnable() {
        return provider.isBluetoothEnable();
    }

    public boolean isBluetoothOn() {
        return provider.isBluetoothOn();
    }

    public boolean isSupportBle() {
        return provider.isSupportBle();
    }
}
