/*
 * Delivers bluetooth messages from a dispatcher to a single iBeacon listener, passing on only
 * message code 1 whose type bits all appear in the listener's type mask, and no more often than
 * the listener's interval.
 */
package com.amap.location.signal.bluetooth;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.bluetooth.AmapBluetooth;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.bluetooth.AmapIBeaconListener;

import java.util.List;

public class BeaconListenerWrapper extends ListenerWrapper<AmapIBeaconListener> {

    private long lastNotifyTime = 0;

    public BeaconListenerWrapper(AmapIBeaconListener listener, AmapLooper looper) {
        super(listener, looper);
    }

    @Override
    public void handleMessage(int code, int type, int arg2, Object obj) {
        if (code != 1) {
            return;
        }
        // Every bit of type must be present in the listener's mask; e.g. mask 3 accepts type 2,
        // but mask 1 does not.
        if ((getListener().getBluetoothType() & type) != type) {
            return;
        }
        long currentTimestamp = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // The elapsed time on the platform clock must strictly exceed the interval; lastNotifyTime
        // starts at 0 and moves only on delivery, and a payload that is not a List is passed on as
        // null.
        if ((currentTimestamp - lastNotifyTime) > getListener().getInterval()) {
            List<AmapBluetooth> bluetoothList = null;
            if (obj instanceof List) {
                bluetoothList = (List<AmapBluetooth>) obj;
            }
            getListener().onBluetoothChanged(type, bluetoothList);
            lastNotifyTime = currentTimestamp;
        }
    }
}
