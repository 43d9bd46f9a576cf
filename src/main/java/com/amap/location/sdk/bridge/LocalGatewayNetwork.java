/*
 * Wraps another INetwork so that a local gateway can answer requests before they reach the real
 * network and can see the responses that come back. The gateway's config is rebuilt whenever the
 * cloud section "gateway" updates on the work looper. isEnable() is checked on every call, so a
 * config change applies from the next request. Cancel and file upload pass straight through.
 */
package com.amap.location.sdk.bridge;

import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.network.HttpRequest;
import com.amap.location.support.network.HttpResponse;
import com.amap.location.support.network.INetwork;
import com.amap.location.support.network.gateway.LocalGateway;
import com.amap.location.support.network.gateway.LocalGatewayConfig;
import com.amap.location.support.network.gateway.LocalHttpResponse;

import java.io.File;

public class LocalGatewayNetwork implements INetwork {

    private final INetwork network;
    private final LocalGateway gateway;

    public LocalGatewayNetwork(INetwork network) {
        this.network = network;
        gateway = new LocalGateway();
        // Reads AmapContext.getWorkLooper(), so the work looper must be installed before this
        // object is built.
        AmapCloudManager.getInstance().addListener(new IAmapCloudListener("gateway") {
            @Override
            public void onUpdated() {
                LocalGatewayConfig config = LocalGatewayConfig.build();
                gateway.update(config);
            }

            @Override
            public void onDisabled() {

            }
        }, AmapContext.getWorkLooper());
    }

    @Override
    public void cancelRequest(HttpRequest request) {
        network.cancelRequest(request);
    }

    @Override
    public HttpResponse get(HttpRequest request) {
        // A non-null local response short-circuits the real network and is not passed to
        // handleResponse.
        if (gateway.isEnable()) {
            LocalHttpResponse response = gateway.handleRequest(request);
            if (response != null) {
                return response;
            }
        }
        HttpResponse response = network.get(request);
        // The synchronous paths pass every network response to the gateway, including null or
        // failed ones.
        if (gateway.isEnable()) {
            gateway.handleResponse(response, request);
        }
        return response;
    }

    @Override
    public void get(HttpRequest request, final ICallback callback) {
        dispatch(request, callback, false);
    }

    @Override
    public HttpResponse post(HttpRequest request) {
        if (gateway.isEnable()) {
            LocalHttpResponse response = gateway.handleRequest(request);
            if (response != null) {
                return response;
            }
        }
        HttpResponse response = network.post(request);
        if (gateway.isEnable()) {
            gateway.handleResponse(response, request);
        }
        return response;
    }

    @Override
    public void post(HttpRequest request, final ICallback callback) {
        dispatch(request, callback, true);
    }

    private void dispatch(HttpRequest request, final ICallback callback, boolean post) {
        // A null request or callback is dropped without calling back.
        if (request == null || callback == null) {
            return;
        }
        if (gateway.isEnable()) {
            LocalHttpResponse response = gateway.handleRequest(request);
            if (response != null) {
                callback.onResponse(response, request);
                return;
            }
        }
        ICallback newCallback = new ICallback() {
            @Override
            public void onResponse(HttpResponse response, HttpRequest request) {
                // The caller is notified first. The gateway only sees non-null responses with
                // errorCode 0, and only if it is still enabled when the response arrives.
                callback.onResponse(response, request);
                if (response != null && response.errorCode == 0
                        && gateway.isEnable()) {
                    gateway.handleResponse(response, request);
                }
            }
        };

        if (post) {
            network.post(request, newCallback);
        } else {
            network.get(request, newCallback);
        }
    }

    @Override
    public void upLoadFile(String url, String name, File file, ICallback callback) {
        network.upLoadFile(url, name, file, callback);
    }
}
