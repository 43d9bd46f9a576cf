/*
 * Fetches a custom map style on an IO thread, using the style id and parameters held by
 * MapInstanceHolder. It keeps the returned content and a status, and tells CustomStyleNotifier
 * when each fetch ends, whether it succeeded, returned an error code or threw. applyMapStyle
 * builds MapStyleOptions from the stored content and applies it to the current map. It does not
 * check the status itself.
 */
package com.huawei.hms.maps.provider.cache;

import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.model.MapStyleOptions;
import com.huawei.hms.maps.provider.client.customstyle.CustomStyleClient;
import com.huawei.hms.maps.provider.client.customstyle.dto.CustomStyleResponseDTO;
import com.huawei.hms.maps.provider.util.CustomStyleNotifier;
import com.huawei.hms.maps.provider.util.MapInstanceHolder;
import com.huawei.hms.maps.utils.LogM;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.concurrent.Callable;

/*
 * Cache for Custom Map Style
 */
public class CustomMapStyleCache {
    // 0: none or failed, 1: loading, 2: loaded
    public int status = 0;
    /**
     * Set only by a successful response; failed fetches and reset leave the last content in place.
     */
    public String styleContent;
    /**
     * At most one fetch is live, because fetchStyleAsync disposes the previous one first.
     */
    public Disposable subscription;

    /*
     * Fetch Custom Map Style
     */
    public static class StyleFetcher implements Callable<CustomStyleResponseDTO> {
        @Override
        public CustomStyleResponseDTO call() {
            CustomStyleClient client = new CustomStyleClient();
            // The style id and parameters are read when the callable runs on the IO thread, not
            // when the fetch is requested.
            return client.requestCustomStyle(MapInstanceHolder.getInstance().getStyleId(),
                    MapInstanceHolder.getInstance().getStyleParams());
        }
    }

    /*
     * Handle successful response from Custom Map Style request
     */
    public class StyleSuccessHandler implements Consumer<CustomStyleResponseDTO> {
        @Override
        public void accept(CustomStyleResponseDTO responseDTO) {
            LogM.d("GetCustomMapStyleCache", "get Custom Style from map service success ");
            // An OK code sets status 2 and stores the content. Any other code sets status 0 and
            // leaves the old content untouched.
            if (ApiStatusCodes.ok.matches(responseDTO.getReturnCode())) {
                setStatus(2);
                setStyleContent(responseDTO.getStyleContent());
            } else {
                setStatus(0);
                LogM.d("GetCustomMapStyleCache", "get Custom Style error code = "
                        + responseDTO.getReturnCode() + "error Desc = " + responseDTO.getReturnDesc());
            }
            // The notifier fires only after the status is updated, so listeners that read
            // getStatus see the final value.
            CustomStyleNotifier.getInstance().notifyStyleResult();
            cancelLoading();
        }

        private int setStatus(int status) {
            return CustomMapStyleCache.this.status = status;
        }

        private String setStyleContent(String styleContent) {
            return CustomMapStyleCache.this.styleContent = styleContent;
        }
    }

    /*
     * Handle error from Custom Map Style request
     */
    public class StyleErrorHandler implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) {
            LogM.e("GetCustomMapStyleCache", "get Custom Style failed!  throwable = " + throwable.getMessage());
            setStatus(0);
            CustomStyleNotifier.getInstance().notifyStyleResult();
            cancelLoading();
        }

        private int setStatus(int status) {
            return CustomMapStyleCache.this.status = status;
        }
    }

    public final void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
            LogM.d("GetCustomMapStyleCache", "unSubscribe");
        }
    }

    public int getStatus() {
        return status;
    }

    /*
     * Fetch Custom Map Style Asynchronously
     */
    public void fetchStyleAsync() {
        LogM.d("GetCustomMapStyleCache", "getCustomStyleAsync");
        // Status becomes 1 before subscribing, so readers see loading at once. Disposing an
        // in-flight fetch means its handlers never run for it.
        status = 1;
        unsubscribe();
        Observable<CustomStyleResponseDTO> callable = Observable.fromCallable(new StyleFetcher());
        // The fetch runs on the IO scheduler and the handlers run on the main thread.
        subscription = callable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new StyleSuccessHandler(), new StyleErrorHandler());
    }

    /*
     * Apply Specified Custom Map Style
     */
    public void applyMapStyle() {
        LogM.d("GetCustomMapStyleCache", "customMapStyle loadMapStyle");
        // Uses whatever content is stored, which is null until a fetch succeeds.
        MapStyleOptions options = new MapStyleOptions(styleContent);
        MapInstanceHolder.getInstance().getMap().innerSetMapStyle(options);
    }

    public void reset() {
        // Resets only the status; the stored content and any live subscription remain.
        status = 0;
    }

    private void cancelLoading() {
        unsubscribe();
    }
}
