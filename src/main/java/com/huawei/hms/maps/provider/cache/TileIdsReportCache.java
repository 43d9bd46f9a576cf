/*
 * Sends a tile id list through TileIdsReportClient in the background and keeps the outcome in a
 * static result string, where "-1" marks a report in progress. startReport subscribes only when no
 * report is running; the callable runs on an io thread and its result or error reaches a consumer
 * on the main thread, which stores it and disposes the subscription. report stores the parameter
 * the callable sends before starting, and the optional callback fires on the io thread after an ok
 * return code.
 */
package com.huawei.hms.maps.provider.cache;

import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.consts.ClientErrorCodes;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.provider.client.tile.TileIdsReportClient;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class TileIdsReportCache {

    private static final String TAG = TileIdsReportCache.class.getSimpleName();

    /**
     * "-1" while a report runs, otherwise the last return code; it starts empty, so the first
     * startReport is not blocked.
     */
    public static volatile String reportResult = "";

    /**
     * Subscription of the running report; disposed and cleared by cancelReport when either
     * consumer runs.
     */
    public static Disposable reportDisposable;

    /**
     * Serializes the check-and-start in startReport so two callers cannot both see no report
     * running.
     */
    public static final Object lock = new Object();

    public ReportCallback reportCallback = null;

    public String reportParam;

    /**
     * Report tile IDs callback
     */
    public interface ReportCallback {
        /**
         * Report tile IDs information callback
         */
        void onReportComplete();
    }

    public static class ReportSuccessConsumer implements Consumer<String> {
        @Override
        public void accept(final String result) {
            // Stores the code again on the main thread; the callable has already written the same
            // value on the io thread.
            reportResult = result;
            cancelReport();
        }
    }

    public static class ReportErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(final Throwable throwable) {
            LogM.e(TAG, "tileIds report failed, errorMessage is " + throwable.getMessage());
            // An exception leaves the internal-error code instead of "-1", so a new report can
            // start.
            reportResult = ClientErrorCodes.internalError.getCode();
            cancelReport();
        }
    }

    /**
     * Starts a report unless one is already running
     */
    public final void startReport(List tileIds) {
        synchronized (lock) {
            if (!isReporting()) {
                disposeReport();
                // Set before subscribing so that a second call arriving before the io thread
                // starts already sees a report in progress.
                reportResult = "-1";
                reportDisposable = Observable.fromCallable(new TileIdsReportCallable(tileIds)).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new TileIdsReportCache.ReportSuccessConsumer(),  new TileIdsReportCache.ReportErrorConsumer());
           }
        }
    }

    public static void cancelReport() {
        disposeReport();
    }

    public static void disposeReport() {
        if (reportDisposable != null && !reportDisposable.isDisposed()) {
            reportDisposable.dispose();
            TileIdsReportCache.reportDisposable = null;
            LogM.d(TAG, "disposable TileIdsReport");
        }
    }

    public static boolean isReporting() {
        if ("-1".equals(reportResult)) {
            LogM.w(TAG,"is reporting.");
            return true;
        } else {
            return false;
        }
    }

    /**
     * Reports the tile IDs and returns the result code
     */
    public class TileIdsReportCallable implements Callable<String> {
        public final List tileIds;

        public TileIdsReportCallable(List tileIds) {
            this.tileIds = tileIds;
        }

        /**
         * The ok check reads the shared field just written, so the callback runs only when that
         * return code matches ok; on failure it is not called.
         */
        @Override
        public String call() {
            reportResult = "-1";
            // Start report requests
            TileIdsReportCache.reportResult = reportTileIds(tileIds);
            if (ApiStatusCodes.ok.matches(reportResult)) {
                LogM.d(TAG, "reportFlowInfo reportResult success");
                if (reportCallback != null) {
                    reportCallback.onReportComplete();
                }
            } else {
                LogM.e(TAG, "reportFlowInfo reportResult err " + ErrorCodeCache.getByCode(reportResult).getDescription());
            }
            return TileIdsReportCache.reportResult;
        }

        /**
         * A null response becomes the internal-error code; otherwise the server's return code is
         * returned unchanged.
         */
        public final String reportTileIds(List tileIds) {
            TileIdsReportClient reportClient = new TileIdsReportClient();
            BaseResponseDTO response = reportClient.reportTileIdsShared(tileIds, reportParam);
            if (response == null) {
                LogM.e(TAG, "response is null ");
                return ClientErrorCodes.internalError.getCode();
            }
            String returnCode = response.getReturnCode();
            LogM.d(TAG, "returnCode = " + returnCode);
            return returnCode;
        }
    }

    /**
     * The parameter is stored even when startReport then drops the call because a report is
     * already running.
     */
    public void report(List tileIds, String reportParam) {
        this.reportParam = reportParam;
        startReport(tileIds);
    }

    public void setReportCallback(ReportCallback reportCallback) {
        this.reportCallback = reportCallback;
    }
}
