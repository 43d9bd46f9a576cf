/*
 * Translates GpsStatus listener events into calls on SysGnssManager. Start and stop events are
 * forwarded directly. First-fix and satellite-status events first refresh the manager's shared
 * gpsStatus field and then pass on the time to first fix or the satellite list.
 */
package com.amap.location.signal.impl.bluetooth;

import android.location.GpsStatus;

import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.support.log.ALLog;

class GpsStatusCallback implements GpsStatus.Listener {
    final SysGnssManager manager;
    GpsStatusCallback(SysGnssManager manager){this.manager = manager;}
    @Override
    public void onGpsStatusChanged(int event) {
        if (event == GpsStatus.GPS_EVENT_STARTED) {
            manager.notifyStarted();
        } else if (event == GpsStatus.GPS_EVENT_STOPPED) {
            manager.notifyStopped();
        } else if (event == GpsStatus.GPS_EVENT_FIRST_FIX) {
            // getGpsStatus可能抛出SecurityException
            try {
                // The cached GpsStatus is passed back in so LocationManager can fill it again. If
                // a SecurityException is thrown, the previously cached object is kept, so the null
                // check below skips only when no status was ever obtained.
                manager.gpsStatus = LocationManagerProxy.getLocationManager().getGpsStatus(manager.gpsStatus);
            } catch (SecurityException e) {
                ALLog.w("sysgnssprd", "", e);
            }
            if (manager.gpsStatus != null) {
                manager.notifyFirstFix(manager.gpsStatus.getTimeToFirstFix());
            }
        } else if (event == GpsStatus.GPS_EVENT_SATELLITE_STATUS) {
            try {
                manager.gpsStatus = LocationManagerProxy.getLocationManager().getGpsStatus(manager.gpsStatus);
            } catch (SecurityException e) {
                ALLog.w("sysgnssprd", "", e);
            }
            if (manager.gpsStatus != null) {
                manager.handleGpsSatellites(manager.gpsStatus.getSatellites());
            }
        }
    }
}
