/*
 * Fetches the map style for a given data version from the map style service and wraps either the
 * content or the error in a GetMapStyleResponseDTO. A single shared instance, reached through
 * InstanceHolder, backs the static fetchMapStyle entry point. requestMapStyle stores the data
 * version as a query parameter on the request context. The overridden beforeSend checks that
 * parameter, buildServiceUrl builds the address from the GRS-cached style host, and addHeaders
 * adds the request id. The body is stored as read by readBody, not decoded into a DTO by
 * sendRequest.
 */
package com.huawei.hms.maps.provider.client.mapstyle;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.consts.ClientErrorCodes;
import com.huawei.hms.maps.foundation.dto.ErrorType;
import com.huawei.hms.maps.foundation.utils.SdkVersionUtils;
import com.huawei.hms.maps.foundation.utils.ServiceVersionUtils;
import com.huawei.hms.maps.provider.client.mapstyle.dto.GetMapStyleResponseDTO;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.network.httpclient.Response;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Map;

public class MapStyleClient extends AbstractRequestClient {

    /**
     * Returns the one instance held by InstanceHolder, so every call yields the same object.
     */
    public static MapStyleClient getInstance(){
        return InstanceHolder.getInstance();
    }

    public static GetMapStyleResponseDTO fetchMapStyle(String dataVersion){
        return getInstance().requestMapStyle(dataVersion);
    }

    /**
     * The lambda does not throw for failures. A ClientException keeps its own error info, and any
     * other Throwable becomes internalError. Either way the error is recorded on the request
     * context and on the returned DTO.
     */
    public final GetMapStyleResponseDTO requestMapStyle(String dataVersion) {
        final RequestContext requestContext = new RequestContext(ApiConstants.androidMapStyleApi, null);
        requestContext.addQueryParam("dataVersion", dataVersion);
        return createExecutor(requestContext).execute(() -> {
            Response httpResponse = null;
           final GetMapStyleResponseDTO respDTO=new GetMapStyleResponseDTO();
            try {
                httpResponse = executeRequest(requestContext);
                // The status is set to ok only after the body has been read, so a failure inside
                // readBody ends up in a catch block instead.
                respDTO.setStyleContent(readBody(httpResponse));
                respDTO.updateReturnInfo(ApiStatusCodes.ok);
            }
            catch (ClientException e) {
                requestContext.setErrorInfo(e.getErrorInfo(), e);
                respDTO.updateReturnInfo(e.getErrorInfo());
            }
            catch (Throwable t) {
                ErrorType err = ClientErrorCodes.internalError;
                requestContext.setErrorInfo(err, t);
                respDTO.updateReturnInfo(err);
            } finally {
                // Runs on every path, including when executeRequest threw before httpResponse was
                // assigned, so the argument may be null.
                closeResponse(httpResponse);
            }
            return respDTO;
        });
    }

    @Override
    public void addHeaders(RequestContext requestContext) {
        super.addHeaders(requestContext);
        requestContext.addExtraParam("x-requestId", requestContext.getRequestId());
    }

    @Override
    public String getLogTag() {
        return "GetMapStyleClient";
    }

    @Override
    public void buildServiceUrl(RequestContext requestContext) throws ClientException, MalformedURLException {
        // The map style host comes from GrsCache, not a generic service address.
        final String styleBaseUrl = GrsCache.fetchMapStyleAddress();
        if (TextUtils.isEmpty(styleBaseUrl)) {
            // A null or empty host fails early with networkError and detail code -1 instead of
            // producing a relative URL.
            throw buildException(ClientErrorCodes.networkError, "MapStyle Address from GRS is empty.", -1, null);
        }
        // The address is the host followed by the versioned API path. For example, host "H" and
        // path "/v1/s" give "H/v1/s". A malformed result surfaces as MalformedURLException from
        // new URL.
        final String urlStr = styleBaseUrl + ServiceVersionUtils.buildVersionedPath(isUsingApiKey(), requestContext.getApiDescriptor());
        LogM.i(getLogTag(), "buildServiceURL: " + urlStr + ", clientVersion: " + SdkVersionUtils.getClientVersion());
        requestContext.setUrl(new URL(urlStr));
    }

    @Override
    public void beforeSend(RequestContext requestContext) throws ClientException {
        Map<String, String> queryParamMap = requestContext.getQueryParams();
        // A null query map fails here; a dataVersion of null or "" fails the next check.
        throwIfFailed(queryParamMap == null, "queryParamMap is null or empty");
        String dataVersion = queryParamMap.get("dataVersion");
        throwIfFailed(TextUtils.isEmpty(dataVersion), "dataVersion is null or empty");
    }

    /**
     * The class is abstract, so it is never instantiated. Its static instance is created when the
     * holder class is first initialized.
     */
    public static abstract class InstanceHolder {
        public static final MapStyleClient instance = new MapStyleClient();

        public static MapStyleClient getInstance(){
            return instance;
        }
    }
}
