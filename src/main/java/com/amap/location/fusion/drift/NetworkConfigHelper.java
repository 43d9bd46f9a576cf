package com.amap.location.fusion.drift;

import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * Builds the network locator's config from the cloud config the fused provider got ("netlocconfig").
 */
public class NetworkConfigHelper {

    /** the product's own part: "product" */
    public static JSONObject parseProductConfig(JSONObject cloudConfig) {
        JSONObject product = cloudConfig == null ? null : cloudConfig.optJSONObject("product");
        return product == null ? new JSONObject() : product;
    }

    public static JSONObject createDefaultConfig() {
        JSONObject config = new JSONObject();
        try {
            config.put("interval", 2000);
            config.put("wifi_window", 5);
        } catch (Exception e) {
            ALLog.d(e);
        }
        return config;
    }

    /** every other key goes into the locator's cloud options (e.g. "nlurl", the server address); "passive" sets the state */
    public static void applyCloudConfig(JSONObject cloudConfig, JSONObject cloudOptions, NetworkLocatorState state) {
        if (cloudConfig == null || cloudOptions == null) {
            return;
        }
        try {
            Iterator<String> keys = cloudConfig.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (!"product".equals(key)) {
                    cloudOptions.put(key, cloudConfig.get(key));
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
        if (state != null && cloudConfig.has("passive")) {
            state.setPassive(cloudConfig.optBoolean("passive"));
        }
    }
}
