package com.amap.location.support.network;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 一个 HTTP 响应: errorCode 为 0 表示请求完成(statusCode 为服务端的状态码)
 */
public class HttpResponse {
    public int errorCode;
    public int statusCode;
    public Map<String, String> headers = new HashMap<>();
    public byte[] body;
    public InputStream stream;
}
