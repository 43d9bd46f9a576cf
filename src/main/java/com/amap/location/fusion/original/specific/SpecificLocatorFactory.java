package com.amap.location.fusion.original.specific;

import com.amap.location.fusion.original.BaseOriginalLocator;
import com.amap.location.fusion.original.specific.indoor.FusionIndoorLocator;
import com.amap.location.fusion.original.specific.indoor.WifiIndoorLocator;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapLooper;

import org.json.JSONObject;

/**
 * The indoor locator of the pool, chosen by the cloud config "indoorconfig": none unless "enable", the
 * Bluetooth+Wi-Fi one when "bluetooth", else the Wi-Fi one. They report on the work looper.
 */
public class SpecificLocatorFactory {
    public static BaseOriginalLocator create(AmapLooper looper) {
        JSONObject config = AmapCloudManager.getInstance().getCloud("indoorconfig", new JSONObject());
        if (!config.optBoolean("enable", false)) {
            return null;
        }
        return config.optBoolean("bluetooth", false) ? new FusionIndoorLocator() : new WifiIndoorLocator();
    }
}
