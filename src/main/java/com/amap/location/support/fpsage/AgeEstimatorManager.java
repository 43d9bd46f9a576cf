package com.amap.location.support.fpsage;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 估计扫描结果的"年龄": 一个基站或热点的信号自上次变化以来的秒数(信号不变说明结果是旧的缓存)。
 * 基站写入 age, 热点的 freshness 取扫描时间与信号不变时长中较大的
 */
public class AgeEstimatorManager {
    private static final AgeEstimatorManager INSTANCE = new AgeEstimatorManager();
    private static final int MAX_ENTRIES = 512;

    private final Map<Long, long[]> cellSeen = new HashMap<>();
    private final Map<Long, long[]> wifiSeen = new HashMap<>();
    private boolean initialized;

    public static AgeEstimatorManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init() {
        cellSeen.clear();
        wifiSeen.clear();
        initialized = true;
    }

    public synchronized boolean isInitialized() {
        return initialized;
    }

    public synchronized void updateCell(List<AmapCell> cells) {
        if (cells == null) {
            return;
        }
        long now = now();
        for (AmapCell cell : cells) {
            if (cell != null) {
                cell.age = (short) Math.min(Short.MAX_VALUE, age(cellSeen, cell.getKey(), cell.signalStrength, now));
            }
        }
    }

    public synchronized void updateWifi(List<AmapWifi> wifis) {
        if (wifis == null) {
            return;
        }
        for (AmapWifi wifi : wifis) {
            updateWifi(wifi);
        }
    }

    public synchronized void updateWifi(AmapWifi wifi) {
        if (wifi == null) {
            return;
        }
        long age = age(wifiSeen, wifi.mac, wifi.rssi, now());
        if (age > wifi.freshness) {
            wifi.freshness = (short) Math.min(Short.MAX_VALUE, age);
        }
    }

    /** 记录 {信号, 变化时间}, 返回不变的秒数 */
    private static long age(Map<Long, long[]> seen, long key, int signal, long now) {
        long[] entry = seen.get(key);
        if (entry == null || entry[0] != signal) {
            if (entry == null && seen.size() >= MAX_ENTRIES) {
                seen.clear();
            }
            seen.put(key, new long[]{signal, now});
            return 0;
        }
        return (now - entry[1]) / 1000;
    }

    private static long now() {
        return AmapContext.getPlatformStatus() != null ? AmapContext.getPlatformStatus().getElapsedRealtime()
                : android.os.SystemClock.elapsedRealtime();
    }
}
