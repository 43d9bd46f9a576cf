/*
 * Downloads a layer archive on an RxJava IO thread, installs it as a versioned style directory in
 * app storage, and passes the directory path to a LayerListener on the main thread. requestLayer
 * runs LayerFetcher, which sends the locally saved version. LayerSuccessHandler then resolves the
 * paths; for an OK code it writes the decoded archive only if its version is newer, and
 * installLayerFiles unzips it to a temp directory and moves it into place. The "lastTagVersion"
 * preference links fetch and install. Both handlers dispose the subscription when done.
 */
package com.huawei.hms.maps.provider.cache;

import android.content.SharedPreferences;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.utils.SharedPrefsProvider;
import com.huawei.hms.maps.provider.client.customlayer.CustomLayerClient;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerRequestDTO;
import com.huawei.hms.maps.provider.client.customlayer.dto.CustomLayerResponseDTO;
import com.huawei.hms.maps.provider.util.ZipUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.secure.android.common.util.SafeBase64;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

/*
 * Cache for Custom Layers / Tag Layers
 */
public class CustomLayerCache {
    /**
     * Holds "lastTagVersion". Every reader checks it for null.
     */
    public final SharedPreferences prefs;
    /**
     * At most one request is live, because requestLayer disposes the previous subscription before
     * storing the new one.
     */
    public Disposable subscription;
    public LayerListener listener;
    /**
     * These paths are empty until initDirectories runs; a path whose canonical form cannot be
     * resolved keeps its previous value.
     */
    public String zipPath = "";
    public String styleDirPath = "";
    public String tempDirPath = "";

    public CustomLayerCache() {
        prefs = SharedPrefsProvider.getSharedPreferences("com.huawei.hmsmap.updateFlag");
    }

    /*
     * Fetch Custom Layer
     */
    public static class LayerFetcher implements Callable<CustomLayerResponseDTO> {
        @Override
        public CustomLayerResponseDTO call() {
            CustomLayerRequestDTO requestDTO = new CustomLayerRequestDTO();
            requestDTO.setLayerId("weather_layer");
            SharedPreferences prefs = SharedPrefsProvider.getSharedPreferences("com.huawei.hmsmap.updateFlag");
            // The request carries the stored version, or "0" when none is saved. If the
            // preferences are null, no version is set on the request.
            if (prefs != null) {
                requestDTO.setVersion(String.valueOf(prefs.getLong("lastTagVersion", 0)));
            }
            CustomLayerClient client = new CustomLayerClient();
            // Runs on the IO scheduler; an exception thrown here reaches LayerErrorHandler instead
            // of the success handler.
            CustomLayerResponseDTO responseDTO = client.requestCustomLayer(requestDTO);
            return responseDTO;
        }
    }

    /*
     * Layer Listener
     */
    public interface LayerListener {
        void addHAGCustomLayer(String path);

        void addHAGCustomLayerErr(String error);
    }

    /*
     * Handle successful response from Custom Layer request
     */
    public class LayerSuccessHandler implements Consumer<CustomLayerResponseDTO> {
        @Override
        public void accept(CustomLayerResponseDTO responseDTO) {
            LogM.d("CustomLayerCache", "get Custom Layer from map service success ");
            // There are three outcomes: OK installs the archive and then reports the path;
            // "already exists" reports the existing path without installing; any other code
            // reports the code as an error.
            if (ApiStatusCodes.ok.matches(responseDTO.getReturnCode())) {
                prepareDirectories();
                applyResponse(responseDTO);
                if (listener != null) {
                    // The path is reported even if the install was skipped or failed, since
                    // handleLayerResponse reports those cases only in the log.
                    listener.addHAGCustomLayer(getStyleDirPath());
                }
            } else if (ApiStatusCodes.tagLayerSourceExist.matches(responseDTO.getReturnCode())) {
                LogM.d("CustomLayerCache", "get Custom Layer already exist");
                prepareDirectories();
                if (listener != null) {
                    listener.addHAGCustomLayer(getStyleDirPath());
                }
            } else {
                LogM.d("CustomLayerCache", "get Custom Layer error code = "
                        + responseDTO.getReturnCode() + "error Desc = " + responseDTO.getReturnDesc());
                listener.addHAGCustomLayerErr(responseDTO.getReturnCode());
            }
            unsubscribeFrom(CustomLayerCache.this);
        }
    }

    /*
     * Handle error from Custom Layer request
     */
    public class LayerErrorHandler implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) {
            LogM.e("CustomLayerCache", "get Tag Layer failed!  throwable = " + throwable.getMessage());
            // Failures are only logged; the listener is not told.
            unsubscribeFrom(CustomLayerCache.this);
        }
    }

    public final void unsubscribe() {
        // This guard makes repeated calls harmless once the subscription is gone.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
            LogM.d("CustomLayerCache", "unSubscribe");
        }
    }

    /*
     * Handle response from Custom Layer request
     */
    public final synchronized void handleLayerResponse(CustomLayerResponseDTO responseDTO) {
        // The version strings must be numeric or parseLong throws. With 5 stored, a response
        // version of 5 is ignored and 6 goes on to install.
        long newVersion = Long.parseLong(responseDTO.getVersion());
        long oldVersion = prefs != null ? prefs.getLong("lastTagVersion", 0) : 0;
        if (newVersion <= oldVersion) {
            return;
        }

        // The decoded archive goes to zipPath, and install runs only when writeFile returns true.
        byte[] decode = SafeBase64.decode(responseDTO.getLayerData(), 0);
        boolean isUnZip = ZipUtils.writeFile(decode, zipPath);
        if (isUnZip) {
            installLayerFiles(Long.parseLong(responseDTO.getVersion()));
        } else {
            LogM.e("CustomLayerCache", "unzip map style failed");
        }
    }

    public void requestLayer(LayerListener layerListener) {
        LogM.d("CustomLayerCache", "getHAGLayerAsync");
        this.listener = layerListener;
        unsubscribe();
        // fromCallable defers the network call until subscription.
        Observable<CustomLayerResponseDTO> callable = Observable.fromCallable(new LayerFetcher());
        // The fetch runs on the IO scheduler and the handlers run on the main thread, so the
        // listener is always called on the main thread.
        subscription = callable.subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new LayerSuccessHandler(), new LayerErrorHandler());
    }

    /*
     * Initialize file and directory paths
     */
    public final void initDirectories() {
        try {
            // The zip and temp directory go under the cache directory and the final style
            // directory under the files directory. Each is resolved in its own try block, so one
            // failure does not stop the others.
            zipPath = ContextDataCache.getAppContext().getCacheDir().getCanonicalPath()
                    + File.separator + "card-map-style.zip";
        } catch (IOException e) {
            LogM.e("CustomLayerCache", "init zip dir IOException");
        }

        try {
            styleDirPath = ContextDataCache.getAppContext().getFilesDir().getCanonicalPath()
                    + File.separator + "card-map-style";
        } catch (IOException e) {
            LogM.e("CustomLayerCache", "init target dir IOException");
        }

        try {
            tempDirPath = ContextDataCache.getAppContext().getCacheDir().getCanonicalPath()
                    + File.separator + "card-map-style-temp";
        } catch (IOException e) {
            LogM.e("CustomLayerCache", "init temp dir IOException");
        }
    }

    /*
     * Apply updates
     */
    private void applyResponse(final CustomLayerResponseDTO responseDTO) {
        handleLayerResponse(responseDTO);
    }

    /*
     * Unzip the archive into the temp folder, then move it to the target folder
     */
    public final void installLayerFiles(long version) {
        boolean success = true;
        boolean unzipRes = ZipUtils.unzip(zipPath, tempDirPath, true, true);
        if (unzipRes) {
            LogM.d("CustomLayerCache", "unzip map style files success");
            File source = new File(tempDirPath);
            File target = new File(styleDirPath);
            // The old directory is deleted first. If it still exists or the move fails, the
            // version is not saved, so the next request sends the older version again and gets the
            // archive again.
            ZipUtils.deleteFile(target);
            if (target.exists() || !ZipUtils.moveFile(source, target, true)) {
                success = false;
            }
            if (success && prefs != null) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putLong("lastTagVersion", version);
                editor.apply();
            }
            LogM.d("CustomLayerCache", "update local tag style files " + (success ? "success" : "failed"));
        } else {
            LogM.e("CustomLayerCache", "unzip map style failed");
        }
    }

    /*
     * Prepare file and directory paths for the custom layer
     */
    private void prepareDirectories() {
        initDirectories();
    }

    /*
     * Unsubscribe from Rx tasks
     */
    private static void unsubscribeFrom(CustomLayerCache cache) {
        // Lets the inner handler classes dispose through the owning cache.
        cache.unsubscribe();
    }

    private String getStyleDirPath() {
        return styleDirPath;
    }
}
