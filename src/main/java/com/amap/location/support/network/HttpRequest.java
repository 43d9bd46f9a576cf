package com.amap.location.support.network;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个 HTTP 请求: returnBytes 为 true 时响应的内容放在 body, 否则放在 stream
 */
public class HttpRequest {
    public String url;
    public Map<String, String> headers = new HashMap<>();
    public byte[] body;
    public boolean returnBytes = true;
    public int timeout = 15000;
    public Object tag;

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }
}
