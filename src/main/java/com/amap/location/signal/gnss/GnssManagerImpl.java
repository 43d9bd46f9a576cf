/*
 * Routes every IGnssManager call either to one of six dispatchers owned by this object or to the
 * GnssServiceProxy singleton. Listener add, remove, register and unregister calls go to the
 * dispatcher for that data kind, and the return value comes straight from it. Enable-state,
 * system-listener-id and filter calls go to the proxy. Two GnssLocationDispatcher instances exist
 * side by side, one built with "gps" and one with "passive", and they keep separate listener sets.
 * onListenChanged fans out to all six dispatchers, so each one can decide for itself whether its
 * system registration must start, change or stop.
 */
package com.amap.location.signal.gnss;

import com.amap.location.signal.system.GnssServiceProxy;
import com.amap.location.signal.gnss.measurement.GnssMeasurementDispatcher;
import com.amap.location.signal.gnss.navigation.NavigationMessageDispatcher;
import com.amap.location.signal.gnss.nmea.NmeaDispatcher;
import com.amap.location.signal.gnss.request.GnssLocationDispatcher;
import com.amap.location.signal.gnss.satellite.SatelliteDispatcher;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;
import com.amap.location.support.signal.gnss.AmapGnssNavigationListener;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapNmeaListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;
import com.amap.location.support.signal.gnss.IGnssManager;
import com.amap.location.support.util.TextUtils;

import java.util.List;

public class GnssManagerImpl implements IGnssManager {

    /**
     * Used only by the two request methods below, to warn when a location listener carries an
     * empty name.
     */
    private String logTag = "gnsslocmgr";

    /**
     * Only the "gps" instance reads the cloud reset and retry settings in its constructor.
     * isOnGnssRequest and resetGnssRequest consult only this instance, never the passive one.
     */
    private GnssLocationDispatcher gpsRequester = new GnssLocationDispatcher(
            "gps");
    /**
     * Passive listeners are tracked apart from gps ones, so removing a listener here leaves any
     * gps request untouched.
     */
    private GnssLocationDispatcher passiveRequester = new GnssLocationDispatcher(
            "passive");
    private SatelliteDispatcher satelliteDispatcher = new SatelliteDispatcher();
    private NmeaDispatcher nmeaDispatcher = new NmeaDispatcher();
    private GnssMeasurementDispatcher measurementDispatcher = new GnssMeasurementDispatcher();
    private NavigationMessageDispatcher navigationDispatcher = new NavigationMessageDispatcher();


    @Override
    public boolean addNmeaListener(AmapNmeaListener nmeaListener, AmapLooper looper) {
        return nmeaDispatcher.addListener(nmeaListener, looper);
    }

    @Override
    public Object[] getAmapMeasurements() {
        // Returns null when the last accepted batch is more than 5000 ms old. Otherwise it returns
        // a two-slot array holding the measurement list and the clock, as kept by
        // GnssMeasurementDispatcher.
        return measurementDispatcher.getCachedMeasurements();
    }

    @Override
    public List<AmapSatellite> getAmapSatellites() {
        return satelliteDispatcher.getSatellites();
    }

    @Override
    public int getCn0Count(int state, int fn) {
        // Both arguments are passed through unchanged, and the count is computed by the satellite
        // dispatcher.
        return satelliteDispatcher.getCn0Count(state, fn);
    }

    @Override
    public String[] getGGA(long timestamp) {
        return nmeaDispatcher.getGga(timestamp);
    }


    @Override
    public String getGnssUpdatesSystemListenerId() {
        return GnssServiceProxy.getInstance().getGnssUpdatesSystemListenerId();

    }

    @Override
    public int getGnssUpdatesSystemListenerIdentityHashCode() {
        return GnssServiceProxy.getInstance().getGnssUpdatesSystemListenerIdentityHashCode();

    }

    @Override
    public boolean isGnssEnable() {
        return GnssServiceProxy.getInstance().isGnssEnable();
    }

    @Override
    public boolean isNetworkLocationBySystemEnable() {
        return GnssServiceProxy.getInstance().isNetworkLocationBySystemEnable();
    }

    @Override
    public boolean isOnGnssRequest() {
        // Reports only the gps request, so an active passive request alone still yields false.
        return gpsRequester.isStarted();
    }

    @Override
    public void onListenChanged() {
        // Both location dispatchers also notify GnssServiceProxy at the end of their own
        // onListenChanged, so the proxy hears about it once from each of them.
        gpsRequester.onListenChanged();
        passiveRequester.onListenChanged();
        satelliteDispatcher.onListenChanged();
        nmeaDispatcher.onListenChanged();
        measurementDispatcher.onListenChanged();
        navigationDispatcher.onListenChanged();
    }

    @Override
    public boolean registerGnssMeasurementsCallback(AmapGnssMeasurementListener listener,
            AmapLooper looper) {
        return measurementDispatcher.addListener(listener, looper);
    }

    @Override
    public boolean registerGnssNavigationMessageCallback(
            AmapGnssNavigationListener amapGnssNavListener, AmapLooper looper) {
        return navigationDispatcher.addListener(amapGnssNavListener, looper);
    }

    @Override
    public boolean registerSatelliteStatusCallback(AmapSatelliteStatusListener amapSatListener,
            AmapLooper looper) {
        return satelliteDispatcher.addListener(amapSatListener, looper);
    }

    @Override
    public boolean removeGnssUpdates(AmapLocationListener locationListener) {
        return gpsRequester.removeListener(locationListener);

    }

    @Override
    public boolean removeNmeaListener(AmapNmeaListener nmeaListener) {
        return nmeaDispatcher.removeListener(nmeaListener);
    }

    @Override
    public boolean removePassiveUpdates(AmapLocationListener locationListener) {
        return passiveRequester.removeListener(locationListener);

    }

    @Override
    public boolean requestGnssUpdates(AmapLocationListener gpsLocationListener,
            AmapLooper looper) {
        // The empty-name check only logs a warning. A null or unnamed listener is still handed to
        // addListener, and its result becomes the return value.
        if (gpsLocationListener != null && TextUtils
                .isEmpty(gpsLocationListener.getName())) {
            ALLog.w(logTag, "request gps but not set name");
        }
        return gpsRequester.addListener(gpsLocationListener, looper);
    }

    @Override
    public boolean requestPassiveUpdates(AmapLocationListener passiveLisitener,
            AmapLooper looper) {
        // As with gps, a missing name only produces a warning and never blocks the request.
        if (passiveLisitener != null && TextUtils
                .isEmpty(passiveLisitener.getName())) {
            ALLog.w(logTag, "request passive but not set name");
        }
        return passiveRequester.addListener(passiveLisitener, looper);
    }

    @Override
    public void resetGnssRequest() {
        // This does nothing unless the gps request is started and GNSS is enabled, as checked in
        // GnssLocationDispatcher.resetRequest.
        gpsRequester.resetRequest();
    }

    @Override
    public void setFilterGps(boolean state) {
        // Passed straight to the proxy, and this object keeps no copy of the state.
        GnssServiceProxy.getInstance().setFilterGps(state);
    }

    @Override
    public boolean unregisterGnssMeasurementsCallback(AmapGnssMeasurementListener listener) {
        return measurementDispatcher.removeListener(listener);
    }

    @Override
    public boolean unregisterGnssNavigationMessageCallback(
            AmapGnssNavigationListener amapGnssNavListener) {
        return navigationDispatcher.removeListener(amapGnssNavListener);
    }

    @Override
    public boolean unregisterSatelliteStatusCallback(AmapSatelliteStatusListener amapSatListener) {
        return satelliteDispatcher.removeListener(amapSatListener);
    }
}
