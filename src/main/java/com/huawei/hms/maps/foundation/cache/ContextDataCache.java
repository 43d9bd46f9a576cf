package com.huawei.hms.maps.foundation.cache;

import android.content.Context;
import android.text.TextUtils;

import com.huawei.hms.maps.utils.LogM;

/**
 * 提供全局唯一的上下文数据
 */
public abstract class ContextDataCache {
    /**
     * Data version.
     */
    public static String dataVersion;
    /**
     * Process-wide static state with no synchronization. String fields start as "" rather than
     * null. dataVersion is the exception: it stays null, because no setter here assigns it.
     */
    public static String apiKey = "";
    /**
     * initialized starts as true. It is a boxed Boolean, so setInitialized(null) makes
     * isInitialized() return null, and unboxing that in a condition throws NullPointerException.
     */
    public static Boolean initialized = true;
    public static Context appContext;
    public static Context applicationContext;
    public static String appId = "";
    public static String appName = "";
    public static String packageName = "";
    public static String packageFingerprint = "";
    public static String extraInfo = "";
    public static String sdkVersion = "";
    public static String mapProvider = "";
    public static String packageVersion = "";

    /**
     * Gets api key.
     *
     * @return the api key
     */
    public static String getApiKey() {
        return apiKey;
    }

    /**
     * Gets app context.
     *
     * @return the app context
     */
    public static Context getAppContext() {
        return appContext;
    }
    public static Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Gets app id.
     *
     * @return the app id
     */
    public static String getAppId() {
        return appId;
    }

    /**
     * Gets package fingerprint.
     *
     * @return the package fingerprint
     */
    public static String getPackageFingerprint() {
        return packageFingerprint;
    }

    /**
     * Gets package name.
     *
     * @return the package name
     */
    public static String getPackageName() {
        return packageName;
    }

    /**
     * Gets sdk version.
     *
     * @return the sdk version
     */
    public static String getSdkVersion() {
        return sdkVersion;
    }

    /**
     * Gets initialized.
     *
     * @return the initialized
     */
    public static Boolean isInitialized() {
        return initialized;
    }

    /**
     * Gets data version.
     *
     * @return the data version
     */
    public static String getDataVersion() {
        return dataVersion;
    }

    /**
     * Set api key.
     *
     * @param apiKey the api key
     */
    public static void setApiKey(String apiKey) {
        ContextDataCache.apiKey = apiKey;
    }

    public static void setApplicationContext(Context applicationContext){
        // Passing null clears the field. Otherwise only the application-level Context is kept, so
        // an Activity is never held in this static field for the life of the process.
        if (applicationContext == null){
            ContextDataCache.applicationContext = null;
        }
        else {
            ContextDataCache.applicationContext = applicationContext.getApplicationContext();
        }
    }
    /**
     * Set app name.
     *
     * @param appName the app name
     */
    public static void setAppName(String appName) {
        ContextDataCache.appName = appName;
    }

    /**
     * Set map provider.
     *
     * @param mapProvider the map provider
     */
    public static void setMapProvider(String mapProvider) {
        ContextDataCache.mapProvider = mapProvider;
    }

    /**
     * Set package fingerprint.
     *
     * @param packageFingerprint the package fingerprint
     */
    public static void setPackageFingerprint(String packageFingerprint) {
        ContextDataCache.packageFingerprint = packageFingerprint;
    }

    /**
     * Set package name.
     *
     * @param packageName the package name
     */
    public static void setPackageName(String packageName) {
        ContextDataCache.packageName = packageName;
    }

    /**
     * Set sdk version.
     *
     * @param sdkVersion the sdk version
     */
    public static void setSdkVersion(String sdkVersion) {
        ContextDataCache.sdkVersion = sdkVersion;
    }

    /**
     * Set app context.
     *
     * @param appContext the app context
     */
    public static void setAppContext(Context appContext) {
        // Same rule as setApplicationContext: null clears the field, and any other Context is
        // reduced to its application Context before it is stored.
        if (appContext == null){
            ContextDataCache.appContext = null;
        }
        else {
            ContextDataCache.appContext = appContext.getApplicationContext();
        }
    }

    /**
     * Set app id.
     *
     * @param appId the app id
     */
    public static void setAppId(String appId) {
        ContextDataCache.appId = appId;
    }

    /**
     * Set initialized.
     *
     * @param initialized the initialized
     */
    public static void setInitialized(Boolean initialized) {
        ContextDataCache.initialized = initialized;
    }

    /**
     * 打印配置信息
     */
    public static void logConfig() {
        LogM.d("ContextDataCache", "appId: " + appId);
        LogM.d("ContextDataCache", "appName: " + appName);
        // Only lengths are logged for apiKey and packageFingerprint, so their values never appear
        // in the log. TextUtils.isEmpty also treats null as length 0.
        LogM.d("ContextDataCache", "apiKey.length: " + (TextUtils.isEmpty(apiKey) ? 0 : apiKey.length()));
        LogM.d("ContextDataCache", "packageName: " + packageName);
        LogM.d("ContextDataCache", "packageFingerprint.length: " + (TextUtils.isEmpty(packageFingerprint) ? 0 : packageFingerprint.length()));
        LogM.d("ContextDataCache", "sdkVersion: " + sdkVersion);
        LogM.d("ContextDataCache", "mapProvider: " + mapProvider);
        LogM.d("ContextDataCache", "packageVersion: " + packageVersion);
    }
}
