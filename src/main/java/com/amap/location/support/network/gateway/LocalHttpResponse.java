package com.amap.location.support.network.gateway;

import com.amap.location.support.network.HttpResponse;

/**
 * 本地网关给出的响应(之前记下的服务端响应)
 */
public class LocalHttpResponse extends HttpResponse {
    /** 记下该响应的时间 */
    public long recordTime;
}
