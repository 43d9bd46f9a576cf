package com.amap.location.support.handler;

/**
 * 平台无关的消息循环
 */
public interface AmapLooper {
    /** 平台的 Looper 对象(Android 上为 android.os.Looper) */
    Object getAndroidLooperObject();

    /**
     * Ends this message loop.
     */
    void quit();
}
