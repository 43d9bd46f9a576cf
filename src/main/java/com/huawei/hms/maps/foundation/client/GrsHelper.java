package com.huawei.hms.maps.foundation.client;

import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.GrsBaseInfo;
import com.huawei.hms.framework.network.grs.GrsClient;
import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.logpush.LogPushClient;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDto;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.utils.LogM;

import java.util.HashMap;
import java.util.Map;

/**
 *
 *  GRS Query Tool
 */
public abstract class GrsHelper {
    private static final String TAG = "GrsClient";

    /**
     * A normalized country equal to this value is sent to GRS as a null service country instead of
     * the literal code.
     */
    private static final String COUNTRY_NULL = "AA";

    /**
     * volatile so a client published by initGrsClient is seen by other threads. queryUrls and
     * asyncQueryUrls dereference it, so initGrsClient must run first.
     */
    public static volatile GrsClient grsClient;

    /**
     * Initialize grsClient
     */
    public static void initGrsClient() {
        String country = CountryUtils.getCountry();
        LogM.v(TAG, country);
        GrsBaseInfo grsBaseInfo = buildGrsBaseInfo(country);
        // Initialize grsClient
        grsClient = new GrsClient(ContextDataCache.getApplicationContext(), grsBaseInfo);
    }

    /**
     * buildGrsBaseInfo
     * @param originCountry original country parameter
     * @return GrsBaseInfo
     */
    public static GrsBaseInfo buildGrsBaseInfo(String originCountry) {
        GrsBaseInfo grsBaseInfo = new GrsBaseInfo();
        String country = normalizeCountry(originCountry);
        // Compared after whitespace removal, so an input of " A A " also yields a null service
        // country.
        if (country.equals(COUNTRY_NULL)) {
            grsBaseInfo.setSerCountry(null);
        } else {
            grsBaseInfo.setSerCountry(country);
        }
        return grsBaseInfo;
    }

    /**
     * Normalize national parameters
     * @param originCountry original country parameter
     * @return normalized country parameter
     */
    public static String normalizeCountry(String originCountry) {
        // Null input yields an empty string, never null, so callers can call equals on the result.
        String country = "";
        // Remove the whitespace in country
        if (originCountry != null) {
            // \\s matches every whitespace character, inner ones included: " X Y " becomes "XY".
            country = originCountry.replaceAll("\\s", "");
        }
        return country;
    }

    /**
     * Query the servers based on the grs service name.
     *
     * @param serviceName The service name carried in the GRS request.
     * @return Urls stored in the server.
     * @throws IllegalArgumentException {@code serviceName} is null or empty.
     */
    public static synchronized Map queryUrls(String serviceName) {
        if (TextUtils.isEmpty(serviceName)) {
            throw new IllegalArgumentException("query from grs serviceName must not be null.");
        }
        Map urls = grsClient.synGetGrsUrls(serviceName);
        if (urls == null || urls.isEmpty()) {
            logEmptyGrsResult(serviceName);
            return new HashMap();
        } else {
            return urls;
        }
    }

    /**
     * Query servers by serviceName asynchronously.
     *
     * @param serviceName Service name carried in a GRS request.
     * @param callBack Urls result after query
     * @throws IllegalArgumentException {@code serviceName} is null or empty.
     */
    public static void asyncQueryUrls(String serviceName, IQueryUrlsCallBack callBack) {
        if (TextUtils.isEmpty(serviceName)) {
            throw new IllegalArgumentException("query from grs serviceName must not be null.");
        }
        // Unlike queryUrls, there is no empty-result handling or error report here. The callback
        // receives whatever GRS delivers.
        grsClient.ayncGetGrsUrls(serviceName, callBack);
    }

    public static void logEmptyGrsResult(String serviceName) {
        LogM.e(TAG, "GRS returns empty.");
        // Empty results for this service name are only logged, not reported through LogPushClient.
        if (!serviceName.equals("com.huawei.cloud.hianalytics")) {
            ErrorTraceLogDto errorTraceLog = new ErrorTraceLogDto();
            errorTraceLog.setScenario("GET_GRS_URL_FAILED");
            errorTraceLog.setMessage("GRS returns empty, service name is " + serviceName + ".");
            LogPushClient.report(errorTraceLog);
        }
    }
}
