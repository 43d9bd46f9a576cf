/*
 * Holds system parameters delivered by the server (report batch size, report wait time in
 * milliseconds, a vector CDN switch and a website URL), with built-in defaults. ensureInitialized
 * starts one SysParamClient query on an io thread and marks the cache initialized straight away;
 * the success consumer applies the parameters on the main thread, and the error consumer clears
 * the flag so the next fetch call starts a new query. The fetch methods trigger loading and then
 * return the current values, which stay at their defaults until a good response has been applied.
 */
package com.huawei.hms.maps.foundation.cache;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.client.sysparam.SysParamClient;
import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamResponseDTO;
import com.huawei.hms.maps.foundation.client.sysparam.dto.SystemParamDTO;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 系统参数缓存
 */
public abstract class SysParamCache {
    public static final byte[] lock = new byte[0];
    /**
     * Default is 60000 ms; the server value MapApiUsageWaitDuration arrives in seconds and is
     * multiplied by 1000.
     */
    public static int mapReportWaitDuration = 60000;
    public static int mapReportBatchNum = 10;
    public static Boolean vectorCdnEnable = true;
    public static String petalMapsWebsiteUrl;
    public static Disposable queryDisposable;
    public static volatile boolean initialized;

    /**
     * 处理system 参数
     *
     * @param systemParams system 参数
     */
    public static void handleParams(List<SystemParamDTO> systemParams) {
        applyParams(systemParams);
    }

    /**
     * Gets mapReportWaitDuration.
     *
     * @return the mapReportWaitDuration
     */
    public static int getMapReportWaitDuration() {
        return mapReportWaitDuration;
    }

    /**
     * Gets mapReportBatchNum.
     *
     * @return the mapReportBatchNum
     */
    public static int getMapReportBatchNum() {
        return mapReportBatchNum;
    }

    /**
     * 将 system 之中的参数，应用到对应的实例
     *
     * @param systemParams system 参数
     */
    public static void applyParams(List<SystemParamDTO> systemParams) {
        // Each entry is handled on its own: a NumberFormatException from one numeric value is
        // caught inside the loop, so later entries are still applied, and non-positive numbers
        // keep the previous value.
        for (SystemParamDTO systemParamDTO : systemParams) {
            String key = systemParamDTO.getKey();
            String value = systemParamDTO.getValue();
            try {
                switch (key) {
                    case "vectorCdnEnable": {
                        if (!TextUtils.isEmpty(value)) {
                            // Any non-empty value other than "1" turns the switch off; an empty
                            // value keeps the current setting.
                            vectorCdnEnable = value.equals("1");
                        }
                        break;
                    }

                    case "MapApiUsageBatchNum": {
                        int valueInt = Integer.parseInt(value);
                        if (valueInt > 0) {
                            mapReportBatchNum = valueInt;
                        }
                        break;
                    }
                    case "MapApiUsageWaitDuration": {
                        int valueInt = Integer.parseInt(value);
                        if (valueInt > 0) {
                            // Example: "30" gives 30000 ms, while "0" or "-5" leave the earlier
                            // value, 60000 by default.
                            mapReportWaitDuration = valueInt * 1000;
                        }
                        break;
                    }
                    case "petalMapsWebsiteUrl": {
                        if (!TextUtils.isEmpty(value)) {
                            petalMapsWebsiteUrl = value;
                        }
                        break;
                    }
                    default: {
                        LogM.w("SysParamCache", "unknown params " + key);
                    }

                }
            } catch (NumberFormatException e) {
                LogM.e("SysParamCache", "query system param failed. parse failed. NumberFormatException : " + e.getMessage());
            }
        }
    }


    /**
     * Set initialized
     *
     * @param initialized initialized
     */
    public static boolean setInitialized(boolean initialized) {
        SysParamCache.initialized = initialized;
        return initialized;
    }

    /**
     * Gets system param vectorCdnEnable.
     *
     * @return the vectorCdnEnable
     */
    public static Boolean getVectorCdnEnable() {
        return vectorCdnEnable;
    }

    /**
     * Gets system param petalMapsWebsiteUrl.
     *
     * @return the petalMapsWebsiteUrl
     */
    public static String getPetalMapsWebsiteUrl() {
        return petalMapsWebsiteUrl;
    }

    /**
     * 处理完后的 清理 rxjava 之中的任务
     */
    public static void finishQuery() {
        disposeQuery();
    }

    /**
     * 获取 地图上报 的 batch num
     *
     * @return map report batch num
     */
    public static int fetchMapReportBatchNum() {
        ensureInitialized();
        return mapReportBatchNum;
    }

    /**
     * 获取 地图上报 的 wait duration
     *
     * @return map report wait duration.
     */
    public static int fetchMapReportWaitDuration() {
        ensureInitialized();
        return mapReportWaitDuration;
    }

    /**
     * 获取 系统参数 之中的 VectorCdnEnable
     *
     * @return vector cdn enable
     */
    public static Boolean fetchVectorCdnEnable() {
        ensureInitialized();
        return vectorCdnEnable;
    }


    /**
     * 确保系统参数已经被初始化
     */
    public static void ensureInitialized() {
        // The first check on the volatile flag keeps the common path lock-free; the second check
        // under lock stops two threads from both starting a query.
        if (initialized) {
            return;
        }

        synchronized (lock) {
            if (initialized) {
                return;
            }
            LogM.d("SysParamCache", "sysParamClient is not init, start init.");
            // Any earlier subscription is disposed before the new query replaces it.
            disposeQuery();
            queryDisposable = Observable.fromCallable(SysParamClient::fetchSysParam)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            new SysParamSuccessConsumer(),
                            new SysParamErrorConsumer()
                    );
            // Set as soon as the query is scheduled, not when it completes, so callers arriving
            // while it is in flight do not start another; only the error consumer resets it.
            initialized = true;
        }
    }

    /**
     * 取消rxjava 这条处理链
     */
    public static void disposeQuery() {
        if (queryDisposable != null && !queryDisposable.isDisposed()) {
            queryDisposable.dispose();
            queryDisposable = null;
            LogM.d("SysParamCache", "disposable SysParamQuery");
        }
    }

    /**
     * 查询系统参数成功的回调
     */
    public static class SysParamSuccessConsumer implements Consumer<QuerySysParamResponseDTO> {

        @Override
        public void accept(QuerySysParamResponseDTO responseDTO) {
            String returnCode = responseDTO.getReturnCode();
            // A non-ok return code is logged and nothing is applied; initialized stays true, so
            // the defaults remain in effect and no new query is started.
            if (!ApiStatusCodes.ok.matches(returnCode)) {
                LogM.e("SysParamCache", "query system param failed. returnCode : " + returnCode + " , returnDesc : " + responseDTO.getReturnDesc());
                return;
            }

            handleParams(responseDTO.getSystemParams());

            LogM.d("SysParamCache",
                    "param cache" +
                            " ,mapReportBatchNum: " + getMapReportBatchNum() +
                            " , mapReportWaitDuration: " + getMapReportWaitDuration() +
                            " , VectorCdnEnable: " + getVectorCdnEnable() +
                            " , petalMapsWebsiteUrl : " + getPetalMapsWebsiteUrl()
            );

            finishQuery();
        }
    }

    /**
     * 查询系统参数失败的回调
     */
    public static class SysParamErrorConsumer implements Consumer<Throwable> {

        @Override
        public void accept(Throwable e) {
            LogM.e("SysParamCache", "errorMessage is " + e.getMessage());
            // Clearing the flag lets the next fetch or ensureInitialized call start a new query.
            setInitialized(false);

            finishQuery();
        }
    }
}
