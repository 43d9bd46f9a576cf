/*
 * Processes a model download result. With status 1 it parses the body and loads the tree under
 * fileName; otherwise it fetches again for modelName and leaves the rest to ModelFetchCallback.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.report.HttpFetcher;

class ModelResponseTask implements Runnable {
    final int status;
    final ModelDownloadCallback callback;
    final String body;

    ModelResponseTask(ModelDownloadCallback callback, int status, String body) {
        this.callback = callback;
        this.status = status;
        this.body = body;
    }

    @Override
    public void run() {
        // A one-element array lets the fetch callback share and write the status; its starting 0
        // means not loaded.
        int[] modelStatusTmp = {0};

        if (status == 1) {
            ModelDownloadCallback modelDownloadCallback = callback;

            if (modelDownloadCallback.loader.parseModel(body, modelDownloadCallback.fileName)) {
                modelStatusTmp[0] = TreeModelHolder.loadModel(modelDownloadCallback.fileName,
                        modelDownloadCallback.loader.leftChilds,
                        modelDownloadCallback.loader.rightChilds,
                        modelDownloadCallback.loader.thresholds,
                        modelDownloadCallback.loader.indices,
                        modelDownloadCallback.loader.classes);
            }

            // A 0 result maps to 2, the failed state. loading is cleared only here or in
            // ModelFetchCallback, so until one of them runs, loadModelIfNeeded starts nothing new.
            GnssAlgoConfig.modelStatus = modelStatusTmp[0] == 0 ? 2 : modelStatusTmp[0];
            modelDownloadCallback.loader.currentModelName = modelDownloadCallback.fileName;
            modelDownloadCallback.loader.loading = false;
            return;
        }

        // The same request object is reused with only its URL replaced, so headers added in
        // downloadModel are kept.
        String modelUrl = GnssAlgoConfig.baseUrl + callback.modelName + ".txt";
        callback.request.url = modelUrl;
        HttpFetcher.getInstance().fetch(callback.request, new ModelFetchCallback(this, modelStatusTmp));
    }
}
