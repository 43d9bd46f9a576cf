/*
 * Indoor locator that uses Bluetooth as well as Wi-Fi and treats an HD Bluetooth fix or a fence
 * fix as indoor; its request interval follows the navigation state.
 */
package com.amap.location.fusion.original.specific.indoor;

import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.location.AmapLocationNetwork;

public class FusionIndoorLocator extends IndoorLocator {

    public FusionIndoorLocator() {
        logTag = logTag + "_fusion";
        locationListener.setOnlayOnline(true);
        locationListener.setUseBluetooth(true);
        locationListener.setWifiScanInterval(wifiScanTimeout);
        locationListener.setWifiConnectScanInterval(wifiScanTimeout);
        // With the default config this is min(1000, 400) = 400 while navigating and min(1000, 800)
        // = 800 otherwise.
        locationListener.setInterval(Math.min(wifiRequestTimeout, MessageCenter.onNavi() ? naviTimeout : unnaviTimeout));
    }

    @Override
    void refresh() {
        int interval = Math.min(wifiRequestTimeout, MessageCenter.onNavi() ? naviTimeout : unnaviTimeout);
        locationListener.setInterval(interval);
        // The listener is dropped and added again with the newly set interval.
        AmapContext.getNetworkLocator().removeUpdates(locationListener);
        AmapContext.getNetworkLocator().requestLocationUpdates(locationListener, false, AmapContext.getWorkLooper());
    }

    @Override
    boolean isIndoorLocation(AmapLocationNetwork location) {
        // The Bluetooth check comes first, so a fix matching both cases gets subtype -8 and no
        // loc_code.
        if (location != null && location.isHDBluetoothLocation()) {
            location.setSubType(-8);
            return true;
        } else if (location != null && "-1".equals(location.getRetype()) && "3".equals(location.getResubtype())) {
            location.setSubType(-9);
            location.putOptAttr("loc_code", Integer.parseInt("6"));
            return true;
        }
        return false;
    }
}
