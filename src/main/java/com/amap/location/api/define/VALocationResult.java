package com.amap.location.api.define;

/**
 * 定位校验的结果: code 为分数或错误码(0 为无异常), msg 为说明
 */
public class VALocationResult {
    public int code;
    public String msg = "";
}
