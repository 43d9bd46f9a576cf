package com.amap.location.device.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;

/**
 * android.os.Handler 上的 AmapHandler; 消息交给 OnHandleMessage
 */
public class AmapHandlerImpl implements AmapHandler {
    private final AmapLooper looper;
    private final Handler handler;

    public AmapHandlerImpl(AmapLooper looper, final OnHandleMessage onHandleMessage) {
        this.looper = looper;
        this.handler = new Handler((Looper) looper.getAndroidLooperObject()) {
            @Override
            public void handleMessage(Message msg) {
                if (onHandleMessage != null) {
                    onHandleMessage.handleMessage(msg.what, msg.arg1, msg.arg2, msg.obj);
                }
            }
        };
    }

    @Override
    public AmapLooper getLooper() {
        return looper;
    }

    @Override
    public Object getAndroidHandlerObject() {
        return handler;
    }

    @Override
    public boolean post(Runnable runnable) {
        return handler.post(runnable);
    }

    @Override
    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }

    @Override
    public void removeCallbacksAndMessages(Object token) {
        handler.removeCallbacksAndMessages(token);
    }

    @Override
    public boolean hasMessages(int what) {
        return handler.hasMessages(what);
    }

    @Override
    public void removeMessages(int what) {
        handler.removeMessages(what);
    }

    @Override
    public boolean sendMessage(int what) {
        return handler.sendEmptyMessage(what);
    }

    @Override
    public boolean sendMessage(int what, Object obj) {
        return handler.sendMessage(handler.obtainMessage(what, obj));
    }

    @Override
    public boolean sendMessage(int what, int arg1, int arg2, Object obj) {
        return handler.sendMessage(handler.obtainMessage(what, arg1, arg2, obj));
    }

    @Override
    public boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return handler.sendEmptyMessageDelayed(what, delayMillis);
    }

    @Override
    public boolean sendMessageDelayed(int what, int arg1, int arg2, Object obj, long delayMillis) {
        return handler.sendMessageDelayed(handler.obtainMessage(what, arg1, arg2, obj), delayMillis);
    }
}
