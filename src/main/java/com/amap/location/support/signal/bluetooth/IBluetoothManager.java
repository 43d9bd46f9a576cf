package com.amap.location.support.signal.bluetooth;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.handler.AmapLooper;

import java.util.List;

/**
 * Listener methods take the looper their callbacks belong to; startScan and stopScan take the same
 * type value.
 */
public interface IBluetoothManager {
    boolean addBluetoothChangedListener(AmapBluetoothListener listener, AmapLooper looper);

    boolean removeBluetoothChangedListener(AmapBluetoothListener listener);

    boolean requestIBeaconUpdate(AmapIBeaconListener listener, AmapLooper looper);

    boolean removeIBeaconUpdate(AmapIBeaconListener listener);

    List<AmapBluetooth> getBondBluetooth();

    List<AmapBluetooth> getClassicBluetoothNow(int timeGap);

    List<AmapBluetooth> getIBeaconNow(int timeGap);

    boolean hasBluetoothPermission();

    boolean isBluetoothEnable();

    boolean isBluetoothOn();

    boolean isSupportBle();

    boolean startScan(int type);

    boolean stopScan(int type);
}
