/*
 * Stand-in for the host app's statistics and remote-config SDK (outside code): it counts the events
 * it is sent and answers config from what the host put in.
 */
package com.amap.location.support.util;

import java.util.HashMap;
import java.util.Map;

public class CloudSdkUtils {
    private static final Map<String, Integer> COUNTS = new HashMap<>();
    private static final Map<String, String> CONFIG = new HashMap<>();

    public static synchronized void addCount(String name) {
        Integer count = COUNTS.get(name);
        COUNTS.put(name, count == null ? 1 : count + 1);
    }

    public static synchronized int getCount(String name) {
        Integer count = COUNTS.get(name);
        return count == null ? 0 : count;
    }

    public static synchronized void putConfig(String key, String value) {
        CONFIG.put(key, value);
    }

    public static synchronized String getConfig(String key, String defaultValue) {
        String value = CONFIG.get(key);
        return value == null ? defaultValue : value;
    }
}
