package com.amap.location.signal.system;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.ISignalProvider;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;

/**
 * The one system GNSS provider (AmapContext's signal provider) the GNSS dispatchers share; a
 * new signal provider brings a new one.
 */
public class GnssServiceProxy {

    private static GnssServiceProxy sInstance;

    private final ISignalProvider source;
    private final IGnssManager provider;

    private GnssServiceProxy(ISignalProvider source) {
        this.source = source;
        this.provider = source.createGnssProvider();
    }

    public static synchronized GnssServiceProxy getInstance() {
        ISignalProvider source = AmapContext.getSignalProvider();
        if (sInstance == null || sInstance.source != source) {
            sInstance = new GnssServiceProxy(source);
        }
        return sInstance;
    }

    public boolean requestGnssUpdates(AmapLocationListener listener, AmapLooper looper) {
        return provider.requestGnssUpdates(listener, looper);
    }

    public boolean removeGnssUpdates(AmapLocationListener listener) {
        return provider.removeGnssUpdates(listener);
    }

    public boolean requestPassiveUpdates(AmapLocationListener listener, AmapLooper looper) {
        return provider.requestPassiveUpdates(listener, looper);
    }

    public boolean removePassiveUpdates(AmapLocationListener listener) {
        return provider.removePassiveUpdates(listener);
    }

    public void resetGnssRequest() {
        provider.resetGnssRequest();
    }

    public boolean registerSatelliteStatusCallback(AmapSatelliteStatusListener listener, AmapLooper looper) {
        return provider.registerSatelliteStatusCallback(listener, looper);
    }

    public boolean unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener) {
        return provider.unregisterSatelliteStatusCallback(listener);
    }

    public boolean addNmeaListener(AmapNmeaListener listener, AmapLooper looper) {
        return provider.addNmeaListener(listener, looper);
    }

    public boolean removeNmeaListener(AmapNmeaListener listener) {
        return provider.removeNmeaListener(listener);
    }

    public boolean registerGnssMeasurementsCallback(AmapGnssMeasurementListener listener, AmapLooper looper) {
        return provider.registerGnssMeasurementsCallback(listener, looper);
    }

    public boolean unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener) {
        return provider.unregisterGnssMeasurementsCallback(listener);
    }

    public boolean registerGnssNavigationMessageCallback(AmapGnssNavigationListener listener, AmapLooper looper) {
        return provider.registerGnssNavigationMessageCallback(listener, looper);
    }

    public boolean unregisterGnssNavigationMessageCallback(AmapGnssNavigationListener listener) {
        return provider.unregisterGnssNavigationMessageCallback(listener);
    }

    public void onListenChanged() {
        provider.onListenChanged();
    }

    public boolean isGnssEnable() {
        return provider.isGnssEnable();
    }

    public boolean isNetworkLocationBySystemEnable() {
        return provider.isNetworkLocationBySystemEnable();
    }

    public void setFilterGps(boolean state) {
        provider.setFilterGps(state);
    }

    public String getGnssUpdatesSystemListenerId() {
        return provider.getGnssUpdatesSystemListenerId();
    }

    public int getGnssUpdatesSystemListenerIdentityHashCode() {
        return provider.getGnssUpdatesSystemListenerIdentityHashCode();
    }
}
