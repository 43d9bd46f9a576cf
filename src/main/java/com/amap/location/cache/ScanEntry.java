package com.amap.location.cache;

/**
 * 一次扫描里的一个基站或热点: 键, 信号, 扫描时间(ms)
 */
public interface ScanEntry {
    long getKey();

    int getSignal();

    long getTime();
}
