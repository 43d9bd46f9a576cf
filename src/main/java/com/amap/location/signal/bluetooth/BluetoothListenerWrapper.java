package com.amap.location.signal.bluetooth;

import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.AmapBluetoothListener;

import java.util.List;

public class BluetoothListenerWrapper extends ListenerWrapper<AmapBluetoothListener> {

    public BluetoothListenerWrapper(AmapBluetoothListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int code, int type, int arg2, Object obj) {
        if (code != 1 || (getListener().getBluetoothType() & type) != type) {
            return;
        }
        getListener().onBluetoothChanged(type, obj instanceof List ? (List<AmapBluetooth>) obj : null);
    }
}
