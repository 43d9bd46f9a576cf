/*
 * Fetches a decision-tree model as JSON over HTTP and parses it into the parallel node arrays that
 * the response handlers pass to TreeModelHolder. loadModelIfNeeded starts at most one download at
 * a time, guarded by the loading flag. ModelResponseTask or ModelFetchCallback clear that flag
 * when they finish, and the global GnssAlgoConfig.modelStatus records the result.
 */
package com.amap.location.gnss.algo.tree;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.report.HttpFetcher;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ModelLoader2 {

    AmapHandler handler;
    private final int STATE_IDLE = 0;
    private final int STATE_LOADED = 1;
    private final int STATE_FAILED = 2;

    boolean loading = false;
    String currentModelName = "";

    /**
     * These arrays are filled by parseModel and read by the response handlers right after a
     * successful parse. They keep the values of the last parse.
     */
    int[] leftChilds, rightChilds;
    double[] thresholds;
    int[] indices, classes;

    public ModelLoader2(AmapHandler handler) {
        this.handler = handler;
    }

    private int[] toIntArray(JSONArray jsonArray) {
        int[] ret = null;
        if (jsonArray == null) {
            return ret;
        }

        try {
            ret = new int[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                int val = jsonArray.getInt(i);
                ret[i] = val;
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }

    private void downloadModel(String assetPath, String fileName) {
        HttpRequest httpRequest = new HttpRequest();
        // The URL is the configured base plus the file name and ".txt". assetPath is only passed
        // along to the callback.
        httpRequest.url = GnssAlgoConfig.baseUrl + fileName + ".txt";
        httpRequest.addHeader("Referer", "www.service.example");
        HttpFetcher.getInstance().fetch(httpRequest, new ModelDownloadCallback(this, fileName, assetPath, httpRequest));
    }

    private double[] toDoubleArray(JSONArray jsonArray) {
        double[] ret = null;
        if (jsonArray == null) {
            return ret;
        }

        try {
            ret = new double[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                double val = jsonArray.getDouble(i);
                ret[i] = val;
            }
        } catch (JSONException ignored) {
        }

        return ret;
    }

    /**
     * Returns false for empty input or for any exception, such as malformed JSON or a missing key,
     * after reporting the input. Arrays assigned before the failing key keep their new values. It
     * also replaces the global featureSwitches from "featureflag".
     */
    final boolean parseModel(String strJson, String fileName) {
        if (TextUtils.isEmpty(strJson)) {
            return false;
        }
        try {
            JSONObject joModel = new JSONObject(strJson);
            leftChilds = toIntArray(joModel.getJSONArray("leftChilds"));
            rightChilds = toIntArray(joModel.getJSONArray("rightChilds"));
            indices = toIntArray(joModel.getJSONArray("indices"));
            classes = toIntArray(joModel.getJSONArray("classes"));
            thresholds = toDoubleArray(joModel.getJSONArray("thresholds"));
            GnssAlgoConfig.featureSwitches = toIntArray(joModel.getJSONArray("featureflag"));
        } catch (Exception e) {
            UpTunnel.reportBlockData(100225, ("model load error strJson:" + strJson + "，fileName:" + fileName).getBytes());
            return false;
        }
        return true;
    }

    public void loadModelIfNeeded(String assetPath, String fileName) {
        // A download starts when the status is idle, or when the last finished model name matches
        // neither fileName nor assetPath. While a download is in flight, further calls return at
        // once.
        if (GnssAlgoConfig.modelStatus == STATE_IDLE || (!fileName.equals(currentModelName) && !assetPath.equals(currentModelName))) {
            if (loading) {
                return;
            }
            loading = true;
            downloadModel(assetPath, fileName);
        }
    }

    public boolean isModelReady() {
        // This is also true after a failed load, so it means a result exists, not that a
        // downloaded model is in use.
        return GnssAlgoConfig.modelStatus == STATE_LOADED || GnssAlgoConfig.modelStatus == STATE_FAILED;
    }
}
