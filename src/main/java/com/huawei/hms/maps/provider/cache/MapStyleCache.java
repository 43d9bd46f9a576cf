/*
 * Keeps the downloaded map and brand style files on disk current, then tells the tracked maps to
 * reload them. Adding a map or calling startUpdate runs start, which queries the data version.
 * DataVersionConsumer compares the server versions with the local version.txt and with the brand
 * version saved in preferences, and fetchStyles downloads only the out-of-date parts on an IO
 * thread, with retries. StyleResultConsumer, on the main thread, holds every tracked map's file
 * lock while each zip is written and unpacked into place, then sets the shared static status that
 * start and addMap check. When the registered listener callback loadMapStyle runs, each tracked
 * map is told to reload its style and the list is cleared.
 */
package com.huawei.hms.maps.provider.cache;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.utils.SharedPrefsProvider;
import com.huawei.hms.maps.provider.client.brandstyle.BrandStyleClient;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;
import com.huawei.hms.maps.provider.client.mapstyle.MapStyleClient;
import com.huawei.hms.maps.provider.client.mapstyle.dto.GetMapStyleResponseDTO;
import com.huawei.hms.maps.provider.util.CustomStyleNotifier;
import com.huawei.hms.maps.provider.util.ZipUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.map.mapapi.HWMap;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * A single instance, reached through InstanceHolder, holds the per-update state; the paths, the
 * brand version and the status are static and shared by every instance.
 */
public class MapStyleCache implements CustomStyleNotifier.StyleUpdateListener {

    /**
     * Volatile so that writes made by the main-thread consumers are seen by callers on other
     * threads. Status 2 and 4 make addMap and startUpdate report result 2 instead of starting.
     * Once autoUpdate is cleared, only status 0 lets start run again.
     */
    public static volatile int status = 1;// 0 idle, 1 querying data version, 2 style files updated, 3 style version unavailable, 4 styles already up to date
    /**
     * Cleared by the first start call; after that, start runs only while status is 0.
     */
    public static boolean autoUpdate = true;
    /**
     * Each path below stays empty until initDirs fills it. The zips and temp dirs go in the app
     * cache dir, and the style dirs and public-temp go in the files dir.
     */
    public static String mapStyleZipPath = "";
    public static String mapStyleDir = "";
    public static String mapStyleTempDir = "";
    public static String brandStyleZipPath = "";
    /**
     * Nested inside the map-style folder, so replacing that folder would remove it; unzipMapStyle
     * parks its contents in publicTempDir meanwhile.
     */
    public static String brandStyleDir = "";
    public static String brandStyleTempDir = "";
    public static String publicTempDir = "";
    /**
     * Latest brand version reported by the server; it is written to preferences only after the
     * brand files are copied in.
     */
    public static String brandStyleVersion = "";

    /**
     * Maps waiting for a style reload. Every read and write of its contents happens under the
     * MapStyleClient class monitor. It is emptied once the maps are notified or when nothing needs
     * updating.
     */
    public volatile List<HWMap> maps = new ArrayList<>();
    /**
     * Handle to the one running request; it is disposed before start or fetchStyles subscribes a
     * new one.
     */
    public Disposable subscription;
    /**
     * Set only by the unzip steps. Together with brandStyleUpdated, it decides the final status
     * and whether loadMapStyle notifies maps.
     */
    public boolean mapStyleUpdated = false;
    public boolean brandStyleUpdated = false;
    /**
     * Holds last_brand_style_version. The value is blanked before a brand download and rewritten
     * only after a successful install, so a failed install is retried on the next version check.
     */
    public final SharedPreferences preferences = SharedPrefsProvider.getSharedPreferences("com.huawei.hmsmap.updateFlag");

    public MapStyleCache() {
    }

    public static MapStyleCache getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Holder class initialised on first use. JVM class initialisation runs once, so instance is
     * created exactly once, on the first getInstance call.
     */
    public abstract static class InstanceHolder {

        public static final MapStyleCache instance = new MapStyleCache();

        public static MapStyleCache getInstance() {
            return instance;
        }
    }

    /**
     * After a finished update (2) or a confirmed up-to-date check (4), reports result 2 without
     * any network call; otherwise start decides whether a check may run.
     */
    public static void startUpdate() {
        if (status == 2 || status == 4) {
            CustomStyleNotifier.getInstance().notifyResult(2);
            return;
        }
        getInstance().start();
    }

    public static void setAutoUpdate(boolean autoUpdate) {
        MapStyleCache.autoUpdate = autoUpdate;
    }

    public static void addMapToCache(HWMap map) {
        getInstance().addMap(map);
    }

    public static void removeMapFromCache(HWMap map) {
        getInstance().removeMap(map);
    }

    /**
     * Registers the map for the next reload; duplicates are ignored. initDirs runs before start
     * because the version check reads version.txt from mapStyleDir.
     */
    public final void addMap(HWMap map) {
        if (status == 2 || status == 4) {
            CustomStyleNotifier.getInstance().notifyResult(2);
        } else {
            synchronized (MapStyleClient.class) {
                if (!maps.contains(map)) {
                    maps.add(map);
                }
            }
            initDirs();
            start();
        }
    }

    /**
     * Skipped when status is 2 or 4; otherwise the map is dropped under the same monitor that
     * addMap uses.
     */
    public final void removeMap(HWMap map) {
        if (status != 2 && status != 4) {
            synchronized (MapStyleClient.class) {
                maps.remove(map);
            }
        }
    }

    /**
     * Lets only one check run at a time: the first call clears autoUpdate, and later calls return
     * here unless a failure has reset status to 0. Example: the first addMap passes because
     * autoUpdate is true, and a second addMap while status is 1 returns at once. Registers this
     * object for loadMapStyle callbacks and disposes any earlier request before subscribing to the
     * version query.
     */
    public final void start() {
        if (!autoUpdate && status != 0) {
            return;
        }
        setAutoUpdate(false);
        updateStatus(1);
        CustomStyleNotifier.getInstance().registerListener(this);
        unsubscribe();
        subscription = TileVersionQuery.queryDataVersion().subscribe(new DataVersionConsumer(), new VersionErrorConsumer());
    }

    public static void updateStatus(int newStatus) {
        status = newStatus;
    }


    public static int getStatus() {
        return status;
    }
    /**
     * Unlike updateStatus, also fires notifyStatusChanged; all consumer outcomes go through here,
     * while start sets status 1 silently.
     */
    public final void applyStatus(int currentStatus) {
        updateStatus(currentStatus);
        CustomStyleNotifier.getInstance().notifyStatusChanged();
    }

    /**
     * A null or empty hash skips that part of the download. The work runs on an IO thread and the
     * result is handled on the main thread. After a failure, retryWhen re-runs the whole callable,
     * so both requests are made again.
     */
    public final void fetchStyles(String mapStyleHash, String brandStyleHash) {
        unsubscribe();
        subscription = Observable
                .fromCallable(new StyleFetcher(mapStyleHash, brandStyleHash))
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryOnErrorFunction())
                .subscribe(new StyleResultConsumer(), new StyleErrorConsumer());
    }

    /**
     * Returns a two-element list with the map style bytes at index 0 and the brand style bytes at
     * index 1. An entry is null when that part was not requested or got a null response.
     */
    public static class StyleFetcher implements Callable<ArrayList<byte[]>> {

        public final String mapStyleUrl;
        public final String brandStyleUrl;

        public StyleFetcher(String mapStyleHash, String brandStyleHash) {
            this.mapStyleUrl = mapStyleHash;
            this.brandStyleUrl = brandStyleHash;
        }

        @Override
        public ArrayList<byte[]> call() {
            GetMapStyleResponseDTO mapResponse = TextUtils.isEmpty(mapStyleUrl) ? null : MapStyleClient.fetchMapStyle(mapStyleUrl);
            // Only a map style response with a non-ok return code throws, which makes
            // RetryOnErrorFunction schedule another attempt. A null response passes on as missing
            // content, and the brand response is used as it comes.
            if (mapResponse != null && !ApiStatusCodes.ok.matches(mapResponse.getReturnCode())) {
                LogM.e("GetMapStyleCache", "map style response from map service is error, start retry...");
                throw new IllegalArgumentException("get map style failed.");
            }
            GetMapStyleResponseDTO brandResponse = TextUtils.isEmpty(brandStyleUrl) ? null : BrandStyleClient.fetchBrandStyle(brandStyleUrl);
            ArrayList<byte[]> result = new ArrayList<>(2);
            result.add(mapResponse == null ? null : mapResponse.getStyleContent());
            result.add(brandResponse == null ? null : brandResponse.getStyleContent());
            return result;
        }
    }

    /**
     * Each error increments retryCount. Errors 1 to 3 resubscribe after a 5-second timer, and the
     * fourth is passed to StyleErrorConsumer, so one fetchStyles call makes at most four attempts.
     * The count lives in this instance, and each fetchStyles creates a new one that starts from
     * zero.
     */
    public static class RetryOnErrorFunction implements Function<Observable<? extends Throwable>, Observable<?>> {

        public int retryCount = 0;

        public RetryOnErrorFunction() {
        }

        @Override
        public Observable<?> apply(Observable<? extends Throwable> observable) {
            return observable.flatMap((Function<Throwable, Observable<?>>) throwable -> {
                retryCount++;
                if (retryCount <= 3) {
                    LogM.d("GetMapStyleCache", "Get map style failed, retry counter :" + retryCount);
                    return Observable.timer(5000L, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            });
        }
    }

    public class DataVersionConsumer implements io.reactivex.rxjava3.functions.Consumer<QueryDataVersionResponseDTO> {

        @Override
        public void accept(QueryDataVersionResponseDTO queryDataVersionResponseDTO) {
            // A non-ok code or a missing Android map style version ends the check with status 3
            // and result 1. Because autoUpdate is already false, status 3 also keeps later start
            // calls from running.
            if (!ApiStatusCodes.ok.matches(queryDataVersionResponseDTO.getReturnCode()) || TextUtils.isEmpty(queryDataVersionResponseDTO.getAndroidMapStyleVersion())) {
                LogM.e("GetMapStyleCache", "map style version from service is not exist!");
                applyStatus(3);
                CustomStyleNotifier.getInstance().notifyResult(1);
                return;
            }
            String mapStyleVersion = queryDataVersionResponseDTO.getAndroidMapStyleVersion();
            setBrandStyleVersion(queryDataVersionResponseDTO.getBrandStyleVersion());
            LogM.i("GetMapStyleCache", "get map data version from map service success and style version is " + mapStyleVersion + ", brand version is " + getBrandStyleVersion());
            unsubscribeOf(MapStyleCache.this);
            // The map style is current when the server version equals version.txt in the installed
            // folder; the brand version is compared with the value last saved in preferences.
            // Example: server 5 and local 4 give mapStyleNeedUpdate true, and an empty brand
            // version gives brandStyleNeedUpdate false, so only the map style is downloaded.
            String localVersion = ZipUtils.readFile(getMapStyleDir() + File.separator + "version.txt");
            String lastUpdateBrandVersion = getPreferences(MapStyleCache.this) != null ? getPreferences(MapStyleCache.this).getString("last_brand_style_version", "") : "";
            final boolean mapStyleNeedUpdate = !TextUtils.isEmpty(mapStyleVersion) && !mapStyleVersion.equals(localVersion);
            final boolean brandStyleNeedUpdate = !TextUtils.isEmpty(getBrandStyleVersion()) && !getBrandStyleVersion().equals(lastUpdateBrandVersion);
            LogM.i("GetMapStyleCache", "mapStyleNeedUpdate " + mapStyleNeedUpdate + " brandStyleNeedUpdate " + brandStyleNeedUpdate);
            // Result 2 is reported as soon as the map style is current, even when a brand download
            // follows.
            if (!mapStyleNeedUpdate) {
                CustomStyleNotifier.getInstance().notifyResult(2);
            }
            if (mapStyleNeedUpdate || brandStyleNeedUpdate) {
                // Blanking the saved brand version before the download keeps it mismatched until
                // unzipBrandStyle stores the new one.
                if (brandStyleNeedUpdate && getPreferences(MapStyleCache.this) != null) {
                    getPreferences(MapStyleCache.this).edit().putString("last_brand_style_version", "").apply();
                }
                fetchStyles(!mapStyleNeedUpdate ? null : mapStyleVersion, !brandStyleNeedUpdate ? null : getBrandStyleVersion());
            } else {
                // Nothing to download. Status 4 makes later addMap and startUpdate calls return at
                // once, so the waiting maps are dropped.
                applyStatusTo(MapStyleCache.this, 4);
                synchronized (MapStyleClient.class) {
                    getMaps(MapStyleCache.this).clear();
                }
            }
        }
    }

    public class StyleResultConsumer implements io.reactivex.rxjava3.functions.Consumer<ArrayList<byte[]>> {

        @Override
        public void accept(ArrayList<byte[]> mapContentList) {
            // Runs on the main thread, after StyleFetcher finishes on the IO thread.
            LogM.d("GetMapStyleCache", "get map style from map service success.");
            unsubscribeOf(MapStyleCache.this);
            byte[] mapStyleContent = mapContentList.get(0);
            byte[] brandStyleContent = mapContentList.get(1);
            boolean mapStyleExist = mapStyleContent != null && mapStyleContent.length > 0;
            boolean brandStyleExist = brandStyleContent != null && brandStyleContent.length > 0;
            // With both parts empty, status is reset to 0 without a result notification, which
            // lets a later start try again.
            if (!mapStyleExist && !brandStyleExist) {
                LogM.e("GetMapStyleCache", "get map style from service is not exist!");
                applyStatusTo(MapStyleCache.this, 0);// status -> 0
                return;
            }
            try {
                // Every tracked map's file lock is held while the files are replaced; the finally
                // block releases the locks even if writing or unzipping throws.
                lockMaps(MapStyleCache.this);
                if (mapStyleExist) {
                    // A failed zip write reports result 1 but still lets the brand part go ahead.
                    if (ZipUtils.writeFile(mapStyleContent, getMapStyleZipPath())) {
                        unzipMapStyleOf(MapStyleCache.this);
                    } else {
                        CustomStyleNotifier.getInstance().notifyResult(1);
                    }
                }
                if (brandStyleExist && ZipUtils.writeFile(brandStyleContent, getBrandStyleZipPath())) {
                    unzipBrandStyleOf(MapStyleCache.this);
                }
                LogM.i("GetMapStyleCache", "update default style flag " + isMapStyleUpdated(MapStyleCache.this) + " and update brand style flag " + isBrandStyleUpdated(MapStyleCache.this));
            } finally {
                releaseFileLocksOf(MapStyleCache.this);
            }
            // Each flag keeps its earlier value when its unzip is skipped or fails, because the
            // unzip methods assign it only after a successful unzip.
            if (isMapStyleUpdated(MapStyleCache.this) || isBrandStyleUpdated(MapStyleCache.this)) {// status -> 2
                applyStatusTo(MapStyleCache.this, 2);
            } else {// status -> 0
                applyStatusTo(MapStyleCache.this, 0);
            }
        }
    }

    public class StyleErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Throwable> {

        @Override
        public void accept(Throwable throwable) {
            // Reached only after RetryOnErrorFunction gives up. Status 0 lets start run again.
            unsubscribeOf(MapStyleCache.this);
            applyStatusTo(MapStyleCache.this, 0);  // status -> 0
            CustomStyleNotifier.getInstance().notifyResult(1);
            LogM.e("GetMapStyleCache", "get map style failed and reached the maximum number of retries");
        }
    }

    public class VersionErrorConsumer implements io.reactivex.rxjava3.functions.Consumer<Throwable> {

        @Override
        public void accept(Throwable throwable) {
            // Handles a failed version query. Status 0 lets the next addMap or startUpdate try
            // again.
            unsubscribeOf(MapStyleCache.this);
            applyStatusTo(MapStyleCache.this, 0);  // status -> 0
            CustomStyleNotifier.getInstance().notifyResult(1);
            LogM.e("GetMapStyleCache", "get map style version failed and reached the maximum number of retries");
        }
    }

    public final void unsubscribe() {
        // The field is cleared only when a live subscription is disposed; a handle that is already
        // disposed stays assigned and is skipped on the next call.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
            LogM.d("GetMapStyleCache", "unSubscribe");
        }
    }

    /**
     * Fills each path once. An IOException from getCanonicalPath leaves that path empty and is
     * only logged, so the next call tries it again.
     */
    public final void initDirs() {
        if (TextUtils.isEmpty(mapStyleZipPath)) {
            try {
                setMapStyleZipPath(ContextDataCache.getApplicationContext().getCacheDir().getCanonicalPath() + File.separator + "map-style.zip");
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init zip(s) dir IOException");
            }
        }
        if (TextUtils.isEmpty(mapStyleDir)) {
            try {
                setMapStyleDir(ContextDataCache.getApplicationContext().getFilesDir().getCanonicalPath() + File.separator + "map-style");
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init target dir IOException");
            }
        }
        if (TextUtils.isEmpty(mapStyleTempDir)) {
            try {
                setMapStyleTempDir(ContextDataCache.getApplicationContext().getCacheDir().getCanonicalPath() + File.separator + "map-style-temp");
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init temp dir IOException");
            }
        }
        if (TextUtils.isEmpty(brandStyleZipPath)) {
            try {
                setBrandStyleZipPath(ContextDataCache.getApplicationContext().getCacheDir().getCanonicalPath() + File.separator + "brand-style.zip");
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init zip(b) dir IOException");
            }
        }
        if (TextUtils.isEmpty(brandStyleDir)) {
            try {
                setBrandStyleDir(ContextDataCache.getApplicationContext().getFilesDir().getCanonicalPath() + File.separator + "map-style" + File.separator + "brand");
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init target(b) dir IOException");
            }
        }
        if (TextUtils.isEmpty(brandStyleTempDir)) {
            try {
                setBrandStyleTempDir(ContextDataCache.getApplicationContext().getCacheDir().getCanonicalPath() + File.separator + "brand-style-temp");
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init temp(b) dir IOException");
            }
        }
        if (TextUtils.isEmpty(publicTempDir)) {
            try {
                setPublicTempDir(ContextDataCache.getApplicationContext().getFilesDir().getCanonicalPath() + File.separator + "public-temp");
            } catch (IOException e) {
                LogM.e("GetMapStyleCache", "init public-temp dir IOException");
            }
        }
    }

    /**
     * Calls getFileLock on every non-null tracked map, from last to first, while holding the list
     * monitor so that no map is added or removed during the loop.
     */
    public final void lockMaps() {
        synchronized (MapStyleClient.class) {
            for (int i = maps.size() - 1; i >= 0; i--) {
                HWMap map = maps.get(i);
                if (map != null) {
                    map.getFileLock();
                }
            }
        }
        LogM.d("GetMapStyleCache", "getFileLock finish");
    }

    /**
     * Releases in list order; it pairs with lockMaps through the finally block in
     * StyleResultConsumer.
     */
    public final void releaseFileLocks() {
        synchronized (MapStyleClient.class) {
            for (HWMap map : maps) {
                if (map != null) {
                    map.releaseFileLock();
                }
            }
        }
        LogM.d("GetMapStyleCache", "releaseFileLock finish");
    }

    public final void unzipMapStyle() {
        // Unpacks into the temp dir first, so the installed folder is touched only after a
        // successful unzip.
        if (ZipUtils.unzip(mapStyleZipPath, mapStyleTempDir, true, true)) {
            LogM.d("GetMapStyleCache", "unzip map style files success");
            File zipDir = new File(mapStyleTempDir);
            File mapStyleDirInFile = new File(mapStyleDir);
            File brandStyleDirInFile = new File(brandStyleDir);
            // keep the brand styles aside while the map style folder is replaced
            if (brandStyleDirInFile.exists()) {
                ZipUtils.copyFiles(brandStyleDirInFile, new File(publicTempDir), false);
            }
            ZipUtils.deleteFile(mapStyleDirInFile);
            // True only if the old folder is gone and the copy from the temp dir succeeds; when
            // deletion fails, nothing is copied.
            mapStyleUpdated = !mapStyleDirInFile.exists() && ZipUtils.copyFiles(zipDir, mapStyleDirInFile, true);
            File publicTempDirInFile = new File(publicTempDir);
            // The brand styles are copied back into the new map style folder, because
            // brandStyleDir sits inside it.
            if (publicTempDirInFile.exists()) {
                ZipUtils.copyFiles(publicTempDirInFile, brandStyleDirInFile, false);
            }
            LogM.d("GetMapStyleCache", "update local map style files " + (mapStyleUpdated ? "success" : "failed"));
        } else {
            LogM.e("GetMapStyleCache", "unzip map style failed");
            // A failed unzip reports result 1 and leaves mapStyleUpdated unchanged.
            CustomStyleNotifier.getInstance().notifyResult(1);
        }
    }

    public final void unzipBrandStyle() {
        // Unpacks into the brand temp dir and then replaces brandStyleDir with its contents. The
        // folder is recreated after deletion so the copy has a target.
        if (ZipUtils.unzip(brandStyleZipPath, brandStyleTempDir, true, true)) {
            LogM.d("GetMapStyleCache", "unzip brand style files success");
            File zipDir = new File(brandStyleTempDir);
            File brandStyleDirInFile = new File(brandStyleDir);
            ZipUtils.deleteFile(brandStyleDirInFile);
            if (!brandStyleDirInFile.exists()) {
                boolean mkdirs = brandStyleDirInFile.mkdirs();
                LogM.d("GetMapStyleCache", "mkdirs result " + mkdirs);
            }
            brandStyleUpdated = ZipUtils.copyFiles(zipDir, brandStyleDirInFile, true);
            LogM.d("GetMapStyleCache", "update local brand style files " + (brandStyleUpdated ? "success" : "failed"));
            // Saving the version only on success keeps the preference blank after a failed copy,
            // so the next check downloads the brand style again.
            if (brandStyleUpdated) {
                if (preferences != null) {
                    preferences.edit().putString("last_brand_style_version", brandStyleVersion).apply();
                }
            }
        } else {
            LogM.e("GetMapStyleCache", "unzip brand style failed");
        }
    }

    @Override
    public void loadMapStyle() {
        LogM.d("GetMapStyleCache", "default MapStyle loadMapStyle");
        // Runs through the registration made in start. The maps are notified and the list cleared
        // under the shared monitor, so an addMap during the loop waits for it to finish. Result 0
        // is sent only when the map style changed, not for a brand-only change.
        if (mapStyleUpdated || brandStyleUpdated) {
            synchronized (MapStyleClient.class) {
                notifyMapStyleUpdate();
                maps.clear();
            }
            if (mapStyleUpdated) {
                CustomStyleNotifier.getInstance().notifyResult(0);
            }
        }
    }

    /**
     * The caller must hold the MapStyleClient monitor, as loadMapStyle does, because this loop
     * reads maps without locking.
     */
    public final void notifyMapStyleUpdate() {
        for (int i = maps.size() - 1; i >= 0; i--) {
            HWMap map = maps.get(i);
            if (map != null) {
                map.onUpdateMapStyle();
            }
        }
        LogM.d("GetMapStyleCache", "onUpdateMapStyle finish");
    }

    public static String getMapStyleZipPath() {
        return mapStyleZipPath;
    }

    public static String getBrandStyleZipPath() {
        return brandStyleZipPath;
    }

    public static void setPublicTempDir(String publicTempD) {
        MapStyleCache.publicTempDir = publicTempD;
    }
    public static void setMapStyleDir(String mapStyleD) {
        MapStyleCache.mapStyleDir = mapStyleD;
    }
    public static void setMapStyleTempDir(String mapStyleTempD) {
        MapStyleCache.mapStyleTempDir = mapStyleTempD;
    }
    public static void setMapStyleZipPath(String mapStyleZipP) {
        MapStyleCache.mapStyleZipPath = mapStyleZipP;
    }

    public static void setBrandStyleDir(String brandStyleD) {
        MapStyleCache.brandStyleDir = brandStyleD;
    }

    public static void setBrandStyleTempDir(String brandStyleTempD) {
        MapStyleCache.brandStyleTempDir = brandStyleTempD;
    }

    public static void setBrandStyleZipPath(String brandStyleZipP) {
        MapStyleCache.brandStyleZipPath = brandStyleZipP;
    }

    /**
     * Returns its argument as well as storing it.
     */
    public static String setBrandStyleVersion(String brandStyleV) {
        MapStyleCache.brandStyleVersion = brandStyleV;
        return brandStyleV;
    }

    public static String getBrandStyleVersion() {
        return brandStyleVersion;
    }

    public static String getMapStyleDir() {
        return mapStyleDir;
    }

    /**
     * This and the static helpers below reach instance members through an explicit instance; the
     * inner consumer classes pass MapStyleCache.this to them.
     */
    public static boolean isMapStyleUpdated(MapStyleCache mapStyleCache) {
        return mapStyleCache.mapStyleUpdated;
    }

    public static boolean isBrandStyleUpdated(MapStyleCache mapStyleCache) {
        return mapStyleCache.brandStyleUpdated;
    }

    public static void unzipMapStyleOf(MapStyleCache mapStyleCache) {
        mapStyleCache.unzipMapStyle();
    }

    public static void unzipBrandStyleOf(MapStyleCache mapStyleCache) {
        mapStyleCache.unzipBrandStyle();
    }

    public static void releaseFileLocksOf(MapStyleCache mapStyleCache) {
        mapStyleCache.releaseFileLocks();
    }

    public static void unsubscribeOf(MapStyleCache mapStyleCache) {
        mapStyleCache.unsubscribe();
    }

    public static void requestStyles(MapStyleCache mapStyleCache, String mapStyleHash, String brandStyleHash) {
        mapStyleCache.fetchStyles(mapStyleHash, brandStyleHash);
    }

    public static SharedPreferences getPreferences(MapStyleCache mapStyleCache) {
        return mapStyleCache.preferences;
    }

    public static List<HWMap> getMaps(MapStyleCache mapStyleCache) {
        return mapStyleCache.maps;
    }

    /**
     * Same as updateStatus but returns the value; it fires no status-change notification.
     */
    public static int setStatus(int newStatus) {
        status = newStatus;
        return newStatus;
    }

    public static void applyStatusTo(MapStyleCache mapStyleCache, int newStatus) {
        mapStyleCache.applyStatus(newStatus);
    }

    public static void lockMaps(MapStyleCache mapStyleCache) {
        mapStyleCache.lockMaps();
    }
}
