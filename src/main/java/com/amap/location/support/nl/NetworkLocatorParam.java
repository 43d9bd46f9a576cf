package com.amap.location.support.nl;

import java.util.HashMap;
import java.util.Map;

/**
 * 随网络定位请求带上的附加参数
 */
public class NetworkLocatorParam {
    private static final NetworkLocatorParam INSTANCE = new NetworkLocatorParam();
    private final Map<String, String> params = new HashMap<>();

    public static NetworkLocatorParam getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, String value) {
        params.put(key, value);
    }

    public synchronized String get(String key) {
        return params.get(key);
    }

    public synchronized Map<String, String> getAll() {
        return new HashMap<>(params);
    }
}
