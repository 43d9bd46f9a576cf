package com.amap.location.networklocator.request;

import org.json.JSONObject;

/**
 * 随网络定位请求带上的数据: getRequestBody() 为 null 时本次不带; 服务端的回答经 onResult 交回
 */
public interface RequestCallback {
    void onResult(JSONObject extra);

    byte[] getRequestBody();

    String getRequestName();
}
