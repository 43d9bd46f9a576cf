/*
 * Handles the response to the second fetch that ModelResponseTask issues. A successful, parsable
 * body is loaded into TreeModelHolder under the download's modelName, and the outcome is written
 * to the global model status.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.report.HttpFetcher;

class ModelFetchCallback extends HttpFetcher.ResponseCallback {
    final ModelResponseTask task;
    final int[] statusHolder;

    ModelFetchCallback(ModelResponseTask task, int[] statusHolder) {
        this.task = task;
        this.statusHolder = statusHolder;
    }

    @Override
    public void onResult(int result, int code, String response, Throwable error) {
        ModelDownloadCallback modelDownloadCallback = task.callback;
        if (result == 1 && modelDownloadCallback.loader.parseModel(response, modelDownloadCallback.fileName)) {
            statusHolder[0] = TreeModelHolder.loadModel(modelDownloadCallback.modelName,
                    modelDownloadCallback.loader.leftChilds,
                    modelDownloadCallback.loader.rightChilds,
                    modelDownloadCallback.loader.thresholds,
                    modelDownloadCallback.loader.indices,
                    modelDownloadCallback.loader.classes);
        }

        // statusHolder starts at 0, so a failed request, a parse failure or a load failure all end
        // as 2, the loader's failed state. loading is cleared and currentModelName set even then,
        // so loadModelIfNeeded does not fetch the same name again while the status is nonzero.
        GnssAlgoConfig.modelStatus = statusHolder[0] == 0 ? 2 : statusHolder[0];
        modelDownloadCallback.loader.loading = false;
        modelDownloadCallback.loader.currentModelName = modelDownloadCallback.modelName;
    }
}
