/*
 * Wi-Fi-only indoor locator with a fixed request interval; only the fence combination of retype
 * "-1" and resubtype "3" counts as indoor, tagged with loc_code 5.
 */
package com.amap.location.fusion.original.specific.indoor;

import com.amap.location.support.bean.location.AmapLocationNetwork;

public class WifiIndoorLocator extends IndoorLocator {

    public WifiIndoorLocator() {
        logTag = logTag + "_wifi";
        // The in-fence flag is set only when the cloud sort key is exactly "age"; the default
        // "rssi" leaves it false.
        locationListener.setInWifiFence(wifiSortKey.equals("age"));
        locationListener.setOnlayOnline(true);
        locationListener.setUseBluetooth(false);
        locationListener.setWifiScanInterval(wifiScanTimeout);
        locationListener.setWifiConnectScanInterval(wifiScanTimeout);
        locationListener.setInterval(wifiRequestTimeout);
    }

    @Override
    void refresh() {
        // the interval does not depend on the navigation state
    }

    @Override
    boolean isIndoorLocation(AmapLocationNetwork location) {
        if (location != null && "-1".equals(location.getRetype()) && "3".equals(location.getResubtype())) {
            location.setSubType(-9);
            location.putOptAttr("loc_code", Integer.parseInt("5"));
            return true;
        }
        return false;
    }
}
