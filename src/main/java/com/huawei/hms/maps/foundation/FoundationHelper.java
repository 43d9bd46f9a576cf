/*
 * Sets up the shared foundation caches. A static block fills ErrorCodeCache with the
 * ApiStatusCodes entries when the class loads. init() then starts the GRS address cache,
 * initialises FoundationUtils, installs a global RxJava error handler and, last, starts the
 * system-parameter query. Because the GRS and parameter caches each guard themselves with their
 * own flag, calling init() again mainly re-runs FoundationUtils initialisation and re-installs the
 * handler.
 */
package com.huawei.hms.maps.foundation;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.utils.FoundationUtils;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.exceptions.UndeliverableException;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 基础缓存初始化
 */
public abstract class FoundationHelper {
    static {
        // PS：同一个 code 合适注册，后者会覆盖前者
        ErrorCodeCache.register(ApiStatusCodes.ok);
        ErrorCodeCache.register(ApiStatusCodes.requestDenied);
        ErrorCodeCache.register(ApiStatusCodes.networkErrorWithScopeServer);
        ErrorCodeCache.register(ApiStatusCodes.illegalFingerprint);
        ErrorCodeCache.register(ApiStatusCodes.missingMapPermissions);
        ErrorCodeCache.register(ApiStatusCodes.zeroResults);
        ErrorCodeCache.register(ApiStatusCodes.requestDeniedByPolicy);
        ErrorCodeCache.register(ApiStatusCodes.overQueryLimit);
        ErrorCodeCache.register(ApiStatusCodes.invalidRequest);
        ErrorCodeCache.register(ApiStatusCodes.pathDataNotExist);
        ErrorCodeCache.register(ApiStatusCodes.invalidRequestAlt);
        ErrorCodeCache.register(ApiStatusCodes.businessVerificationFailed);
        ErrorCodeCache.register(ApiStatusCodes.resourceNotFound);
        ErrorCodeCache.register(ApiStatusCodes.internalServerError);
        ErrorCodeCache.register(ApiStatusCodes.resourceForward);
        ErrorCodeCache.register(ApiStatusCodes.signatureInvalid);
        ErrorCodeCache.register(ApiStatusCodes.severBusy);
        ErrorCodeCache.register(ApiStatusCodes.requestDeniedByKey);
        ErrorCodeCache.register(ApiStatusCodes.requestDeniedByQuota);
        ErrorCodeCache.register(ApiStatusCodes.overQueryLimitByMinute);
        ErrorCodeCache.register(ApiStatusCodes.overQueryLimitByDay);
        ErrorCodeCache.register(ApiStatusCodes.arNaviStartPointError);
        ErrorCodeCache.register(ApiStatusCodes.arNaviEndPointError);
        ErrorCodeCache.register(ApiStatusCodes.arNaviDestinationUnreachable);
        ErrorCodeCache.register(ApiStatusCodes.arStartEndTooClose);
        ErrorCodeCache.register(ApiStatusCodes.overQueryLimitByCount);
        ErrorCodeCache.register(ApiStatusCodes.tagLayerSourceExist);
        ErrorCodeCache.register(ApiStatusCodes.permissionNotGranted);
    }

    /**
     * 初始化 缓存
     */
    public static void init() {
        // initCaches runs before the system-parameter query is started; ensureInitialized returns
        // at once when its flag is already set, so a repeated init() leaves a running parameter
        // query alone.
        initCaches();
        SysParamCache.ensureInitialized();
    }

    /**
     * 初始化 下面的缓存
     * <ul>
     *     <li>GrsCache</li>
     *     <li>FoundationUtils</li>
     * </ul>
     */
    public static void initCaches() {
        // GrsCache.init does nothing once its own flag is set; the address load it starts runs on
        // an io thread and may still be in progress when this method returns.
        GrsCache.init();
        FoundationUtils.getInstance().init();
        setErrorHandler();
    }

    /**
     * Replaces the process-wide RxJava error handler, which receives errors that no subscriber can
     * take, such as those from streams subscribed without an error consumer.
     */
    public static void setErrorHandler() {
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                String unknownException = "unknown exception = ";
                // Undeliverable errors are unwrapped to their cause so the log shows the
                // underlying exception; the handler only logs at debug level and does not rethrow,
                // so these errors do not crash the thread.
                if (throwable instanceof UndeliverableException) {
                    throwable = throwable.getCause();
                    unknownException = "Undeliverable Exception = ";
                }
                LogM.d("FoundationHelper", unknownException + throwable);
            }
        });
    }
}
