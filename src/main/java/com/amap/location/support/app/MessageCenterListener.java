package com.amap.location.support.app;

/**
 * 应用状态的监听: getAction 为关心的事件位(MessageCenter.ACTION_*), onChange 带发生的事件
 */
public interface MessageCenterListener {
    long getAction();

    void onChange(int action);
}
