package com.amap.location.support.cloud;

/**
 * 一个云控键的监听: 配置里有该键时 onUpdated, 该键被去掉时 onDisabled
 */
public abstract class IAmapCloudListener {
    private final String key;

    public IAmapCloudListener(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public abstract void onUpdated();

    public abstract void onDisabled();
}
