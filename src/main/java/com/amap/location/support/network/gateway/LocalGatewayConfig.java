package com.amap.location.support.network.gateway;

import com.amap.location.support.cloud.AmapCloudManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地网关的设置, 来自云控 "gateway": {"enable":1, "urls":["前缀", …], "ttl":毫秒}
 */
public class LocalGatewayConfig {
    public boolean enable;
    public List<String> urls = new ArrayList<>();
    public long ttl = 60000;

    public static LocalGatewayConfig build() {
        LocalGatewayConfig config = new LocalGatewayConfig();
        JSONObject json = AmapCloudManager.getInstance().getCloud("gateway", new JSONObject());
        config.enable = json.optInt("enable", 0) == 1 || json.optBoolean("enable", false);
        config.ttl = json.optLong("ttl", config.ttl);
        JSONArray urls = json.optJSONArray("urls");
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                String url = urls.optString(i, null);
                if (url != null && url.length() > 0) {
                    config.urls.add(url);
                }
            }
        }
        return config;
    }
}
