package com.amap.location.support.handler;

public interface OnHandleMessage {
    void handleMessage(int what, int arg1, int arg2, Object obj);
}
