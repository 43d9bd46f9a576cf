package com.amap.location.support.location;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称创建定位器; 没有登记的名称返回 null
 */
public class LocatorFactory {
    public interface Creator {
        AbstractLocator create();
    }

    private static final LocatorFactory INSTANCE = new LocatorFactory();
    private final Map<String, Creator> creators = new HashMap<>();

    public static LocatorFactory getInstance() {
        return INSTANCE;
    }

    public synchronized void register(String name, Creator creator) {
        creators.put(name, creator);
    }

    public synchronized AbstractLocator create(String name) {
        Creator creator = creators.get(name);
        return creator == null ? null : creator.create();
    }
}
