package com.amap.location.sdk.api;

import com.amap.location.support.log.ILog;
import com.amap.location.support.network.INetwork;

/**
 * AmapLocationInit.initialize 的参数: 宿主的身份、key、日志与网络
 */
public class AutoNaviLocationParam {
    public enum LocationVersionType {
        WANXIANG, STANDARD
    }

    /** 精简版 */
    public boolean mini;
    public LocationVersionType versionType = LocationVersionType.STANDARD;
    /** adiu */
    public String uuid;
    public String tid;
    public String oaid;
    public String license;
    public String appKey;
    public ILog logImpl;
    public INetwork networkImpl;
}
