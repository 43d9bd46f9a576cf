package com.amap.location.sdk.validate;

import com.amap.location.api.define.VALocationResult;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.type.location.Location;

/**
 * 一项定位校验: start 后收集所需的数据, check 给出一个定位点的异常分数
 */
public abstract class LocationCheck {
    protected final AmapLooper looper;
    /** 校验的间隔, 毫秒 */
    protected int interval;
    /** 校验的级别 */
    protected int level;

    public LocationCheck(AmapLooper looper, int freq, int level) {
        this.looper = looper;
        this.interval = freq;
        this.level = level;
    }

    public int getLevel() {
        return level;
    }

    protected void setResult(VALocationResult result, int code, String msg) {
        result.code = code;
        if (msg != null && msg.length() > 0) {
            result.msg = msg;
        }
    }

    public abstract VALocationResult check(Location location);

    public abstract void start();

    public abstract void stop();
}
