/*
 * Stand-in for AMap's cloud-config requester (outside code): fetches the config JSON through the
 * host's network (AmapContext.getNetwork()) from the URL set with setServerUrl, hands it to
 * AmapCloudManager, and fetches again after the interval the config gives ("cloud_interval", ms).
 */
package com.amap.location.support.cloud;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;

import org.json.JSONObject;

public class LocationCloudRequester {
    private static final String TAG = "LocationCloud";
    private static final long DEFAULT_INTERVAL = 60 * 60 * 1000L;
    private static volatile String serverUrl;

    private final boolean mini;
    private final AmapHandler handler;
    private final Runnable fetchTask = new Runnable() {
        @Override
        public void run() {
            fetch();
        }
    };

    public LocationCloudRequester(boolean mini, AmapLooper looper) {
        this.mini = mini;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    /** 云控服务的地址; 未设置时不请求 */
    public static void setServerUrl(String url) {
        serverUrl = url;
    }

    public void start() {
        handler.removeCallbacks(fetchTask);
        handler.post(fetchTask);
    }

    public void stop() {
        handler.removeCallbacks(fetchTask);
    }

    private void fetch() {
        String url = serverUrl;
        INetwork network = AmapContext.getNetwork();
        if (url == null || network == null) {
            return;
        }
        long interval = DEFAULT_INTERVAL;
        try {
            HttpRequest request = new HttpRequest();
            request.url = url + (url.contains("?") ? "&" : "?") + "mini=" + (mini ? 1 : 0) + "&pid="
                    + HeaderConfig.getProductId() + "&pv=" + HeaderConfig.getProductVersion();
            HttpResponse response = network.get(request);
            if (response != null && response.errorCode == 0 && response.statusCode == 200 && response.body != null) {
                JSONObject config = new JSONObject(new String(response.body, "UTF-8"));
                AmapCloudManager.getInstance().update(config);
                interval = config.optLong("cloud_interval", DEFAULT_INTERVAL);
            } else {
                ALLog.w(TAG, "cloud fetch failed: " + (response == null ? "null" : response.statusCode));
            }
        } catch (Exception e) {
            ALLog.e(TAG, e);
        }
        handler.postDelayed(fetchTask, interval);
    }
}
