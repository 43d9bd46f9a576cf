package com.amap.location.support.handler;

/**
 * 创建消息处理器与线程, 由 AmapContext.getHandlerThreadManager() 提供
 */
public interface IHandlerThreadManager {
    /** onHandleMessage 可为 null: 只用于 post */
    AmapHandler createHandler(AmapLooper looper, OnHandleMessage onHandleMessage);

    /** 线程启动后在其上回调 onLooperPrepared */
    AmapHandlerThread createHandlerThread(String name, int priority, OnLooperPrepared onLooperPrepared);

    /** 当前线程的平台 Looper 对象, 没有时为 null */
    Object getMyLooperObject();
}
