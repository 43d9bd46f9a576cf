/*
 * Checks, when fine location permission is granted, whether the platform's last known location for
 * the network provider reports a different provider name, and if so passes 100 to setResult with
 * an empty message. Exceptions are reported through UpTunnel and the result is still returned.
 * start and stop do nothing, so every check reads the cached location on demand.
 */
package com.amap.location.sdk.network;

import android.Manifest;
import android.location.LocationManager;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.sdk.validate.LocationCheck;
import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.signal.impl.util.PermissionUtils;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.type.location.Location;

/**
 * 检查network provider返回的最后位置是否来自其他provider
 */
public class NetworkProviderCheck extends LocationCheck {

    public NetworkProviderCheck(AmapLooper looper, int freq, int level) {
        super(looper, freq, level);
    }

    @Override
    public VALocationResult check(Location location) {
        VALocationResult result = new VALocationResult();
        // Without permission only the message is set and no location lookup is attempted.
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            result.msg = "va: no loc permission";
            return result;
        }
        try {
            android.location.Location loc = LocationManagerProxy.getInstance().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            // A null location or one whose provider is the network provider leaves the result at
            // its defaults.
            if (loc != null && !loc.getProvider().equals(LocationManager.NETWORK_PROVIDER)) {
                setResult(result, 100, "");
            }
        } catch (Exception e) {
            UpTunnel.reportBlockData(102143, ("nlp:" + e.getMessage()).getBytes());
        }
        return result;
    }

    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

}
