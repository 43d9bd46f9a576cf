package com.amap.location.support.handler;

/**
 * Thread with its own AmapLooper, on which handlers can be created.
 */
public interface AmapHandlerThread {
    void start();

    /** 线程启动前为 null */
    AmapLooper getAmapLooper();

    void quitThread();
}
