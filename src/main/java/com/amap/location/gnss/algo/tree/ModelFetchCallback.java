package com.amap.location.gnss.algo.tree;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.report.HttpFetcher;

class ModelFetchCallback extends HttpFetcher.ResponseCallback {
    final JClosure1x1 task;
    final int[] statusHolder;

    ModelFetchCallback(JClosure1x1 task, int[] statusHolder) {
        this.task = task;
        this.statusHolder = statusHolder;
    }

    @Override
    public void onResult(int result, int code, String response, Throwable error) {
        JClosure modelDownloadCallback = task.callback;
        if (result == 1 && modelDownloadCallback.loader.parseModel(response, modelDownloadCallback.fileName)) {
            statusHolder[0] = TreeModelHolder.loadModel(modelDownloadCallback.modelName,
                    modelDownloadCallback.loader.leftChilds,
                    modelDownloadCallback.loader.rightChilds,
                    modelDownloadCallback.loader.thresholds,
                    modelDownloadCallback.loader.indices,
                    modelDownloadCallback.loader.classes);
        }

        GnssAlgoConfig.modelStatus = statusHolder[0] == 0 ? 2 : statusHolder[0];
        modelDownloadCallback.loader.loading = false;
        modelDownloadCallback.loader.currentModelName = modelDownloadCallback.modelName;
    }
}
