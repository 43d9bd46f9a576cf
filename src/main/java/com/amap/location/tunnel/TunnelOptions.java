package com.amap.location.tunnel;

import com.amap.location.support.handler.AmapLooper;

/**
 * 上行通道的启动参数; 上传地址等由云控 "tunnel" 下发(TunnelConfig)
 */
public class TunnelOptions {
    /** 定时上传所在的线程 */
    public AmapLooper looper;
    /** 内存中最多保留的事件数, 超出时丢弃最早的 */
    public int maxEvents = 1000;

    public TunnelOptions(AmapLooper looper) {
        this.looper = looper;
    }
}
