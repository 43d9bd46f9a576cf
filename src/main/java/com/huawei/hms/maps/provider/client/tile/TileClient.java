/*
 * Fetches map tiles over HTTP and lets callers cancel them. resolveRequestType maps each
 * GetTileRequestDTO to an ApiDescriptor by tile type. buildServiceUrl and addHeaders then turn GRS
 * cached addresses and request fields into a URL, query parameters and extra params, and
 * createExecutor runs the call that fills a GetTileResponseDTO. Each Submit made in createSubmit
 * is stored in the static submitsByUrl map, keyed by the built URL, so cancelAll and cancelRequest
 * can reach it; fetchTileResponse removes the entry when the request ends. On failure, pushLog
 * sends an aggregate log tagged with the tile coordinates, and vector tile responses with headers
 * also send a CDN log whose cache-hit flag comes from provider-specific headers.
 */
package com.huawei.hms.maps.provider.client.tile;

import android.os.Build;
import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.cache.SysParamCache;
import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.consts.ClientErrorCodes;
import com.huawei.hms.maps.foundation.dto.ApiDescriptor;
import com.huawei.hms.maps.foundation.logpush.BiLogPusher;
import com.huawei.hms.maps.foundation.logpush.CdnLogPusher;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDto;
import com.huawei.hms.maps.foundation.logpush.dto.AggregateAccessTraceLogDto;
import com.huawei.hms.maps.foundation.logpush.dto.CdnAccessTraceLogDto;
import com.huawei.hms.maps.foundation.utils.CountryUtils;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtils;
import com.huawei.hms.maps.foundation.utils.HeaderUtils;
import com.huawei.hms.maps.foundation.utils.LevelTileUtils;
import com.huawei.hms.maps.foundation.utils.SdkVersionUtils;
import com.huawei.hms.maps.foundation.utils.ServiceVersionUtils;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileResponseDTO;
import com.huawei.hms.maps.provider.util.CustomViewUtils;
import com.huawei.hms.maps.provider.util.LayerUtils;
import com.huawei.hms.maps.provider.util.ProviderInfoUtils;
import com.huawei.hms.maps.provider.util.TaskScheduler;
import com.huawei.hms.maps.provider.util.TileCacheUtils;
import com.huawei.hms.maps.provider.util.TileLogUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
* 描述服务网络访问的类
*/
public class TileClient extends AbstractRequestClient {
    /** 用于保存所有发出的Request请求 */
    public static ConcurrentHashMap<String, Submit> submitsByUrl = new ConcurrentHashMap<>();

    /**
     * Called by cancelAll after every stored submit is cancelled and the registry cleared, and
     * before the delayed clearing of CDN addresses is scheduled.
     */
    public interface CancelCallback {
        void onCancel();
    }

    /**
     * The single shared TileClient is created when this holder class is first loaded, so both
     * getInstance methods return the same object and share one submitsByUrl registry.
     */
    public abstract static class InstanceHolder {
        public static final TileClient INSTANCE = new TileClient();

        public static TileClient getInstance() {
            return INSTANCE;
        }
    }

    public static TileClient getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取地图请求
     *
     * @param request 请求获取地图数据
     * @return 获取地图响应
     */
    public static GetTileResponseDTO requestTile(GetTileRequestDTO request) {
        // Static entry point that delegates to the shared instance; the call blocks until the
        // executor's task returns the filled response.
        return getInstance().fetchTileResponse(request);
    }

    /**
     * 取消全部地图请求
     */
    public static void cancelAll(CancelCallback callback) {
        // Only NullPointerException is caught. If callback is null, the registry has already been
        // cleared, but the scheduled clearing of CDN addresses is skipped.
        try {
            // The ConcurrentHashMap key view is weakly consistent, so entries that concurrent
            // fetches add or remove during the loop may or may not be visited.
            for (String urlKey : submitsByUrl.keySet()) {
                LogM.i("TileClient", "cancel tile request url is:" + urlKey);
                Submit submit = (Submit) (submitsByUrl.get(urlKey));
                // get can return null when a finishing fetch removed the key after iteration
                // reached it, hence the check.
                if (submit != null) {
                    submit.cancel();
                }
            }
            submitsByUrl.clear();
            callback.onCancel();
            // Cached CDN addresses are cleared 2000 ms later through TaskScheduler rather than at
            // once.
            TaskScheduler.schedule(GrsCache::clearCdnAddresses, 2000L);
        } catch (NullPointerException e) {
            LogM.e("TileClient", "Error occur when cancel tile.");
        }
    }

    /**
     * 根据请求取消对应的地图请求
     */
    public static void cancelTile(GetTileRequestDTO request) {
        getInstance().cancelRequest(request);
    }

    /**
     * Rebuilds the lookup key the way a fetch does: resolve the API, build the service URL, add
     * headers, prepare the client, then buildUrl. The key matches only if these steps leave the
     * context as it was when the submit was stored; a changed political view, for example, gives a
     * different key and nothing is cancelled. buildServiceUrl may block for up to about 800 ms
     * here while waiting for a vector tile address.
     */
    public final void cancelRequest(GetTileRequestDTO domain) {
        try {
            ApiDescriptor api = resolveRequestType(domain);
            RequestContext context = new RequestContext(api, domain);
            buildServiceUrl(context);
            addHeaders(context);
            if (context.getUrl() != null) {
                prepareClient(context);
                String uri = context.buildUrl();
                // A missing key is not an error: the request may already have finished and been
                // removed in fetchTileResponse's finally block.
                Submit submit = (Submit) (submitsByUrl.get(uri));
                if (submit != null) {
                    submit.cancel();
                    submitsByUrl.remove(uri);
                }
            }
        } catch (MalformedURLException | ClientException | NullPointerException e) {
            LogM.e("TileClient", "Error occur when cancel tile.");
        }
    }

    /**
     * 根据瓦片请求格式选择对应的后台接口
     *
     * @param domain 封装请求需要的所有参数
     * @return ApiDescriptor 接口对应的描述信息，请求的url中会使用
     */
    public final ApiDescriptor resolveRequestType(GetTileRequestDTO domain) {
        // Tile types are compared as strings against the numeric codes first; only when none of
        // those matches do the tile-version and level-tile checks pick among the three vector
        // APIs. A null domain throws NullPointerException here, and callers such as cancelRequest
        // catch it.
        if ("9".equals(domain.getTileType())) {
            return ApiConstants.staticMapApi;
        } else if ("8".equals(domain.getTileType())) {
            return ApiConstants.trafficTileApi;
        } else if ("27".equals(domain.getTileType())) {
            return ApiConstants.traffic4kTileApi;
        } else if ("6".equals(domain.getTileType())) {
            return ApiConstants.terrainTileApi;
        } else if ("90".equals(domain.getTileType())) {
            return ApiConstants.layerTileApi;
        } else if ("10".equals(domain.getTileType())) {
            return ApiConstants.indoorTileApi;
        } else if ("25".equals(domain.getTileType())) {
            return ApiConstants.terrain3dTileApi;
        } else if ("23".equals(domain.getTileType())) {
            return ApiConstants.landmark3dTileApi;
        } else if (!TextUtils.isEmpty(domain.getTileVersion()) && ServiceVersionUtils.getServiceVersion()) {
            return ApiConstants.vmpTileDisplayApi;
        } else if (domain.getLevelTiles() != null && domain.getLevelTiles().size() > 0) {
            return ApiConstants.changedVmpApi;
        }
        return ApiConstants.vmpTileApi;
    }

    /**
     * Returns the same responseDTO instance that the lambda fills. Error info starts as ok and is
     * overwritten only on failure; pushLog later reads that value to choose between base logging
     * and the aggregate failure log.
     */
    public final GetTileResponseDTO fetchTileResponse(GetTileRequestDTO domain) {
        final GetTileResponseDTO responseDTO = new GetTileResponseDTO();
        ApiDescriptor api = resolveRequestType(domain);
        final RequestContext requestContext = new RequestContext(api, domain);
        requestContext.setErrorInfo(ApiStatusCodes.ok);
        return createExecutor(requestContext).execute(() -> {
            Response response = null;
            try {
                // On success the body becomes the tile content, and 200 is recorded as the HTTP
                // code rather than being read from the response.
                response = executeRequest(requestContext);
                responseDTO.setTileContent(readBody(response));
                responseDTO.updateReturnInfo(ApiStatusCodes.ok);
                responseDTO.setHttpCode(200);
                // Only plain and display vector tiles are written to the tile cache, using the
                // request payload as the cache input.
                if (ApiConstants.vmpTileApi.equals(requestContext.getApiDescriptor()) || ApiConstants.vmpTileDisplayApi.equals(requestContext.getApiDescriptor())) {
                    TileCacheUtils.saveTileCache((GetTileRequestDTO) requestContext.getPayload());
                }
                // Layer tiles are logged only when the response header x-islogtile is exactly "1".
                if (ApiConstants.layerTileApi.equals(requestContext.getApiDescriptor()) && "1".equals(HeaderUtils.getHeaderValue(response.getHeaders(), "x-islogtile"))) {
                    TileLogUtils.logLayerTile((GetTileRequestDTO) (requestContext.getPayload()));
                }
            } catch (ClientException exceptions) {
                // The exception supplies both the error info and a numeric error code; that code
                // is stored as the response's HTTP code.
                requestContext.setErrorInfo(exceptions.getErrorInfo(), exceptions);
                responseDTO.updateReturnInfo(exceptions.getErrorInfo());
                responseDTO.setHttpCode(exceptions.getErrorCode());
            } catch (Throwable throwable) {
                // Any other throwable is reported as internalError, and the HTTP code stays at its
                // default.
                requestContext.setErrorInfo(ClientErrorCodes.internalError, throwable);
                responseDTO.updateReturnInfo(ClientErrorCodes.internalError);
            } finally {
                // Runs on every path: closes the response, which may be null if executeRequest
                // threw, and drops the registry entry so that a later cancel cannot reach a
                // finished request.
                closeResponse(response);
                String uri = requestContext.buildUrl();
                submitsByUrl.remove(uri);
            }
            return responseDTO;
        });
    }

    /**
     * 获取当前请求的tag值<br>
     * 用于打印日志
     *
     * @return 当前请求的tag<Strong>TileClient</Strong>
     */
    @Override
    public String getLogTag() {
        return "TileClient";
    }

    @Override
    public Submit createSubmit(RequestContext context) {
        // 通过读取本地缓存中的GRS CDN数据，对cdn请求url进行重新构造，并重新添加请求头后发起请求。
        Submit<ResponseBody> submit = context.getHttpClient().newSubmit(context.getRequest());
        // The URL built here is the registry key; cancelRequest and fetchTileResponse rebuild it
        // the same way to find or remove the entry.
        String url = context.buildUrl();
        // With no cached CDN address list, the first submit is registered and used unchanged.
        if (GrsCache.cdnAddresses.isEmpty()) {
            submitsByUrl.put(url, submit);
            return submit;
        }
        URL u = null;
        try {
            u = new URL(url);
            String domain = u.getHost();
            if (GrsCache.cdnAddresses.contains("https://" + domain)) {
                String[] splits = url.split(domain);
                url = GrsCache.fetchCdnAddress() + splits[1];
                context.setUrl(new URL(url));
                // After the URL is swapped, the preparation steps rerun in order: new request id,
                // service URL, headers, validation, client setup, request build. Only then is a
                // fresh submit created from the rebuilt request.
                assignRequestId(context);
                buildServiceUrl(context);
                addHeaders(context);
                beforeSend(context);
                prepareClient(context);
                buildRequest(context);
                submit = context.getHttpClient().newSubmit(context.getRequest());
                submitsByUrl.put(url, submit);
            } else {
                submitsByUrl.put(url, submit);
            }
        } catch (MalformedURLException e) {
            LogM.e("TileClient", "host name get failed:" + e.getMessage());
        } catch (ClientException e) {
            LogM.e("TileClient", "rebuild request failed:" + e.getMessage());
        }
        return submit;
    }

    @Override
    public void buildServiceUrl(RequestContext context) throws ClientException, MalformedURLException {
        // Chooses the base address by API. Vector, display vector and 3D landmark tiles use the
        // vector CDN switch; layer tiles use their public flag; traffic, changed vector and static
        // map use the server address; all others use the fetch CDN address. Every branch except
        // the layer branch throws networkError on an empty address.
        ApiDescriptor api = context.getApiDescriptor();
        if (ApiConstants.vmpTileApi.equals(context.getApiDescriptor()) || ApiConstants.vmpTileDisplayApi.equals(context.getApiDescriptor()) || ApiConstants.landmark3dTileApi.equals(context.getApiDescriptor())) {
            String address;
            if (SysParamCache.fetchVectorCdnEnable()) {
                address = GrsCache.getCdnAddress();
            } else {
                address = GrsCache.getServerAddress();
            }
            // With no cached address, polls up to 40 times with 20 ms sleeps, blocking the calling
            // thread for about 800 ms, then falls back to the fetch variants. An interrupt is only
            // logged, and polling continues.
            if (TextUtils.isEmpty(address)) {
                // 如果没有请求到grs地址，最多等待约800ms
                for (int i = 0; i < 40; i++) {
                    if (SysParamCache.fetchVectorCdnEnable()) {
                        address = GrsCache.getCdnAddress();
                    } else {
                        address = GrsCache.getServerAddress();
                    }
                    if (TextUtils.isEmpty(address)) {
                        try {
                            Thread.sleep(20L);
                        } catch (InterruptedException e) {
                            LogM.e(TileClient.this.getLogTag(), "get address url InterruptedException");
                        }
                    } else {
                        break;
                    }
                }
                if (TextUtils.isEmpty(address)) {
                    if (SysParamCache.fetchVectorCdnEnable()) {
                        address = GrsCache.fetchCdnAddress();
                    } else {
                        address = GrsCache.fetchServerAddress();
                    }
                }
            }
            if (TextUtils.isEmpty(address)) {
                throw ClientException.ClientExceptionBuilder.create()
                        .setErrorInfo(ClientErrorCodes.networkError)
                        .setMessage("Server Address from GRS is empty.")
                        .build();
            }
            // buildVersionedPath receives the current service-version flag and the API, and its
            // result is appended straight after the base address.
            String serviceUrlPostfix = ServiceVersionUtils.buildVersionedPath(ServiceVersionUtils.getServiceVersion(), api);
            address = address + serviceUrlPostfix;
            // For the display API the path is "/" + optional tileVersion + "/" + "15/z/x/y/". For
            // example, version "v", z=3, x=5, y=2 gives "/v/15/3/5/2/".
            if (ApiConstants.vmpTileDisplayApi.equals(context.getApiDescriptor())) {
                GetTileRequestDTO requestDTO = (GetTileRequestDTO) (context.getPayload());
                String tileVersion = requestDTO.getTileVersion();
                StringBuilder postfixBuilder = new StringBuilder("/");
                if (!TextUtils.isEmpty(tileVersion)) {
                    postfixBuilder.append(tileVersion);
                    postfixBuilder.append("/");
                }
                postfixBuilder.append("15/").append(requestDTO.getZ()).append("/").append(requestDTO.getX()).append("/").append(requestDTO.getY()).append("/");
                String postUrl = postfixBuilder.toString();
                context.addQueryParam("tileType", requestDTO.getTileType());
                context.addQueryParam("language", requestDTO.getLanguage());
                if (CustomViewUtils.getCustomView() != null) {
                    context.addQueryParam("customView", CustomViewUtils.getCustomView());
                }
                String politicalView = CustomViewUtils.getPoliticalView();
                // An empty political view, or one longer than 3 characters, is dropped. An
                // all-digit code is sent as p and any other as political: "12" gives p=12, "ab"
                // gives political=ab, and "1234" is omitted.
                if (!TextUtils.isEmpty(politicalView) && politicalView.length() <= 3) {
                    if (politicalView.matches("^[0-9]+$")) {
                        context.addQueryParam("p", politicalView);
                    } else {
                        context.addQueryParam("political", politicalView);
                    }
                    LogM.d(getLogTag(), "url code : p " + politicalView);
                }
                address = address + postUrl;
            }
            context.setUrl(new URL(address));
        } else if (ApiConstants.layerTileApi.equals(context.getApiDescriptor())) {
            // 根据是否为公共图层，选择CDN或者WebAPI加载
            String address;
            // The layer id is the dataKey text before the first comma, and a null dataKey throws
            // NullPointerException. This branch does not check the address for emptiness and
            // always passes true to buildVersionedPath.
            boolean publicLayer = LayerUtils.isPublicLayer(((GetTileRequestDTO) context.getPayload()).getDataKey().split(",", 2)[0]);
            if (publicLayer) {
                address = GrsCache.fetchCopyrightAddress();
            } else {
                address = GrsCache.fetchServerAddress();
            }
            String serviceUrlPostfix = ServiceVersionUtils.buildVersionedPath(true, api);
            address = address + serviceUrlPostfix;
            context.setUrl(new URL(address));
            LogM.d(getLogTag(), "LAYER_TILE CDN url " + GrsCache.fetchCopyrightAddress());
        } else if (ApiConstants.trafficTileApi.equals(context.getApiDescriptor()) || ApiConstants.changedVmpApi.equals(context.getApiDescriptor()) || ApiConstants.staticMapApi.equals(context.getApiDescriptor()) || ApiConstants.traffic4kTileApi.equals(context.getApiDescriptor())) {
            String address = GrsCache.fetchServerAddress();
            if (TextUtils.isEmpty(address)) {
                throw ClientException.ClientExceptionBuilder.create()
                        .setErrorInfo(ClientErrorCodes.networkError)
                        .setMessage("Server Address from GRS is empty.")
                        .build();
            }
            // Only the two traffic APIs get exclude (the custom view) and md5 (the payload
            // encryption), each only when present.
            if (ApiConstants.trafficTileApi.equals(context.getApiDescriptor()) || ApiConstants.traffic4kTileApi.equals(context.getApiDescriptor())) {
                if (CustomViewUtils.getCustomView() != null) {
                    context.addQueryParam("exclude", CustomViewUtils.getCustomView());
                }
                if (!TextUtils.isEmpty(((GetTileRequestDTO) context.getPayload()).getEncryption())) {
                    context.addQueryParam("md5", ((GetTileRequestDTO) context.getPayload()).getEncryption());
                }
            }
            String serviceUrlPostfix = ServiceVersionUtils.buildVersionedPath(ServiceVersionUtils.getServiceVersion(), api);
            String url = address + serviceUrlPostfix;
            context.setUrl(new URL(url));
        } else {
            // Reached by the terrain, 3D terrain and indoor APIs, plus any API not listed above.
            // It always uses the fetch CDN address.
            String address = GrsCache.fetchCdnAddress();
            if (TextUtils.isEmpty(address)) {
                throw ClientException.ClientExceptionBuilder.create()
                        .setErrorInfo(ClientErrorCodes.networkError)
                        .setMessage("Server Address from GRS is empty.")
                        .build();
            }
            String serviceUrlPostfix = ServiceVersionUtils.buildVersionedPath(ServiceVersionUtils.getServiceVersion(), api);
            String url = address + serviceUrlPostfix;
            GetTileRequestDTO payload = (GetTileRequestDTO) context.getPayload();
            String version = payload.getTileVersion();
            // These tile types get the path "/version/z/x/y" appended. For example, version "7",
            // z=10, x=3, y=4 gives "/7/10/3/4".
            if (ApiConstants.terrainTileApi.equals(context.getApiDescriptor()) || ApiConstants.terrain3dTileApi.equals(context.getApiDescriptor()) || ApiConstants.indoorTileApi.equals(context.getApiDescriptor())) {
                // 地形也沿用规则
                short zNum = payload.getZ();
                long xNum = payload.getX();
                long yNum = payload.getY();
                String postfix = "/" + version + "/" + zNum + "/" + xNum + "/" + yNum;
                url = url + postfix;
            }
            context.setUrl(new URL(url));
        }
    }

    @Override
    public void pushLog(RequestContext context) {
        // Successful requests go to the base logger. Failed ones build their own aggregate record,
        // counted once and sent to BiLogPusher.
        if (context.getErrorInfo().equals(ApiStatusCodes.ok)) {
            super.pushLog(context);
        } else {
            AccessTraceLogDto src = context.getTiming();
            AggregateAccessTraceLogDto dst = new AggregateAccessTraceLogDto();
            // The cost is the long difference narrowed to int: start 1500 and end 1740 give 240.
            int costTime = (int) (src.getEndTime() - src.getStartTime());
            dst.setRequestId(src.getRequestId());
            dst.setApiName(src.getApiName());
            dst.setErrorCode(src.getErrorCode());
            dst.setCallFrom(src.getCallFrom());
            dst.setCount(1);
            dst.setStartTime(src.getStartTime());
            dst.setEndTime(src.getEndTime());
            dst.setCostTime(costTime);
            // 将瓦片请求对应的X,Y,Z信息上报
            GetTileRequestDTO payload = (GetTileRequestDTO) context.getPayload();
            dst.setTaggedExtra01("CoordinateX", String.valueOf(payload.getX()));
            dst.setTaggedExtra02("CoordinateY", String.valueOf(payload.getY()));
            dst.setTaggedExtra03("CoordinateZ", String.valueOf(payload.getZ()));
            // Plain and display vector APIs record the same three extra tags; changedVmpApi
            // records its serialized level tiles instead.
            if (ApiConstants.vmpTileApi.equals(context.getApiDescriptor())) {
                dst.setTaggedExtra04("TileType", payload.getTileType());
                dst.setTaggedExtra05("Language", payload.getLanguage());
                dst.setTaggedExtra06("PoliticalView", payload.getP());
            } else if (ApiConstants.vmpTileDisplayApi.equals(context.getApiDescriptor())) {
                dst.setTaggedExtra04("TileType", payload.getTileType());
                dst.setTaggedExtra05("Language", payload.getLanguage());
                dst.setTaggedExtra06("PoliticalView", payload.getP());
            } else if (ApiConstants.changedVmpApi.equals(context.getApiDescriptor())) {
                dst.setTaggedExtra04("LevelTiles", LevelTileUtils.serializeLevelTiles(payload.getLevelTiles()));
            }
            BiLogPusher.push(dst);
        }
        // 矢量瓦片请求有响应头时上报CDN访问日志
        if ((ApiConstants.vmpTileApi.equals(context.getApiDescriptor()) || ApiConstants.vmpTileDisplayApi.equals(context.getApiDescriptor())) && context.getResponse() != null && context.getResponse().getHeaders() != null) {
            // Runs for both successful and failed vector requests. reportCdnLog reads response
            // headers, which is why both the response and its header map must be non-null.
            reportCdnLog(context);
        }
    }

    @Override
    public void addHeaders(RequestContext context) {
        // default headers.
        super.addHeaders(context);
        // Customize headers, plugin and client version info
        context.addExtraParam("User-Agent", getUserAgent());
        // x-requestId uses the current context request id, so the CDN rewrite in createSubmit
        // sends the newly assigned id.
        context.addExtraParam("x-requestId", context.getRequestId());
        // Display vector, static map and terrain, together with changed vector, 3D terrain and
        // indoor, get only a JSON content type here. Traffic, layer, plain vector and 3D landmark
        // tiles instead get x, y and z query parameters plus their API-specific ones.
        boolean isVmpApi = ApiConstants.vmpTileDisplayApi.equals(context.getApiDescriptor()) || ApiConstants.staticMapApi.equals(context.getApiDescriptor()) || ApiConstants.terrainTileApi.equals(context.getApiDescriptor());
        boolean isGetApi = ApiConstants.changedVmpApi.equals(context.getApiDescriptor()) || ApiConstants.terrain3dTileApi.equals(context.getApiDescriptor()) || ApiConstants.indoorTileApi.equals(context.getApiDescriptor());
        if (isVmpApi || isGetApi) {
            context.addExtraParam("Content-Type", "application/json");
        } else {
            GetTileRequestDTO dto = (GetTileRequestDTO) context.getPayload();
            context.addQueryParam("x", String.valueOf(dto.getX()));
            context.addQueryParam("y", String.valueOf(dto.getY()));
            context.addQueryParam("z", String.valueOf(dto.getZ()));
            if (ApiConstants.layerTileApi.equals(context.getApiDescriptor())) {
                context.addQueryParam("tileType", dto.getTileType());
                context.addQueryParam("language", String.valueOf(dto.getLanguage()));
                String p_code = CustomViewUtils.getPoliticalView();
                // Same political-view rule as in buildServiceUrl: empty or over 3 characters is
                // dropped, all digits go as p, anything else as political.
                if (!TextUtils.isEmpty(p_code) && p_code.length() <= 3) {
                    if (p_code.matches("^[0-9]+$")) {
                        context.addQueryParam("p", p_code);
                    } else {
                        context.addQueryParam("political", p_code);
                    }
                    LogM.d(getLogTag(), "url code : p " + p_code);
                }
                context.addQueryParam("isPublic", String.valueOf(dto.getIsPublic()));
                context.addQueryParam("format", "PB");
                context.addQueryParam("layerId", dto.getDataKey());
            }
            if (ApiConstants.vmpTileApi.equals(context.getApiDescriptor())) {
                String version = dto.getTileVersion();
                context.addQueryParam("tileType", dto.getTileType());
                context.addQueryParam("language", String.valueOf(dto.getLanguage()));
                if (version != null && !version.isEmpty()) {
                    context.addQueryParam("dataVersion", version);
                }
                String p_code = CustomViewUtils.getPoliticalView();
                if (!TextUtils.isEmpty(p_code) && p_code.length() <= 3) {
                    if (p_code.matches("^[0-9]+$")) {
                        context.addQueryParam("p", p_code);
                    } else {
                        context.addQueryParam("political", p_code);
                    }
                    LogM.d(getLogTag(), "url code : p " + p_code);
                }
                // tileVersion is sent as a fixed v2 for plain vector tiles, separate from
                // dataVersion, which carries the payload's tile version when non-empty.
                context.addQueryParam("tileVersion", "v2");
            }
            if (ApiConstants.landmark3dTileApi.equals(context.getApiDescriptor())) {
                String version = dto.getTileVersion();
                context.addQueryParam("tileType", dto.getTileType());
                // 3D landmark tiles send a fixed tileVersion of v4, and dataVersion only when a
                // version is set.
                context.addQueryParam("tileVersion", "v4");
                if (version != null && !version.isEmpty()) {
                    context.addQueryParam("dataVersion", version);
                }
            }
        }
        if (ApiConstants.vmpTileDisplayApi.equals(context.getApiDescriptor())) {
            // The display API sends tileVersion v5, added after the branch above so that it
            // applies even though display tiles skip the x/y/z block.
            context.addQueryParam("tileVersion", "v5");
        }
        if (ApiConstants.layerTileApi.equals(context.getApiDescriptor())) {
            GetTileRequestDTO dto = (GetTileRequestDTO) context.getPayload();
            // The layer version is looked up with the full dataKey, not just the part before the
            // comma that buildServiceUrl uses. Layer tiles never reach addClientVersion.
            String version = LayerUtils.getLayerVersion(dto.getDataKey());
            context.addQueryParam("v", version);
            context.addQueryParam("isPublic", String.valueOf(dto.getIsPublic()));
            LogM.d(getLogTag(), "LAYER_TILE version " + version);
        } else {
            addClientVersion(context);
        }
    }

    @Override
    public void beforeSend(RequestContext context) throws ClientException {
        // Rejects a null payload. Without level tiles a non-empty tile type is required; with
        // level tiles only a non-empty list is required, so an empty list fails even when tileType
        // is set.
        GetTileRequestDTO dto = (GetTileRequestDTO) context.getPayload();
        throwIfFailed(dto == null, "request object is null");
        if (dto.getLevelTiles() == null) {
            throwIfFailed(TextUtils.isEmpty(dto.getTileType()), "tileType is null or empty");
        } else {
            throwIfFailed(dto.getLevelTiles().size() == 0, "levelTiles is empty");
        }
    }

    /**
     * Joins seven parts with "+": provider info, SDK version name, app id, device model, the base
     * user agent built with false, country code and device info.
     */
    public String getUserAgent() {
        StringBuilder userAgent = new StringBuilder();
        userAgent.append(ProviderInfoUtils.getProviderInfo());
        userAgent.append("+");
        userAgent.append(SdkVersionUtils.getSdkVersionName());
        userAgent.append("+");
        userAgent.append(ContextDataCache.getAppId());
        userAgent.append("+");
        userAgent.append(getDeviceModel());
        userAgent.append("+");
        userAgent.append(super.getUserAgent(false));
        userAgent.append("+");
        userAgent.append(CountryUtils.getCountryCode());
        userAgent.append("+");
        userAgent.append(DeviceInfoUtils.getDeviceInfo());
        return userAgent.toString();
    }

    public final String getDeviceModel() {
        String model = Build.MODEL;
        // An empty or null Build.MODEL is replaced by unknownModel, so that slot in the user agent
        // is never empty.
        if ("".equals(model) || model == null) {
            LogM.d("TileClient", "device model is null ,using default value.");
            model = "unknownModel";
        }
        return model;
    }

    /**
     * 为矢量、地形瓦片请求添加clientVersion请求头
     */
    public final void addClientVersion(RequestContext context) {
        // For the display vector and terrain APIs, and for plain vector only when isUsingApiKey()
        // is true, clientVersion is removed from the query and sent as an extra param instead. No
        // other API is changed here.
        if (ApiConstants.vmpTileDisplayApi.equals(context.getApiDescriptor())
                || ApiConstants.terrainTileApi.equals(context.getApiDescriptor())
                || (ApiConstants.vmpTileApi.equals(context.getApiDescriptor()) && isUsingApiKey())) {
            context.removeQueryParam("clientVersion");
            context.addExtraParam("clientVersion", String.valueOf(SdkVersionUtils.getClientVersionCode()));
        }
    }

    /**
     * Returns "1" when X-Cache contains any of the four TCP hit markers, and "0" when the header
     * is missing or matches none of them.
     */
    public final String getAkamaiCacheStatus(RequestContext context) {
        Map headers = context.getResponse().getHeaders();
        String xCache = HeaderUtils.getHeaderValue(headers, "X-Cache");
        if (TextUtils.isEmpty(xCache)) {
            return "0";
        } else {
            if (xCache.contains("TCP_HIT") || xCache.contains("TCP_MEM_HIT") || xCache.contains("TCP_REFRESH_HIT") || xCache.contains("TCP_IMS_HIT")) {
                return "1";
            } else {
                return "0";
            }
        }
    }

    /**
     * A case-sensitive substring test: an X-Cache value containing "Hit" gives "1", and anything
     * else or a missing header gives "0".
     */
    public final String getAwsCacheStatus(RequestContext context) {
        Map headers = context.getResponse().getHeaders();
        String awsHit = HeaderUtils.getHeaderValue(headers, "X-Cache");
        if (TextUtils.isEmpty(awsHit)) {
            return "0";
        } else {
            if (awsHit.contains("Hit")) {
                return "1";
            } else {
                return "0";
            }
        }
    }

    /**
     * Reads the raw header map under the exact key X-Cache-Lookup rather than through HeaderUtils,
     * and only the first value counts. "Hit From Upstream" gives "0", any other first value gives
     * "1", and a missing or empty list gives "0".
     */
    public final String getTxcdnCacheStatus(RequestContext context) {
        Map headers = context.getResponse().getHeaders();
        List xCache = (List) headers.get("X-Cache-Lookup");
        if (xCache != null && xCache.size() > 0) {
            Object cache = xCache.get(0);
            if ("Hit From Upstream".equals(cache)) {
                return "0";
            } else {
                return "1";
            }
        }
        return "0";
    }

    /**
     * Any non-empty Age header counts as a cache hit, whatever its value.
     */
    public final String getWscdnCacheStatus(RequestContext context) {
        Map headers = context.getResponse().getHeaders();
        String wsHit = HeaderUtils.getHeaderValue(headers, "Age");
        if (TextUtils.isEmpty(wsHit)) {
            return "0";
        } else {
            return "1";
        }
    }

    /**
     * Dispatches on the exact value of the dl-from header to the matching provider check. An
     * unknown or missing provider gives "0".
     */
    public final String getCdnCacheStatus(RequestContext context) {
        String cdnType = "dl-from";
        Map headers = context.getResponse().getHeaders();
        String facilitator = HeaderUtils.getHeaderValue(headers, cdnType);
        if (TextUtils.isEmpty(facilitator)) {
            LogM.d("TileClient", "cdn facilitator is null");
            return "0";
        } else {
            switch (facilitator) {
                case "akamai":
                    return getAkamaiCacheStatus(context);
                case "aws":
                    return getAwsCacheStatus(context);
                case "txcdn":
                    return getTxcdnCacheStatus(context);
                case "wscdn":
                    return getWscdnCacheStatus(context);
                default:
                    LogM.d("TileClient", "No cdn cache be hit");
                    return "0";
            }
        }
    }

    /**
     * Returns the host part of the address, or an empty string when the input is null or not a
     * valid URL.
     */
    public final String getDomain(String cdn) {
        if (cdn == null) {
            return "";
        }
        try {
            URL url = new URL(cdn);
            return url.getHost();
        } catch (MalformedURLException e) {
            LogM.e("TileClient", "getDoMain error");
            return "";
        }
    }

    /**
     * Performs a blocking DNS lookup through InetAddress. Returns null for null or empty input,
     * and for an unknown host; getDomain's empty-string result therefore ends as null.
     */
    public final String resolveCdnIp(String cdn) {
        String cdnIp = null;
        InetAddress inetAddress = null;
        if (cdn != null && !"".equals(cdn)) {
            try {
                inetAddress = InetAddress.getByName(cdn);
            } catch (UnknownHostException e) {
                LogM.e("TileClient", "get cdnIp error.");
            }
            if (inetAddress != null) {
                cdnIp = inetAddress.getHostAddress();
            }
        }
        return cdnIp;
    }

    /**
     * Fills a CDN access record from the request timing and pushes it through CdnLogPusher.
     */
    public final void reportCdnLog(RequestContext context) {
        String cdnFacilitator;
        String cdnDomain;
        String cdnIp;
        // When the vector CDN switch is off for a vector request, the provider, domain and IP are
        // all recorded as "none".
        if (!SysParamCache.fetchVectorCdnEnable() && (ApiConstants.vmpTileApi.equals(context.getApiDescriptor()) || ApiConstants.vmpTileDisplayApi.equals(context.getApiDescriptor()))) {
            cdnFacilitator = "none";
            cdnDomain = cdnFacilitator;
            cdnIp = cdnFacilitator;
        } else {
            Map headers = context.getResponse().getHeaders();
            cdnFacilitator = HeaderUtils.getHeaderValue(headers, "dl-from");
            String cdnAddress = GrsCache.fetchCdnAddress();
            cdnDomain = getDomain(cdnAddress);
            // The IP comes from the remoteAddress header when present. Otherwise it is resolved by
            // DNS from the host of the current fetch CDN address, which blocks on the lookup.
            cdnIp = HeaderUtils.getHeaderValue(headers, "remoteAddress");
            if (TextUtils.isEmpty(cdnIp)) {
                cdnIp = resolveCdnIp(cdnDomain);
            }
        }
        AccessTraceLogDto requestTimings = context.getTiming();
        CdnAccessTraceLogDto dto = new CdnAccessTraceLogDto();
        dto.setRequestId(requestTimings.getRequestId());
        dto.setCdnFacilitator(cdnFacilitator);
        dto.setCdnDomain(cdnDomain);
        dto.setCdnIp(cdnIp);
        dto.setErrorCode(requestTimings.getErrorCode());
        dto.setCallFrom(requestTimings.getCallFrom());
        dto.setStartTime(requestTimings.getStartTime());
        dto.setEndTime(requestTimings.getEndTime());
        // The cache-hit flag is always computed from the response headers, including when the
        // other fields were set to "none".
        String cdnCacheStatus = getCdnCacheStatus(context);
        dto.setCdnHitCache(cdnCacheStatus);
        CdnLogPusher.push(dto);
    }
}
