package com.huawei.hms.maps.foundation.cache;

import android.text.TextUtils;

import com.huawei.hms.framework.network.grs.IQueryUrlsCallBack;
import com.huawei.hms.maps.foundation.client.GrsHelper;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableEmitter;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Grs cache.
 */
public abstract class GrsCache {
    /**
     * initLock guards init and setCountryCode, lock guards the server-address queries; they are
     * distinct objects, so holding one does not block code that takes the other.
     */
    public static final byte[] initLock = new byte[0];

    public static final byte[] lock = new byte[0];

    public static volatile String cdnAddress;
    public static volatile String serverAddress;
    public static volatile CountryChangeListener countryChangeListener;
    /**
     * Set by init(); while false, the fetch methods and getServiceAddress return an empty string
     * and queryServerAddress returns without calling back.
     */
    public static boolean initialized;
    public static String mapStyleAddress;
    /**
     * Set by setCountryCode and cleared only in onServerAddressChanged after the listener runs;
     * while true, server lookups query GRS even with a cached address, and each CDN address found
     * is added to cdnAddresses.
     */
    public static volatile boolean needsReset;
    public static volatile CopyOnWriteArraySet cdnAddresses = new CopyOnWriteArraySet();
    /**
     * Collects every distinct non-empty server address passed to onServerAddressChanged; nothing
     * in this class clears it, so once it holds two entries every later call counts as a change.
     */
    public static volatile Set serverAddresses = new HashSet();
    public static String hiAnalyticsAddress;

    public static String ucsAddress;

    public static String copyrightAddress;

    public static String extraAddress;

    public static void refreshAddresses() {
        loadAddresses();
    }

    public static String getCachedCdnAddress() {
        return cdnAddress;
    }

    public static String setCdnAddress(String address) {
        cdnAddress = address;
        return address;
    }

    public static String setServerAddress(String address) {
        serverAddress = address;
        return address;
    }

    public static String getCachedServerAddress() {
        return serverAddress;
    }

    public static boolean isNeedsReset() {
        return needsReset;
    }

    /**
     * Gets cdn address.
     *
     * @return the cdn address
     */
    public static String getCdnAddress() {
        return cdnAddress;
    }

    /**
     * On success TILE becomes the CDN address, falling back to ROOT when TILE is empty; a
     * non-empty ROOT then becomes the server address and is reported to onServerAddressChanged.
     */
    public static void loadAddresses() {
        synchronized (lock) {
            GrsHelper.asyncQueryUrls("com.huawei.hms.map.fullsdk", new IQueryUrlsCallBack() {
                public void onCallBackSuccess(Map<String, String> urlMap) {
                    if (urlMap == null || urlMap.isEmpty()) {
                        return;
                    }
                    if (!TextUtils.isEmpty((String)urlMap.get("TILE"))) {
                        String cdnAddressStr = (String)urlMap.get("TILE");
                        GrsCache.setCdnAddress(cdnAddressStr);
                    } else {
                        GrsCache.setCdnAddress((String)urlMap.get("ROOT"));
                        LogM.w("GrsCache", "query cnd url from grs failed, use server address");
                    }
                    if (GrsCache.isNeedsReset()) {
                        GrsCache.cdnAddresses.add(GrsCache.getCachedCdnAddress());
                    }
                    // The server address is replaced only by a non-empty ROOT, so an empty ROOT
                    // leaves the earlier value, or null after clearAddresses, in place.
                    if (!TextUtils.isEmpty((String)urlMap.get("ROOT"))) {
                        GrsCache.setServerAddress((String)urlMap.get("ROOT"));
                        GrsCache.onServerAddressChanged();
                    }
                }

                public void onCallBackFail(int returnCode) {
                    LogM.e("GrsCache", "onCallBackFai end");
                }
            });
        }
    }

    /**
     * Gets server address.
     *
     * @return the server address
     */
    public static String getServerAddress() {
        return serverAddress;
    }

    /**
     * Gets address for key.
     *
     * @param serverName the server name
     * @param key        the key
     * @return the address for key
     */
    public static String getServiceAddress(String serverName, String key) {
        // Caches nothing: every call runs a synchronous GRS query for serverName and returns the
        // value under key, or an empty string when the map or that value is empty.
        String serviceAddress = "";
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return serviceAddress;
        }
        Map<String, String> urlMap = GrsHelper.queryUrls(serverName);
        if ((urlMap.isEmpty()) || (TextUtils.isEmpty((String)urlMap.get(key)))) {
            LogM.w("GrsCache", "query ucs from grs failed, url is empty.");
        } else {
            serviceAddress = (String)urlMap.get(key);
        }
        LogM.i("GrsCache", "ucs Address: " + serviceAddress);
        return serviceAddress;
    }

    /**
     * Set country code.
     *
     * @param countryCode the country code
     * @param listener    the country change listener
     */
    public static void setCountryCode(String countryCode, CountryChangeListener listener) {
        // The new country code is stored first, then the GRS client is re-created, the single
        // addresses are cleared (cdnAddresses and serverAddresses are kept) and the reset flag and
        // listener are stored; the listener itself fires later, from onServerAddressChanged.
        synchronized (initLock) {
            CountryUtils.setCountryCode(countryCode);

            GrsHelper.initGrsClient();
            clearAddresses();
            needsReset = true;
            countryChangeListener = listener;
        }
    }

    /**
     * 查询GRS 服务地址
     * @param callback 查询成功后的回调
     */
    public static void queryServerAddress(AddressCallback callback) {
        // Answers from the cache when an address exists and no reset is pending; otherwise the
        // callback runs only if the asynchronous query succeeds with a non-empty ROOT, so on
        // failure or an empty result the caller is not called back.
        synchronized (lock) {
            if (!initialized) {
                LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
                return;
            }
            if ((!TextUtils.isEmpty(serverAddress)) && (!needsReset)) {
                callback.success(serverAddress);
                return;
            }
            GrsHelper.asyncQueryUrls("com.huawei.hms.map.fullsdk", new IQueryUrlsCallBack() {
                public void onCallBackSuccess(Map<String, String> urlMap) {
                    if (urlMap == null || urlMap.isEmpty()) {
                        GrsHelper.logEmptyGrsResult("com.huawei.hms.map.fullsdk");
                        return;
                    }

                    if (!TextUtils.isEmpty((String)urlMap.get("ROOT"))) {
                        GrsCache.setServerAddress((String)urlMap.get("ROOT"));
                        // The caller receives the new address before onServerAddressChanged runs,
                        // so any country listener fires after the caller already has it.
                        callback.success(GrsCache.getCachedServerAddress());
                        GrsCache.onServerAddressChanged();
                    } else {
                        LogM.w("GrsCache", "query map server url from grs failed, url is empty.");
                    }
                    LogM.i("GrsCache", "Server Address: " + GrsCache.getCachedServerAddress());
                }

                public void onCallBackFail(int returnCode) {
                    LogM.e("GrsCache", "onCallBackFail " + returnCode);
                }
            });
        }
    }

    public static void clearAddresses() {
        serverAddress = null;
        cdnAddress = null;
        mapStyleAddress = null;
        hiAnalyticsAddress = null;
        ucsAddress = null;
        copyrightAddress = null;
        extraAddress = null;
    }

    /**
     * Clear cdn addresses.
     */
    public static void clearCdnAddresses() {
        cdnAddresses.clear();
    }

    public static synchronized void onServerAddressChanged() {
        LogM.d("GrsCache", "serverAddress:" + serverAddress);
        if (TextUtils.isEmpty(serverAddress)) {
            return;
        }
        // add is true only for a new address, and the next line ORs in size > 1 again, so
        // isChanged ends up true whenever two or more distinct addresses have been seen; e.g. A
        // gives size 1 and no change, then B gives size 2 and a change, and A again still counts
        // as a change.
        boolean isChanged = (serverAddresses.add(serverAddress)) && (serverAddresses.size() > 1);
        isChanged = (isChanged) || (serverAddresses.size() > 1);
        // The listener is one-shot: needsReset and the listener are both cleared after it runs, so
        // later calls do nothing until setCountryCode is called again.
        if ((isChanged) && (needsReset) && (countryChangeListener != null)) {
            LogM.i("GrsCache", "reset setNewCountryCode value");
            countryChangeListener.onCountryChanged();
            needsReset = false;
            countryChangeListener = null;
        }
    }

    public static String fetchCdnAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return "";
        }
        // When TILE is empty the CDN address falls back to the cached server address, which is
        // null if no server lookup has stored one yet; once set, the value is reused until
        // clearAddresses, so later calls skip GRS.
        if (TextUtils.isEmpty(cdnAddress)) {
            Map<String, String> urlMap = GrsHelper.queryUrls("com.huawei.hms.map.fullsdk");
            if (urlMap.isEmpty()) {
                LogM.w("GrsCache", "query cdn url from grs failed, url is empty.");
            } else {
                if (!TextUtils.isEmpty((String)urlMap.get("TILE"))) {
                    cdnAddress = ((String)urlMap.get("TILE"));
                } else {
                    cdnAddress = serverAddress;
                    LogM.w("GrsCache", "query cnd url from grs failed, use server address");
                }
                if (needsReset) {
                    cdnAddresses.add(cdnAddress);
                }
            }
            LogM.i("GrsCache", "CDN Address: " + cdnAddress);
        }
        return cdnAddress;
    }

    /**
     *  fetch Hi Analytics Address
     * @return Hi Analytics Address
     */
    public static String fetchHiAnalyticsAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return "";
        }

        if (TextUtils.isEmpty(hiAnalyticsAddress)) {
            Map<String, String> urlMap = GrsHelper.queryUrls("com.huawei.hms.map.fullsdk");
            if (urlMap.isEmpty()) {
                LogM.w("GrsCache", "query hianalytics from grs failed, url is empty.");
                // An empty GRS result returns the current value without caching anything, so the
                // next call queries again.
                return hiAnalyticsAddress;
            }

            if (!TextUtils.isEmpty((String)urlMap.get("HIANALYTICS"))) {
                hiAnalyticsAddress = ((String)urlMap.get("HIANALYTICS"));
            } else {
                LogM.w("GrsCache", "query hianalytics from grs failed, url is empty.");
            }
            LogM.i("GrsCache", "HiAnalytics Address: " + hiAnalyticsAddress);
        }
        return hiAnalyticsAddress;
    }

    /**
     * Fetch copyright Address
     * @return copyright Address
     */
    public static String fetchCopyrightAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "if you want use GrsCache,you should first call GrsCache.init() to init.");
            return "";
        }

        if (TextUtils.isEmpty(copyrightAddress)) {
            Map<String, String> urlMap = GrsHelper.queryUrls("com.huawei.hms.map.fullsdk");
            // Read from the LAYERTILE entry; when it is missing nothing is stored, so each call
            // queries GRS again until one returns it.
            if (urlMap.isEmpty() || TextUtils.isEmpty((String)urlMap.get("LAYERTILE"))) {
                LogM.w("GrsCache", "query copyright address from grs failed, url is empty.");
            } else {
                copyrightAddress = ((String)urlMap.get("LAYERTILE"));
            }
            LogM.i("GrsCache", "GRS copyright address : " + copyrightAddress);
        }

        return copyrightAddress;
    }

    /**
     *  fetch fetch Map Style Address
     * @return fetch Map Style Address
     */
    public static String fetchMapStyleAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return "";
        }

        if (TextUtils.isEmpty(mapStyleAddress)) {
            Map<String, String> urlMap = GrsHelper.queryUrls("com.huawei.hms.map.fullsdk");
            if (urlMap.isEmpty()) {
                LogM.w("GrsCache", "query Map Style cdn url from grs failed, url is empty.");
            } else {
                if(!TextUtils.isEmpty((String)urlMap.get("MAPSTYLE"))) {
                    mapStyleAddress = ((String)urlMap.get("MAPSTYLE"));
                } else {
                    // Falls back to the cached server address, in the same way as the CDN lookup.
                    mapStyleAddress = serverAddress;
                    LogM.w("GrsCache", "query Map Style cnd url from grs failed, use server address");
                }
            }
            LogM.i("GrsCache", "Map Style CDN Address: " + mapStyleAddress);
        }
        return mapStyleAddress;
    }

    /**
     *  fetch Server Address
     * @return server  Address
     */
    public static String fetchServerAddress() {
        if (!initialized) {
            LogM.e("GrsCache", "The cache has not been initialized, call GrsCache.init() first.");
            return "";
        }

        // A cached address is reused under lock unless a reset is pending; onServerAddressChanged
        // runs after every query attempt and returns at once if the address is still empty.
        synchronized (lock) {
            if ((TextUtils.isEmpty(serverAddress)) || (needsReset)) {
                Map<String, String> urlMap = GrsHelper.queryUrls("com.huawei.hms.map.fullsdk");
                if (urlMap.isEmpty() || TextUtils.isEmpty((String)urlMap.get("ROOT"))) {
                    LogM.w("GrsCache", "query map server url from grs failed, url is empty.");
                } else {
                    serverAddress = ((String)urlMap.get("ROOT"));
                }
                onServerAddressChanged();
            }
            LogM.i("GrsCache", "Server Address: " + serverAddress);
        }
        return serverAddress;
    }

    /**
     * 初始化 grs 的 cdn 和 server address 缓存
     */
    public static void init() {
        // The flag under initLock stops a second initialisation; it is set once the background
        // load is scheduled, not when it finishes, so early fetch calls fall back to their own
        // synchronous GRS queries. The stream has no error consumer, so an exception from
        // refreshAddresses goes to the global RxJava error handler.
        synchronized (initLock) {
            if (!initialized) {
                GrsHelper.initGrsClient();

                Observable.create(new ObservableOnSubscribe<Object>() {
                    public void subscribe(ObservableEmitter<Object> emitter)  {
                        GrsCache.refreshAddresses();
                    }
                }).subscribeOn(Schedulers.io()).subscribe();

                initialized = true;
            }
        }
    }

    /**
     * The interface Country change listener.
     */
    public interface CountryChangeListener {
        /**
         * On country changed.
         */
        void onCountryChanged();
    }

    /**
     * The interface Address callback.
     */
    public interface AddressCallback {
        /**
         * Success.
         *
         * @param serverAddress the server address
         */
        void success(String serverAddress);
    }
}
