package com.amap.location.device.handler;

import android.os.Looper;

import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.IHandlerThreadManager;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.handler.OnLooperPrepared;

/**
 * Android 的消息处理器与线程
 */
public class HandlerThreadManagerImpl implements IHandlerThreadManager {
    @Override
    public AmapHandler createHandler(AmapLooper looper, OnHandleMessage onHandleMessage) {
        return new AmapHandlerImpl(looper, onHandleMessage);
    }

    @Override
    public AmapHandlerThread createHandlerThread(String name, int priority, OnLooperPrepared onLooperPrepared) {
        return new AmapHandlerThreadImpl(name, priority, onLooperPrepared);
    }

    @Override
    public Object getMyLooperObject() {
        return Looper.myLooper();
    }
}
