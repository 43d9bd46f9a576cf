/*
 * Forwards each received NMEA sentence and its timestamp straight to SysGnssManager.notifyNmea.
 */
package com.amap.location.signal.impl.bluetooth;

import android.location.GpsStatus;

class NmeaSentenceCallback implements GpsStatus.NmeaListener {
    final SysGnssManager manager;
    
    NmeaSentenceCallback(SysGnssManager manager){
        this.manager = manager;
    }

    @Override
    public void onNmeaReceived(long timestamp, String nmeaSentence) {
        manager.notifyNmea(timestamp, nmeaSentence);
    }
}
