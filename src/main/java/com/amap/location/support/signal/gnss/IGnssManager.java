package com.amap.location.support.signal.gnss;

import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.handler.AmapLooper;

import java.util.List;

public interface IGnssManager {
    boolean requestGnssUpdates(AmapLocationListener listener, AmapLooper looper);

    boolean removeGnssUpdates(AmapLocationListener listener);

    boolean requestPassiveUpdates(AmapLocationListener listener, AmapLooper looper);

    boolean removePassiveUpdates(AmapLocationListener listener);

    boolean registerSatelliteStatusCallback(AmapSatelliteStatusListener listener, AmapLooper looper);

    boolean unregisterSatelliteStatusCallback(AmapSatelliteStatusListener listener);

    boolean registerGnssMeasurementsCallback(AmapGnssMeasurementListener listener, AmapLooper looper);

    boolean unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener);

    boolean registerGnssNavigationMessageCallback(AmapGnssNavigationListener listener, AmapLooper looper);

    boolean unregisterGnssNavigationMessageCallback(AmapGnssNavigationListener listener);

    boolean addNmeaListener(AmapNmeaListener listener, AmapLooper looper);

    boolean removeNmeaListener(AmapNmeaListener listener);

    List<AmapSatellite> getAmapSatellites();

    /** {List<AmapGnssMeasurement>, AmapGnssClock} of the last measurements */
    Object[] getAmapMeasurements();

    int getCn0Count(int type, int threshold);

    String[] getGGA(long time);

    String getGnssUpdatesSystemListenerId();

    int getGnssUpdatesSystemListenerIdentityHashCode();

    boolean isGnssEnable();

    boolean isNetworkLocationBySystemEnable();

    boolean isOnGnssRequest();

    void onListenChanged();

    void resetGnssRequest();

    void setFilterGps(boolean filterGps);
}
