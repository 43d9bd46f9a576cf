package com.amap.location.support.dispatch;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;

/**
 * 一个监听和它的线程: 消息在 looper 上交给 handleMessage
 */
public abstract class ListenerWrapper<T> {
    private final T listener;
    private final AmapLooper looper;
    private final AmapHandler handler;

    public ListenerWrapper(T listener, AmapLooper looper) {
        this.listener = listener;
        this.looper = looper;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, new OnHandleMessage() {
            @Override
            public void handleMessage(int what, int arg1, int arg2, Object obj) {
                ListenerWrapper.this.handleMessage(what, arg1, arg2, obj);
            }
        });
    }

    public T getListener() {
        return listener;
    }

    public AmapLooper getLooper() {
        return looper;
    }

    public void sendMessage(int what, int arg1, int arg2, Object obj) {
        handler.sendMessage(what, arg1, arg2, obj);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }

    public abstract void handleMessage(int what, int arg1, int arg2, Object obj);
}
