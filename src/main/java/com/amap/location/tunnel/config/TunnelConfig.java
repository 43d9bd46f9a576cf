package com.amap.location.tunnel.config;

/**
 * 上行通道的云控设置
 */
public class TunnelConfig {
    public boolean enable = true;
    /** 上传地址; 为空时只保留不上传 */
    public String url;
    /** 定时上传的间隔, 毫秒 */
    public long interval = 10 * 60 * 1000L;
    /** 积攒到这么多条事件/块数据时立刻上传 */
    public int batch = 100;
}
