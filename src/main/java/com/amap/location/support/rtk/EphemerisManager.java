package com.amap.location.support.rtk;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapLooper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 星历文件的登记处: 有新文件时(updateEphemeris)在各监听的线程上通知; 新加的监听立刻收到当前文件
 */
public class EphemerisManager {
    private static final EphemerisManager INSTANCE = new EphemerisManager();
    private final Map<EphemerisListener, AmapLooper> listeners = new ConcurrentHashMap<>();
    private volatile String filePath;
    private volatile String tag;

    public static EphemerisManager getInstance() {
        return INSTANCE;
    }

    public void addListener(EphemerisListener listener, AmapLooper looper) {
        listeners.put(listener, looper);
        if (filePath != null) {
            notify(listener, looper, filePath, tag);
        }
    }

    public void removeListener(EphemerisListener listener) {
        listeners.remove(listener);
    }

    public void updateEphemeris(String path, String newTag) {
        filePath = path;
        tag = newTag;
        for (Map.Entry<EphemerisListener, AmapLooper> entry : listeners.entrySet()) {
            notify(entry.getKey(), entry.getValue(), path, newTag);
        }
    }

    private void notify(final EphemerisListener listener, AmapLooper looper, final String path, final String t) {
        AmapContext.getHandlerThreadManager().createHandler(looper, null).post(new Runnable() {
            @Override
            public void run() {
                listener.onChange(path, t);
            }
        });
    }
}
