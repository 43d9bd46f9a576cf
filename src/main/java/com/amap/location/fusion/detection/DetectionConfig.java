package com.amap.location.fusion.detection;

import com.amap.location.support.cloud.AmapCloudManager;

import org.json.JSONObject;

/**
 * The cloud config of the network locator the fused provider builds ("netlocconfig").
 */
public class DetectionConfig {
    public static JSONObject getConfig() {
        return AmapCloudManager.getInstance().getCloud("netlocconfig", new JSONObject());
    }
}
