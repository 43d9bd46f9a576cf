package com.amap.location.protocol.aos;

import com.amap.location.support.bean.location.AmapLocation;

import java.util.LinkedList;

/**
 * The last fixes the locators delivered (GNSS and network), newest last.
 */
public class RecentLocCache {
    private static final int MAX_SIZE = 10;
    private static final RecentLocCache instance = new RecentLocCache();
    private final LinkedList<AmapLocation> locations = new LinkedList<>();

    public static RecentLocCache getInstance() {
        return instance;
    }

    public synchronized void add(AmapLocation location) {
        if (location == null) {
            return;
        }
        locations.add(location);
        if (locations.size() > MAX_SIZE) {
            locations.removeFirst();
        }
    }
}
