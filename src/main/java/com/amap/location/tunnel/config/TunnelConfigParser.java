package com.amap.location.tunnel.config;

import org.json.JSONObject;

/**
 * {"enable":1, "url":"…", "interval":毫秒, "batch":条数}
 */
public class TunnelConfigParser {
    public static TunnelConfig parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        TunnelConfig config = new TunnelConfig();
        config.enable = json.optInt("enable", 1) == 1;
        config.url = json.optString("url", null);
        config.interval = Math.max(1000L, json.optLong("interval", config.interval));
        config.batch = Math.max(1, json.optInt("batch", config.batch));
        return config;
    }
}
