/*
 * Queries the map data version for the current app through a shared instance and the static
 * fetchDataVersion. requestDataVersion fills the request DTO with the app id from
 * ContextDataCache. It then calls sendRequest, which decodes the reply into a
 * QueryDataVersionResponseDTO. The overridden beforeSend checks the payload, the app id and the
 * request id. A ClientException raised by sendRequest becomes a response DTO holding that
 * exception's error info.
 */
package com.huawei.hms.maps.provider.client.dataversion;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionRequestDTO;
import com.huawei.hms.maps.provider.client.dataversion.dto.QueryDataVersionResponseDTO;

public class DataVersionClient extends AbstractRequestClient {

    /**
     * Returns the one instance held by InstanceHolder, so every call yields the same object.
     */
    public static DataVersionClient getInstance(){
        return InstanceHolder.getInstance();
    }

    /**
     * 获取数据版本号
     * @return 地图数据版本
     */
    public static QueryDataVersionResponseDTO fetchDataVersion(){
        return getInstance().requestDataVersion();
    }


    /**
     * 获取数据版本号
     * @return 地图数据版本
     */
    public QueryDataVersionResponseDTO requestDataVersion() {
        final QueryDataVersionRequestDTO requestDTO = new QueryDataVersionRequestDTO();
        requestDTO.setAppId(ContextDataCache.getAppId());
        final RequestContext requestContext = new RequestContext(ApiConstants.mapDataVersionApi, requestDTO);
        return createExecutor(requestContext).execute(() -> {
            try {
                return sendRequest(requestContext, QueryDataVersionResponseDTO.class);
            }
            catch (ClientException e) {
                QueryDataVersionResponseDTO respDTO=new QueryDataVersionResponseDTO();
                respDTO.updateReturnInfo(e.getErrorInfo());
                return respDTO;
            }
        });
    }


    @Override
    public void beforeSend(RequestContext requestContext) throws ClientException {
        // The cast expects the QueryDataVersionRequestDTO payload that requestDataVersion sets. A
        // null payload passes the cast and then fails the first check.
        QueryDataVersionRequestDTO requestObj = (QueryDataVersionRequestDTO) requestContext.getPayload();
        throwIfFailed(requestObj == null, "request object is null");
        throwIfFailed(TextUtils.isEmpty(requestObj.getAppId()), "appId is null or empty");
        throwIfFailed(TextUtils.isEmpty(requestObj.getRequestId()), "requestId is null or empty");
    }

    @Override
    public String getLogTag() {
        return "MapDataVersionClient";
    }

    /**
     * The class is abstract, so it is never instantiated. Its instance is created when the holder
     * class is first initialized.
     */
    public static abstract class InstanceHolder {
        public static final DataVersionClient instance = new DataVersionClient();

        public static DataVersionClient getInstance(){
            return instance;
        }
    }
}
