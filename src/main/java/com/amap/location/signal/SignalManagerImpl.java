package com.amap.location.signal;

import com.amap.location.signal.bluetooth.BluetoothManager;
import com.amap.location.signal.cell.CellDispatcher;
import com.amap.location.signal.gnss.GnssManagerImpl;
import com.amap.location.signal.status.PhoneStatDispatcher;
import com.amap.location.signal.wifi.WifiDispatcher;
import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.ISignalManager;
import com.amap.location.support.signal.bluetooth.IBluetoothManager;
import com.amap.location.support.signal.cell.ITelephonyManager;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.signal.status.IPhoneStatManager;
import com.amap.location.support.signal.wifi.IWifiManager;

/**
 * The SDK's signal layer over the system providers of {@link AmapContext#getSignalProvider()}:
 * GNSS, Bluetooth, Wi-Fi, cells and phone state hand each change to every listener registered,
 * on the looper it was registered with; sensors pass straight through (their listeners carry
 * their own handler). The providers are made on first use, after the work looper is set.
 */
public class SignalManagerImpl implements ISignalManager {

    private AmapLooper workLooper;
    private IGnssManager gnss;
    private IBluetoothManager bluetooth;
    private IWifiManager wifi;
    private ITelephonyManager telephony;
    private IPhoneStatManager phoneStat;
    private ISensorManager sensor;

    @Override
    public synchronized IGnssManager getGnss() {
        if (gnss == null) {
            gnss = new GnssManagerImpl();
        }
        return gnss;
    }

    @Override
    public synchronized IBluetoothManager getBluetooth() {
        if (bluetooth == null) {
            bluetooth = new BluetoothManager();
        }
        return bluetooth;
    }

    @Override
    public synchronized IWifiManager getWifi() {
        if (wifi == null) {
            wifi = new WifiDispatcher(AmapContext.getSignalProvider().createWifiProvider(), workLooper);
        }
        return wifi;
    }

    @Override
    public synchronized ITelephonyManager getTelephony() {
        if (telephony == null) {
            telephony = new CellDispatcher(AmapContext.getSignalProvider().createTelephonyProvider(), workLooper);
        }
        return telephony;
    }

    @Override
    public synchronized IPhoneStatManager getPhoneStat() {
        if (phoneStat == null) {
            phoneStat = new PhoneStatDispatcher(AmapContext.getSignalProvider().createPhoneStatProvider(),
                    workLooper);
        }
        return phoneStat;
    }

    @Override
    public synchronized ISensorManager getSensor() {
        if (sensor == null) {
            sensor = AmapContext.getSignalProvider().createSensorProvider();
        }
        return sensor;
    }

    @Override
    public synchronized void setWorkLooper(AmapLooper looper) {
        workLooper = looper;
    }
}
