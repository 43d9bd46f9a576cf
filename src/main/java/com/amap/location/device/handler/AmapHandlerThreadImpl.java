package com.amap.location.device.handler;

import android.os.HandlerThread;

import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;

/**
 * android.os.HandlerThread 上的 AmapHandlerThread; 线程的 Looper 就绪后在该线程上回调 OnLooperPrepared
 */
public class AmapHandlerThreadImpl implements AmapHandlerThread {
    private final HandlerThread thread;
    private volatile AmapLooper amapLooper;

    public AmapHandlerThreadImpl(String name, int priority, final OnLooperPrepared onLooperPrepared) {
        thread = new HandlerThread(name, priority) {
            @Override
            protected void onLooperPrepared() {
                amapLooper = new AmapLooperImpl(getLooper());
                if (onLooperPrepared != null) {
                    onLooperPrepared.onAmapLooperPrepared(amapLooper);
                }
            }
        };
    }

    @Override
    public void start() {
        thread.start();
    }

    @Override
    public AmapLooper getAmapLooper() {
        if (amapLooper == null && thread.getLooper() != null) {
            amapLooper = new AmapLooperImpl(thread.getLooper());
        }
        return amapLooper;
    }

    @Override
    public void quitThread() {
        thread.quitSafely();
    }
}
