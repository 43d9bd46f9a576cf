package com.amap.location.support.dispatch;

import com.amap.location.support.handler.AmapLooper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 把一个数据源分发给多个监听, 每个监听在自己的线程上收到; 监听增减时 onListenChanged
 */
public abstract class Dispatcher {
    protected boolean mHasStart;
    private final Map<Object, ListenerWrapper> mListeners = new LinkedHashMap<>();

    public boolean addListener(Object listener, AmapLooper looper) {
        if (listener == null) {
            return false;
        }
        synchronized (this) {
            if (!mListeners.containsKey(listener)) {
                mListeners.put(listener, newListenInstance(listener, looper));
            }
            onListenChanged();
        }
        return true;
    }

    public boolean removeListener(Object listener) {
        if (listener == null) {
            return false;
        }
        synchronized (this) {
            ListenerWrapper wrapper = mListeners.remove(listener);
            if (wrapper == null) {
                return false;
            }
            wrapper.release();
            onListenChanged();
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> List<T> getListeners() {
        return new ArrayList<>((java.util.Collection<T>) mListeners.keySet());
    }

    public synchronized int getSize() {
        return mListeners.size();
    }

    public void callback(int what, Object obj) {
        callback(what, 0, 0, obj);
    }

    public void callback(int what, int arg1) {
        callback(what, arg1, 0, null);
    }

    public void callback(int what, int arg1, int arg2, Object obj) {
        List<ListenerWrapper> wrappers;
        synchronized (this) {
            wrappers = new ArrayList<>(mListeners.values());
        }
        for (ListenerWrapper wrapper : wrappers) {
            wrapper.sendMessage(what, arg1, arg2, obj);
        }
    }

    public abstract ListenerWrapper newListenInstance(Object listener, AmapLooper looper);

    public abstract void onListenChanged();
}
