package com.amap.location.support.signal.status;

import org.json.JSONObject;

/**
 * 手机状态的监听: getAction 为关心的状态位, onChange 带变化的状态位与详情
 */
public interface PhoneStatListener {
    long getAction();

    void onChange(long status, JSONObject json);
}
