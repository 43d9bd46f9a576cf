// Stand-in for Huawei's GRS client (com.huawei.hms.framework.network.grs.GrsClient), the global route service that
// gives each service's base addresses for the serving country. Its settings are the routes the host app sets:
// GrsClient.setRoutes(country, service, key -> url) (country null: all countries). A query answers the routes of
// the client's country, else the ones for all countries; an unknown service answers an empty map (sync) or
// onCallBackFail (async).
package com.huawei.hms.framework.network.grs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GrsClient {
    public static final int GRS_NOT_FOUND = -5;
    private static final Map<String, Map<String, String>> ROUTES = new ConcurrentHashMap<>();
    private static final String ALL = "*";

    private final String country;

    public GrsClient(Context context, GrsBaseInfo info) {
        this.country = info == null || info.getSerCountry() == null ? ALL : info.getSerCountry();
    }

    /** The host's settings: the addresses of one service for one country (null: every country). */
    public static void setRoutes(String country, String serviceName, Map<String, String> urls) {
        String key = (country == null ? ALL : country) + "|" + serviceName;
        if (urls == null) {
            ROUTES.remove(key);
        } else {
            ROUTES.put(key, new HashMap<>(urls));
        }
    }

    public static void clearRoutes() {
        ROUTES.clear();
    }

    public Map<String, String> synGetGrsUrls(String serviceName) {
        Map<String, String> urls = ROUTES.get(country + "|" + serviceName);
        if (urls == null) {
            urls = ROUTES.get(ALL + "|" + serviceName);
        }
        return urls == null ? new HashMap<>() : new HashMap<>(urls);
    }

    public String synGetGrsUrl(String serviceName, String key) {
        return synGetGrsUrls(serviceName).get(key);
    }

    public void ayncGetGrsUrls(String serviceName, IQueryUrlsCallBack callBack) {
        // This stub calls back at once on the caller's thread, unlike the GRS SDK, whose async
        // query answers later on another thread.
        Map<String, String> urls = synGetGrsUrls(serviceName);
        if (urls.isEmpty()) {
            callBack.onCallBackFail(GRS_NOT_FOUND);
        } else {
            callBack.onCallBackSuccess(urls);
        }
    }
}
