package com.amap.location.support.handler;

/**
 * 平台无关的消息处理器, 在其 {@link AmapLooper} 上执行
 */
public interface AmapHandler {
    AmapLooper getLooper();

    /** 平台的 Handler 对象(Android 上为 android.os.Handler) */
    Object getAndroidHandlerObject();

    boolean post(Runnable runnable);

    boolean postDelayed(Runnable runnable, long delayMillis);

    void removeCallbacks(Runnable runnable);

    void removeCallbacksAndMessages(Object token);

    boolean hasMessages(int what);

    void removeMessages(int what);

    boolean sendMessage(int what);

    boolean sendMessage(int what, Object obj);

    boolean sendMessage(int what, int arg1, int arg2, Object obj);

    boolean sendEmptyMessageDelayed(int what, long delayMillis);

    boolean sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis);
}
