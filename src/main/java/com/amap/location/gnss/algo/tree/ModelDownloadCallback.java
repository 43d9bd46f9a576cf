package com.amap.location.gnss.algo.tree;

import com.amap.location.gnss.report.HttpFetcher;
import com.amap.location.support.network.HttpRequest;

/**
 * Answer of the tree-model download: handed to the loader's thread.
 */
class ModelDownloadCallback extends HttpFetcher.ResponseCallback {
    final ModelLoader2 loader;
    final String fileName;
    final String modelName;
    final HttpRequest request;

    ModelDownloadCallback(ModelLoader2 loader, String fileName, String modelName, HttpRequest request) {
        this.loader = loader;
        this.fileName = fileName;
        this.modelName = modelName;
        this.request = request;
    }

    /**
     * Runs on the HTTP thread and hands the answer to the loader's handler. Only err == 1 counts
     * as success; statusCode and error are not passed on.
     */
    @Override
    public void onResult(int err, int statusCode, String content, Throwable error) {
        loader.handler.post(new ModelResponseTask(this, err == 1 ? 1 : 0, content));
    }
}
