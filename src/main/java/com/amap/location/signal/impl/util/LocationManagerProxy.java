package com.amap.location.signal.impl.util;

import android.content.Context;
import android.hardware.SensorManager;
import android.location.GnssMeasurementRequest;
import android.location.GnssMeasurementsEvent;
import android.location.GnssNavigationMessage;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.OnNmeaMessageListener;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.amap.location.support.AmapContext;

import java.util.concurrent.Executor;

/**
 * The system services the signal providers use, taken from the SDK's context, and the
 * LocationManager calls made through one place.
 */
public class LocationManagerProxy {

    /**
     * Holds no state; the static getters work without it.
     */
    private static final LocationManagerProxy INSTANCE = new LocationManagerProxy();

    public static LocationManagerProxy getInstance() {
        return INSTANCE;
    }

    /**
     * Looked up on every call with no caching. The context must be set before use, otherwise this
     * throws NullPointerException. Android returns null for a service the device lacks, and the
     * cast keeps that null.
     */
    private static Object getService(String name) {
        return AmapContext.getContext().getSystemService(name);
    }

    public static LocationManager getLocationManager() {
        return (LocationManager) getService(Context.LOCATION_SERVICE);
    }

    public static SensorManager getSensorManager() {
        return (SensorManager) getService(Context.SENSOR_SERVICE);
    }

    public static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) getService(Context.TELEPHONY_SERVICE);
    }

    public static WifiManager getWifiManager() {
        return (WifiManager) getService(Context.WIFI_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager() {
        return (ConnectivityManager) getService(Context.CONNECTIVITY_SERVICE);
    }

    public static PowerManager getPowerManager() {
        return (PowerManager) getService(Context.POWER_SERVICE);
    }

    /**
     * A null looper means the calling thread's looper, which must exist. Calls to LocationManager
     * here throw SecurityException without location permission.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance,
            LocationListener listener, Looper looper) {
        getLocationManager().requestLocationUpdates(provider, minTime, minDistance, listener, looper);
    }

    public void removeUpdates(LocationListener listener) {
        getLocationManager().removeUpdates(listener);
    }

    public boolean isProviderEnabled(String provider) {
        return getLocationManager().isProviderEnabled(provider);
    }

    public Location getLastKnownLocation(String provider) {
        return getLocationManager().getLastKnownLocation(provider);
    }

    /**
     * Available from API 24, as are the NMEA and navigation-message calls; callers must check the
     * SDK level.
     */
    public boolean registerGnssStatusCallback(GnssStatus.Callback callback, Handler handler) {
        return getLocationManager().registerGnssStatusCallback(callback, handler);
    }

    public void unregisterGnssStatusCallback(GnssStatus.Callback callback) {
        getLocationManager().unregisterGnssStatusCallback(callback);
    }

    public boolean addNmeaListener(OnNmeaMessageListener listener, Handler handler) {
        return getLocationManager().addNmeaListener(listener, handler);
    }

    public void removeNmeaListener(OnNmeaMessageListener listener) {
        getLocationManager().removeNmeaListener(listener);
    }

    public boolean registerGnssMeasurementsCallback(GnssMeasurementsEvent.Callback callback,
            Handler handler) {
        return getLocationManager().registerGnssMeasurementsCallback(callback, handler);
    }

    /**
     * The request/executor overload exists only from API 31.
     */
    public boolean registerGnssMeasurementsCallback(GnssMeasurementRequest request, Executor executor,
            GnssMeasurementsEvent.Callback callback) {
        return getLocationManager().registerGnssMeasurementsCallback(request, executor, callback);
    }

    public void unregisterGnssMeasurementsCallback(GnssMeasurementsEvent.Callback callback) {
        getLocationManager().unregisterGnssMeasurementsCallback(callback);
    }

    public boolean registerGnssNavigationMessageCallback(GnssNavigationMessage.Callback callback,
            Handler handler) {
        return getLocationManager().registerGnssNavigationMessageCallback(callback, handler);
    }

    public void unregisterGnssNavigationMessageCallback(GnssNavigationMessage.Callback callback) {
        getLocationManager().unregisterGnssNavigationMessageCallback(callback);
    }

    /**
     * Available from API 28 and may return null.
     */
    public String getGnssHardwareModelName() {
        return getLocationManager().getGnssHardwareModelName();
    }

    public boolean hasSystemFeature(String feature) {
        return AmapContext.getContext().getPackageManager().hasSystemFeature(feature);
    }
}
