package com.amap.location.device.handler;

import android.os.Looper;

import com.amap.location.support.handler.AmapLooper;

/**
 * android.os.Looper 上的 AmapLooper
 */
public class AmapLooperImpl implements AmapLooper {
    private final Looper looper;

    public AmapLooperImpl(Looper looper) {
        this.looper = looper;
    }

    @Override
    public Object getAndroidLooperObject() {
        return looper;
    }

    @Override
    public void quit() {
        if (looper != Looper.getMainLooper()) {
            looper.quitSafely();
        }
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AmapLooperImpl && ((AmapLooperImpl) o).looper == looper;
    }

    @Override
    public int hashCode() {
        return looper.hashCode();
    }
}
