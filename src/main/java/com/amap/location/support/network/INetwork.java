package com.amap.location.support.network;

import java.io.File;

/**
 * 宿主提供的网络: 同步与异步的 get/post, 上传文件
 */
public interface INetwork {
    interface ICallback {
        void onResponse(HttpResponse response, HttpRequest request);
    }

    HttpResponse get(HttpRequest request);

    void get(HttpRequest request, ICallback callback);

    HttpResponse post(HttpRequest request);

    void post(HttpRequest request, ICallback callback);

    void cancelRequest(HttpRequest request);

    void upLoadFile(String url, String name, File file, ICallback callback);
}
