/*
 * Fetches system parameters for the current app through a shared singleton client. requestSysParam
 * builds a request carrying the cached app ID, wraps it in a request context for the system
 * parameter API and runs the send through the base class executor. beforeSend validates that
 * payload before it goes out.
 */
package com.huawei.hms.maps.foundation.client.sysparam;

import android.text.TextUtils;

import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamRequestDTO;
import com.huawei.hms.maps.foundation.client.sysparam.dto.QuerySysParamResponseDTO;
import com.huawei.hms.maps.foundation.consts.ApiConstants;

/**
 * System parameters client
 */
public class SysParamClient extends AbstractRequestClient {
    private static final String TAG = "SysParamClient";

    public SysParamClient() {
    }

    public static SysParamClient getInstance() {
        return SysParamClientHolder.getInstance();
    }

    /**
     * Get system parameters
     * @return response dto
     */
    public static QuerySysParamResponseDTO fetchSysParam() {
        return getInstance().requestSysParam();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }

    public final QuerySysParamResponseDTO requestSysParam() {
        final QuerySysParamRequestDTO req = new QuerySysParamRequestDTO();
        req.setAppId(ContextDataCache.getAppId());
        final RequestContext context = new RequestContext(ApiConstants.querySystemParamApi, req);

        // A ClientException from sending is not rethrown; it becomes a fresh response DTO whose
        // return info holds the exception's error type, so that failure reaches callers as a
        // response object rather than an exception.
        return (QuerySysParamResponseDTO) createExecutor(context).execute(() -> {
            try {
                return (QuerySysParamResponseDTO) sendRequest(context, QuerySysParamResponseDTO.class);
            } catch (ClientException e) {
                QuerySysParamResponseDTO resp = new QuerySysParamResponseDTO();
                resp.updateReturnInfo(e.getErrorInfo());
                return resp;
            }
        });
    }

    /**
     * Pre-request processing
     * @param requestContext request Context
     */
    @Override
    public void beforeSend(RequestContext requestContext) throws ClientException {
        final QuerySysParamRequestDTO req = (QuerySysParamRequestDTO) requestContext.getPayload();
        // The null check must stop the send before the following lines call methods on req; both
        // the app ID and the request ID must then be non-empty.
        throwIfFailed(req == null, "request object is null");
        throwIfFailed(TextUtils.isEmpty(req.getAppId()), "appId is null or empty");
        throwIfFailed(TextUtils.isEmpty(req.getRequestId()), "requestId is null or empty");
    }

    public static abstract class SysParamClientHolder {
        /**
         * Created when the holder class is first initialized, which the JVM does once, so every
         * getInstance call shares this one client.
         */
        public static final SysParamClient instance = new SysParamClient();

        public static SysParamClient getInstance() {
            return instance;
        }
    }
}
