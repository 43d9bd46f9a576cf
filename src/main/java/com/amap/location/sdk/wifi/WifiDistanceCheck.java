/*
 * Compares a location under check with the network locator's last network result and grades the
 * distance between them through setResult. While started, a listener stays registered with the
 * network locator at a 3000 ms interval on the check's looper; it ignores every update, and check
 * reads the locator's last result instead. Exceptions are reported through UpTunnel and the result
 * is still returned.
 */
package com.amap.location.sdk.wifi;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.fusion.detection.GeoDistance;
import com.amap.location.sdk.validate.LocationCheck;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

/**
 * 判断传入位置与最近一次网络定位结果之间的距离
 */
public class WifiDistanceCheck extends LocationCheck {

    private NetworkLocationListener locationListener = new NetworkLocationListener(512) {

        // do nothing
        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {

        }
    };

    public WifiDistanceCheck(AmapLooper looper, int freq, int level) {
        super(looper, freq, level);
    }

    @Override
    public VALocationResult check(Location location) {
        VALocationResult result = new VALocationResult();
        try {
            // Wi-Fi being off and a missing last network location end the check early with codes
            // -3 and 9, leaving the rest of the result untouched.
            if (!AmapContext.getSignalManager().getWifi().isWifiEnabled()) {
                result.code = -3;
                return result;
            }
            Location lastWifiLocation = AmapContext.getNetworkLocator().getLastAmapLocationNetwork();
            if (lastWifiLocation == null) {
                result.code = 9;
                return result;
            }

            // GeoDistance takes longitude before latitude for both points; the value is truncated
            // to an int before being graded in bands.
            int distance = (int) GeoDistance.distance(
                    lastWifiLocation.getLongitude(), lastWifiLocation.getLatitude(),
                    location.getLongitude(), location.getLatitude()
            );
            // Each band excludes its lower bound: 1200 gives 60, 700 gives 40, 300 gives 20, and
            // 200 or less leaves the result unset.
            if (distance > 1000) {
                setResult(result, 60, "");
            } else if (distance > 500) {
                setResult(result, 40, "");
            } else if (distance > 200) {
                setResult(result, 20, "");
            }

            // For any distance over 200, msg carries the distance, the network location's
            // longitude, latitude and accuracy, and the checked location's type and UTC time,
            // separated by commas.
            if (distance > 200) {
                result.msg = distance + ","
                        + lastWifiLocation.getLongitude() + ","
                        + lastWifiLocation.getLatitude() + ","
                        + lastWifiLocation.getAccuracy() + ","
                        + location.getType() + ","
                        + location.getLocationUtcTime();
            }
        } catch (Exception e) {
            // String.valueOf turns a null exception message into text, so building the report
            // never throws.
            UpTunnel.reportBlockData(102143, String.valueOf(e.getMessage()).getBytes());
        }
        return result;
    }

    @Override
    public void start() {
        locationListener.setInterval(3000);
        AmapContext.getNetworkLocator().requestLocationUpdates(locationListener, false, looper);
    }

    @Override
    public void stop() {
        // Removes the same listener instance that start registered.
        AmapContext.getNetworkLocator().removeUpdates(locationListener);
    }

}
