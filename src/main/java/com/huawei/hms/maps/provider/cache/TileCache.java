/*
 * Builds tile requests from the engine's MapParams keys and sends or cancels them through
 * TileClient, stamping each request with a data version held in static fields. A constructor call
 * made while no query is marked started begins one asynchronous version query under a
 * double-checked lock. The response consumer copies each valid version into the statics; a failure
 * clears the started flag so a later construction queries again. TileRequestProcessor is the
 * listener the map engine calls: it rejects requests on service version, missing versions,
 * shielding or permission, routes layer "5" to a registered client listener when one exists, and
 * otherwise answers the engine callback with the server response.
 */
package com.huawei.hms.maps.provider.cache;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.maps.MapParams;
import com.huawei.hms.maps.NamedTimestamp;
import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.consts.ClientErrorCodes;
import com.huawei.hms.maps.foundation.logpush.LogPushClient;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDto;
import com.huawei.hms.maps.foundation.utils.AuthStore;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtils;
import com.huawei.hms.maps.foundation.utils.ServiceVersionUtils;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;
import com.huawei.hms.maps.provider.client.tile.TileClient;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileResponseDTO;
import com.huawei.hms.maps.provider.client.tile.dto.LevelTile;
import com.huawei.hms.maps.provider.consts.ProviderConsts;
import com.huawei.hms.maps.provider.util.MapInstanceHolder;
import com.huawei.hms.maps.provider.util.LayerUtils;
import com.huawei.hms.maps.provider.util.TileProviderManager;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.map.mapapi.HWMap;

import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TileCache {

    private static final String TAG = "TileCache";

    /**
     * Version strings shared by every instance; volatile so a value written by the version-query
     * consumer is visible to threads that build requests afterwards.
     */
    public static volatile String tileVersion;

    public static volatile String terrainRgbVersion;

    public static volatile String landmarkVersion;

    public static volatile String indoorVersion;

    /**
     * Subscription of the running version query; disposeVersionQuery disposes and clears it before
     * a new query subscribes and after each result or error.
     */
    public static Disposable versionDisposable;

    /**
     * The query flag , whether query version already
     */
    public static volatile boolean versionQueryInitialized = false;

    /**
     * Monitor for the double-checked start in the constructor, so concurrent constructions
     * subscribe at most one query.
     */
    public static final Object lock = new Object();

    /**
     * Whether already logged permission error
     */
    public volatile boolean permissionErrorLogged = false;

    /**
     * Constructor method
     */
    public TileCache() {
        // The unsynchronized read skips the lock once a query has started; the second read inside
        // the lock stops two threads that both saw false from subscribing twice.
        if (!versionQueryInitialized) {
            synchronized (lock) {
                if (!versionQueryInitialized) {
                    // Any leftover subscription is disposed before the field is replaced, so only
                    // one query stays subscribed.
                    disposeVersionQuery();
                    setVersionDisposable(TileVersionQuery.queryDataVersion().subscribe(new TileVersionResponseConsumer(), new TileVersionErrorConsumer()));
                    // Set right after subscribing, not when the result arrives; the failure paths
                    // set it back to false so the next TileCache construction queries again.
                    setVersionQueryInitialized(true);
                }
            }
        }
    }

    /**
     * Inner (non-static) so it can call applyVersionResponse on its TileCache. A non-ok return
     * code leaves every version unchanged and re-arms the query; an ok code applies the versions.
     * Both paths dispose the subscription.
     */
    public class TileVersionResponseConsumer implements Consumer<QueryDataVersionResponseDTO> {
        @Override
        public void accept(QueryDataVersionResponseDTO response) {
            final String returnCode = response.getReturnCode();
            if (!ApiStatusCodes.ok.matches(returnCode)) {
                LogM.e(TAG, "query data version failed. returnCode : " + returnCode
                        + " , returnDesc : " + response.getReturnDesc());
                setVersionQueryInitialized(false);
                completeVersionQuery();
                return;
            }
            // apply version in response
            applyVersionResponse(response);
            // Query return, cancel query
            LogM.i(TAG, "get data version success. tileVersion : " + getTileVersion());
            completeVersionQuery();
        }
    }

    /**
     * Error path of the version query: existing versions are kept, the next constructor is allowed
     * to query again, and the subscription is disposed.
     */
    public static class TileVersionErrorConsumer implements Consumer<Throwable> {
        @Override
        public void accept(Throwable throwable) {
            LogM.e(TAG, "query mapDataVersion failed!");
            setVersionQueryInitialized(false);
            // cancel query
            completeVersionQuery();
        }
    }

    public static void completeVersionQuery() {
        disposeVersionQuery();
    }

    public static String getIndoorVersion() {
        return indoorVersion;
    }

    public static String getTerrainRgbVersion() {
        return terrainRgbVersion;
    }

    /**
     * cancelTileRequest uses the same check, so cancels are skipped in exactly the cases where
     * requestTile answers 403.
     */
    public final boolean hasPermission() {
        final String authResult = AuthStore.getAuthResult();
        // Tiles may be requested on success, on an empty result or while the result is still pending
        return ApiStatusCodes.ok.matches(authResult)
                || "".equals(authResult)
                || ClientErrorCodes.waitingAuthResult.matches(authResult);
    }

    public static String getTileVersion() {
        return tileVersion;
    }

    /**
     * Every path first sets the tile type to the key's whole layers string. For layer "9" only
     * preview fields are filled and the method returns early, so no tile version or coordinates
     * are set; zoom, width and height come from the key's min zoom, max zoom and bearing.
     */
    public static void fillTileRequest(GetTileRequestDTO request, MapParams mapKey) {
        request.setTileType(mapKey.getLayers());
        LogM.d(TAG, request.getTileType());
        // Preview tile request
        if ("9".equals(mapKey.getLayers())) {
            request.setZoom(mapKey.getMinZoom());
            request.setWidth(mapKey.getMaxZoom());
            request.setHeight(mapKey.getBearing());
            // Location is sent as "latitude,longitude" text, e.g. 39.9 and 116.4 give
            // "39.9,116.4".
            request.setLocation(mapKey.getLatitude() + "," + mapKey.getLongitude());
            request.setStyleId(MapInstanceHolder.getInstance().getStyleId());
            request.setPreviewId(MapInstanceHolder.getInstance().getStyleParams());
            request.setLanguage(mapKey.getLanguage());
            // Fixed scale of 2 for every preview request.
            request.setScale(2);
            // The terrain map requests the TERRAIN map type
            if ("terrain".equals(mapKey.getMapType())) {
                request.setMapType("TERRAIN");
            }

            return;
        }
        String tileVersion = getTileVersion();
        // Starts from the base tile version and overrides it for three layers: "10" takes the
        // indoor version, "25" the terrain RGB version, "23" the landmark version; any other
        // string, including a comma list such as "1,4", keeps the base one. Versions are read once
        // per call, so a version applied later only affects later requests.
        switch (mapKey.getLayers()) {
            case "10":
                tileVersion = getIndoorVersion();
                break;
            case "25":
                tileVersion = getTerrainRgbVersion();
                break;
            case "23":
                tileVersion = landmarkVersion;
                break;
            default:
                break;
        }
        // The request's X, Y and Z are taken from the key's revision, version and scale getters;
        // the shielding log lines in TileRequestProcessor print the same three values as the tile
        // id.
        request.setX(mapKey.getRevision());
        request.setY(mapKey.getVersion());
        request.setZ(mapKey.getScale());
        request.setLanguage(mapKey.getLanguage());
        request.setP(mapKey.getCountry());
        // Stamped at fill time, so a request rebuilt for cancellation carries the moment of the
        // cancel, not of the original request.
        request.setStartTime(System.currentTimeMillis());
        request.setTileVersion(tileVersion);
        request.setDataKey(mapKey.getAttribution());
        // Sent as 1 or 0; isPublicTile can be true only for layer "90".
        request.setIsPublic(isPublicTile(mapKey) ? 1 : 0);
        // Layer "6" replaces the scale with the key's style id only when it is positive; zero or a
        // negative id leaves the request's default scale.
        if ("6".equals(mapKey.getLayers()) && mapKey.getStyleId() > 0) {
            request.setScale(mapKey.getStyleId());
        }
        // Only layers "8" and "27" carry the key's region in the encryption field.
        if ("8".equals(mapKey.getLayers())
                || "27".equals(mapKey.getLayers())) {
            request.setEncryption(mapKey.getRegion());
        }
    }

    /**
     * The attribution is split at the first comma only and just the part before it is checked,
     * e.g. "abc,def,ghi" checks "abc"; an attribution without a comma is checked whole.
     */
    public static boolean isPublicTile(MapParams mapkey) {
        if (!"90".equals(mapkey.getLayers())) {
            return false;
        }
        String[] dataKeys = mapkey.getAttribution().split(",", 2);
        return LayerUtils.isPublicDataKey(dataKeys[0]);
    }

    /**
     * Returns true as soon as any comma-separated entry is exactly "1", "2", "3", "4" or "20";
     * "5,20" is true, while "12" is false because entries are compared whole, not by prefix.
     */
    public static boolean isSpecialTileType(MapParams mapKey) {
        final String layersString = mapKey.getLayers();
        String[] layers = layersString.split(",");
        boolean containWeatherLandmark = false;
        for (String layer : layers) {
            boolean containAirQualityLabel = layer.equals("1") || layer.equals("2") || layer.equals("3");
            boolean containWeatherLabel = layer.equals("4") || layer.equals("20");
            if (containAirQualityLabel || containWeatherLabel) {
                containWeatherLandmark = true;
                break;
            }
        }
        return containWeatherLandmark;
    }

    /**
     * Requesting vector/raster tiles from the server
     */
    public GetTileResponseDTO requestTile(MapParams mapKey) {
        // Returned only on the denied path; when permission holds, the response built by
        // TileClient is returned instead.
        GetTileResponseDTO responseDTO = new GetTileResponseDTO();

        // if do not has permission , return
        if (!hasPermission()) {
            // The denial is logged once per TileCache instance; later denied requests get the same
            // 403 response without a log line.
            if (!permissionErrorLogged) {
                LogM.e(TAG, "startUrlRequest Identity fail, do not has permission get tile. authResult :" + AuthStore.getAuthResult());
                permissionErrorLogged = true;
            }
            // The 403 set below is the code onTileRequest passes to the engine through
            // callback.onFailure.
            responseDTO.updateReturnInfo(ApiStatusCodes.requestDeniedByPolicy);
            responseDTO.setHttpCode(403);
            return responseDTO;
        }

        // fill tile request
        GetTileRequestDTO request = new GetTileRequestDTO();
        fillTileRequest(request, mapKey);
        // return
        return TileClient.requestTile(request);
    }

    /**
     * TileRequestProcessor combines this with TileProviderManager.isTileShielded; a tile is
     * dropped only when both are true.
     */
    public static boolean isShieldedTile(MapParams mapKey) {
        return isSpecialTileType(mapKey);
    }

    /**
     * Cancel the vector/raster tile request
     */
    public void cancelTileRequest(MapParams mapKey) {
        // No cancel is sent without permission or when no CDN address is cached; the address is
        // only checked for null, not passed on.
        if (!hasPermission()) {
            LogM.e(TAG, "cancelUrlRequest Identity fail :" + AuthStore.getAuthResult());
            return;
        }
        String cdnAddress = GrsCache.fetchCdnAddress();
        if (cdnAddress == null) {
            LogM.e(TAG, "cdnaddress is null ");
            return;
        }

        // Rebuilt from the key with fillTileRequest, as requestTile does, so the cancel carries
        // the same type, coordinates and version fields as the request as long as the versions
        // have not changed in between.
        GetTileRequestDTO request = new GetTileRequestDTO();
        fillTileRequest(request, mapKey);
        TileClient.cancelTile(request);
    }

    public static void setLandmarkVersion(String version) {
        landmarkVersion = version;
    }

    public static void setTerrainRgbVersion(String terrainRgb) {
        terrainRgbVersion = terrainRgb;
    }

    public static void setTileVersion(String version) {
        tileVersion = version;
    }

    public static void setVersionQueryInitialized(boolean initialized) {
        versionQueryInitialized = initialized;
    }

    public static void setIndoorVersion(String indoorVersion) {
         TileCache.indoorVersion = indoorVersion;
    }

    /**
     * Null, empty and "0" all count as missing, so such values in a response never overwrite a
     * version already held.
     */
    public final boolean isValidVersion(String version) {
         if (TextUtils.isEmpty(version) || version.equals("0")) {
             return false;
        }
        return true;
    }

    /**
     * Each of the four versions is updated independently: an invalid one keeps the current value
     * and both are logged, e.g. a response with tile version "0" and indoor version "5" changes
     * only the indoor version.
     */
    public final void applyVersionResponse(final QueryDataVersionResponseDTO response) {
        final String tileVersionInResponse = response.getVmpTileVersion();
        if (isValidVersion(tileVersionInResponse)) {
            setTileVersion(tileVersionInResponse);
        } else {
            LogM.w(TAG, "tileVersion in response is invalid ," + "using current tileVersion. current : "
                            + tileVersion + " , in response :" + tileVersionInResponse);
        }

        final String terrainRgbInResponse = response.getTerrainRgbVersion();
        if (isValidVersion(terrainRgbInResponse)) {
            setTerrainRgbVersion(terrainRgbInResponse);
        } else {
            LogM.w(TAG, "terrainRgbVersion in response is invalid ,"
                            + "using current terrainRgbVersion. current : " + terrainRgbVersion
                            + " , in response :" + terrainRgbInResponse);
        }

        final String landmarkInResponse = response.getLandmarkVersion();
        if (isValidVersion(landmarkInResponse)) {
            setLandmarkVersion(landmarkInResponse);
        } else {
            LogM.w(TAG, "landmarkVersion in response is invalid ,"
                            + "using current landmarkVersion. current : " + landmarkVersion
                            + " , in response :" + landmarkInResponse);
        }

        final String indoorInResponse = response.getIndoorVersion();
        if (isValidVersion(indoorInResponse)) {
            setIndoorVersion(indoorInResponse);
        } else {
            LogM.w(TAG, "indoorVersion in response is invalid ,"
                    + "using current indoorVersion. current : " + indoorVersion
                    + " , in response :" + indoorInResponse);
        }
    }

    /**
     * Does nothing when there is no subscription or it is already disposed; otherwise disposes it
     * and clears the field.
     */
    public static void disposeVersionQuery() {
        if (versionDisposable != null && !versionDisposable.isDisposed()) {
            versionDisposable.dispose();
            setVersionDisposable(null);
            LogM.d(TAG, "tileVersionCallable unSubscribe");
        }
    }

    public static void setVersionDisposable(Disposable disposable) {
        versionDisposable = disposable;
    }

    /**
     * Listener handed to the map engine for tile requests, cancels, error reports and level-tile
     * change requests; it uses the given TileCache for permission checks, server requests and
     * cancels.
     */
    public static class TileRequestProcessor implements HWMap.UrlRequestListener, HWMap.OnErrorReportListener,
            HWMap.UrlCancelListener, HWMap.VmpChangedRequestListener {

        /**
         * Refused with 403 when ServiceVersionUtils.isV2() is false; matching is on the whole
         * layers string, so a comma list containing one of these codes is not refused.
         */
        public static final List unsupportedTileTypes = new ArrayList<>(Arrays.asList("25", "23", "6", "27", "9", "10"));

        /**
         * Six fixed threads and an unbounded queue: onTileRequestAsync never blocks or gets a
         * rejection, extra requests simply wait, and the 30-second keep-alive has no effect since
         * core and maximum sizes are equal.
         */
        public final ThreadPoolExecutor executor = new ThreadPoolExecutor(6, 6, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

        public TileCache tileCache;

        public TileRequestProcessor(TileCache tileCache) {
            this.tileCache = tileCache;
        }

        /**
         * Layer "5" cancels go to the client's registered listener only when one exists; without a
         * listener they fall through to the server cancel like any other layer.
         */
        @Override
        public void onTileCanceled(MapParams mapKey) {
            // if request from client
            if (mapKey.getLayers().equals("5") && TileProviderManager.getTileRequestListener() != null) {
                //cancel tile
                GetTileRequestDTO request = new GetTileRequestDTO();
                fillTileRequest(request, mapKey);

                TileProviderManager.getTileRequestListener().cancelTile(request);
                return;
            }
            // else cancel the server request
            tileCache.cancelTileRequest(mapKey);
        }

        /**
         * First-tile-loaded statuses are ignored; map-loaded and delayed-loaded statuses notify
         * AuthStore of a load; every other status is logged and pushed as an error trace, and only
         * network-timeout, tile-parse, traffic-tile-parse, gesture-break and font-library statuses
         * also mark the load as failed.
         */
        @Override
        public void onErrorReport(int status, String errorMsg) {
            // The int status is turned into text because the ProviderConsts matchers compare code
            // strings.
            String statusStr = String.valueOf(status);
            if (ProviderConsts.MAP_FIRST_TILE_LOADED.matches(statusStr)) {
                return;
            }

            if (ProviderConsts.MAP_FIRST_LOADED.matches(statusStr) || ProviderConsts.MAP_LOADED_DELAY_REPORT.matches(statusStr)) {
                LogM.d(TAG, " tile parse callback , status is " + status);
                AuthStore.onMapLoaded();
            } else {
                LogM.i(TAG, " tile parse callback , error report. status is " + status);

                final boolean networkTimeoutFailed = ProviderConsts.MAP_NETWORK_TIMEOUT_FAILED.matches(statusStr);
                final boolean parseTileFailed = ProviderConsts.PARSE_TILE_FAILED.matches(statusStr);
                final boolean parseTrafficTileFailed = ProviderConsts.PARSE_TRAFFIC_TILE_FAILED.matches(statusStr);
                final boolean parseFailed = networkTimeoutFailed || parseTileFailed || parseTrafficTileFailed;
                final boolean mapGestureBreakFailed = ProviderConsts.MAP_GESTURE_BREAK_FAILED.matches(statusStr);
                final boolean glyphFailed = ProviderConsts.MATCH_FONT_LIBRARY_FAILED.matches(statusStr);
                final boolean reportFailed = glyphFailed || mapGestureBreakFailed;

                if (parseFailed || reportFailed) {
                    AuthStore.onMapLoadFailed();
                }

                // Every status reaching this branch, whether or not it marked a failure, is
                // reported with the engine message, device model and Android release.
                ErrorTraceLogDto errorTraceLogDto = new ErrorTraceLogDto();
                errorTraceLogDto.setScenario("RIEMANN_ENGINE_ERROR");
                errorTraceLogDto.setTaggedExtra01("ErrorCode", ProviderConsts.getByCode(status).toString());
                errorTraceLogDto.setTaggedExtra02("ErrorDesc", errorMsg);
                errorTraceLogDto.setTaggedExtra03("DeviceModel", DeviceInfoUtils.getDeviceModel());
                errorTraceLogDto.setTaggedExtra04("AndroidVersion", Build.VERSION.RELEASE);
                errorTraceLogDto.setMessage(errorMsg);
                LogPushClient.report(errorTraceLogDto);
            }
        }

        /**
         * Returns true at once; a pool thread later runs onTileRequest, which answers the
         * callback, and its return value is discarded.
         */
        @Override
        public boolean onTileRequestAsync(MapParams mapKey, HWMap.TileResponseCallback callback) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    onTileRequest(mapKey, callback);
                }
            });
            return true;
        }

        /**
         * Runs on the caller's thread. Fails with -1 on a v1 service, an empty base tile version
         * or an empty list; otherwise one request carries every list entry. Returns true only when
         * callback.onResponse was called.
         */
        @Override
        public boolean onVmpChangedRequest(List list, HWMap.TileResponseCallback callback) {
            LogM.i(TAG, "send vmp changed request.");
            if (!ServiceVersionUtils.isV2()) {
                LogM.e(TAG, "get vmp is using v1.");
                callback.onFailure(-1);
                return false;
            }
            if (TextUtils.isEmpty(getTileVersion())) {
                LogM.e(TAG, "get vmp tileVersion is null.");
                callback.onFailure(-1);
                return false;
            }
            if (list == null || list.size() == 0) {
                LogM.e(TAG, "get vmp VmpChangedRequestBean list is null.");
                callback.onFailure(-1);
                return false;
            }
            GetTileRequestDTO tileRequestDTO = buildLevelTileRequest(list);
            GetTileResponseDTO response = TileClient.requestTile(tileRequestDTO);
            if (response == null) {
                LogM.e(TAG, "get vmp changed response from server is null");
                callback.onFailure(-1);
                return false;
            }
            // A 200 with null content counts as a failure, so the engine never receives null bytes
            // from this path.
            if (response.getHttpCode() == 200 && response.getTileContent() != null) {
                LogM.i(TAG, "get vmp changed response from server success");
                callback.onResponse(response.getTileContent(), 200);
                return true;
            } else {
                callback.onFailure(-1);
                return false;
            }
        }

        /**
         * Each entry must be a NamedTimestamp or the cast throws ClassCastException; its name
         * becomes the level tile id and its timestamp, as decimal text, the last data version,
         * e.g. 1700 gives "1700". No other request fields are set.
         */
        public final GetTileRequestDTO buildLevelTileRequest(List list) {
            GetTileRequestDTO getTileRequestDTO = new GetTileRequestDTO();
            List<LevelTile> levelTileList = new ArrayList<>();
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                NamedTimestamp namedTimestamp = (NamedTimestamp) iterator.next();
                LevelTile levelTile = new LevelTile();
                levelTile.setLevelTileId(namedTimestamp.getName());
                levelTile.setLastDataVersion(String.valueOf(namedTimestamp.getTimestamp()));
                levelTileList.add(levelTile);
            }
            getTileRequestDTO.setLevelTiles(levelTileList);
            return getTileRequestDTO;
        }

        /**
         * Checks run in order: unsupported layer on a v1 service, missing indoor or terrain RGB
         * version, then shielding; each fails with 403 before any network call. Otherwise the
         * server is asked and shielding is checked again, so a tile shielded while its request was
         * in flight is reported as 403 even if it downloaded.
         */
        @Override
        public boolean onTileRequest(MapParams mapKey, HWMap.TileResponseCallback callback) {
            if (!ServiceVersionUtils.isV2() && unsupportedTileTypes.contains(mapKey.getLayers())) {
                LogM.d(TAG, "Unsupported tile type.");
                callback.onFailure(403);
                return false;
            }
            if (checkVersionEmpty(mapKey.getLayers())) {
                LogM.d(TAG, "dateVersion is empty, cancel current request.");
                callback.onFailure(403);
                return false;
            }
            LogM.d(TAG, "tile to be shielded " + mapKey.getRevision() + "_" + mapKey.getVersion() + "_" + (int) mapKey.getScale());
            // Both must hold; isShieldedTile looks only at the layers, so a key with layers "4" is
            // dropped only when TileProviderManager also marks it shielded.
            final boolean canShielding = TileProviderManager.isTileShielded(mapKey) && isShieldedTile(mapKey);
            if (canShielding) {
                LogM.d(TAG, "tile shielded " + mapKey.getRevision() + "_" + mapKey.getVersion() + "_" + (int) mapKey.getScale());
                callback.onFailure(403);
                return false;
            }

            GetTileRequestDTO request = new GetTileRequestDTO();
            prepareTileRequest(request, mapKey);
            // if request from client
            if (request.getTileType().equals("5") && TileProviderManager.getTileRequestListener() != null) {
                // The listener's own return value is returned directly and the wrapper forwards
                // its bytes, codes and failures to the engine callback unchanged; the server is
                // not asked.
                return TileProviderManager.getTileRequestListener().getTile(
                        request,
                        new TileProviderManager.TileRequestCallback() {
                            @Override
                            public void onResponse(byte[] data, int reqCode) {
                                LogM.w(TAG, "tile got from 3rd " + data.length);
                                callback.onResponse(data, reqCode);
                            }

                            @Override
                            public void onFailure(int errCode) {
                                callback.onFailure(errCode);
                            }
                        }
                );
            }

            // else request from the server
            GetTileResponseDTO responseDTO = tileCache.requestTile(mapKey);
            // This is the 403 from the denied path when permission is missing, otherwise the code
            // TileClient returned.
            int httpCode = responseDTO.getHttpCode();
            final boolean cancelShielding = TileProviderManager.isTileShielded(mapKey) && isShieldedTile(mapKey);
            if (cancelShielding) {
                LogM.w(TAG, "tile shielded at end " + mapKey.getRevision() + "_" + mapKey.getVersion() + "_" + (int) mapKey.getScale());
                callback.onFailure(403);
                return false;
            }
            // Only 200 counts as success; any other code, including other 2xx codes, goes to
            // onFailure as is.
            if (200 == httpCode) {
                callback.onResponse(responseDTO.getTileContent(), httpCode);
                return true;
            }
            LogM.i(TAG, "step3-3:" + httpCode);
            callback.onFailure(httpCode);
            return false;
        }

        private static void prepareTileRequest(GetTileRequestDTO request, MapParams mapKey) {
            fillTileRequest(request, mapKey);
        }

        /**
         * True only for layer "10" without an indoor version or "25" without a terrain RGB
         * version; other layers are sent even when the base tile version is still empty.
         */
        public final boolean checkVersionEmpty(String layers) {
            // if request indoor tile and indoor version is empty
            if (layers.equals("10") && TextUtils.isEmpty(getIndoorVersion())) {
                LogM.d(TAG, "indoorVersion is empty.");
                return true;
            }

            // if request terrain rgb tile and terrain rgb version is empty
            if (layers.equals("25")
                    && TextUtils.isEmpty(getTerrainRgbVersion())) {
                LogM.d(TAG, "terrainRgbVersion is empty.");
                return true;
            }
            return false;
        }
    }
}
