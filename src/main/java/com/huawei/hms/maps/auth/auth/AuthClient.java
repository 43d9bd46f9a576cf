package com.huawei.hms.maps.auth.auth;

import com.huawei.hms.maps.auth.auth.dto.AuthRequestDTO;
import com.huawei.hms.maps.auth.auth.dto.AuthResponseDTO;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.client.AbstractRequestClient;
import com.huawei.hms.maps.foundation.client.ClientException;
import com.huawei.hms.maps.foundation.client.RequestContext;
import com.huawei.hms.maps.foundation.consts.ApiConstants;

import android.text.TextUtils;

/**
 * Licence authentication of the app: posts its identity to the licence service; a request without API key is
 * signed with the app's UCS credential
 */
public class AuthClient extends AbstractRequestClient {
    private static final AuthClient INSTANCE = new AuthClient();

    private final UcsSignClient signClient = new UcsSignClient();

    public static AuthClient getInstance() {
        return INSTANCE;
    }

    public UcsSignClient getSignClient() {
        return signClient;
    }

    /**
     * Authenticates the app
     *
     * @param requestId id of the authentication
     * @return the answer; on a failed request its result code is the error's
     */
    public static AuthResponseDTO authenticate(String requestId) {
        return getInstance().requestAuthenticate(requestId);
    }

    public final AuthResponseDTO requestAuthenticate(String requestId) {
        AuthRequestDTO request = new AuthRequestDTO();
        request.setAppId(ContextDataCache.getAppId());
        request.setPackageName(ContextDataCache.getPackageName());
        request.setPackageFingerprint(ContextDataCache.getPackageFingerprint());
        request.setSdkVersion(ContextDataCache.getSdkVersion());
        final RequestContext context = new RequestContext(ApiConstants.licenseAuthenticateApi, request);
        return createExecutor(context).execute(() -> {
            try {
                AuthResponseDTO response = sendRequest(context, AuthResponseDTO.class);
                if (TextUtils.isEmpty(response.getResultCode())) {
                    response.setResultCode(response.getReturnCode());
                }
                return response;
            } catch (ClientException e) {
                AuthResponseDTO response = new AuthResponseDTO();
                response.updateReturnInfo(e.getErrorInfo());
                response.setResultCode(e.getErrorInfo().getCode());
                return response;
            }
        });
    }

    @Override
    public void addHeaders(RequestContext context) {
        super.addHeaders(context);
        if (!isUsingApiKey()) {
            String authorization = signClient.sign(context);
            if (!TextUtils.isEmpty(authorization)) {
                context.addExtraParam("Authorization", authorization);
            }
        }
    }

    @Override
    public String getLogTag() {
        return "AuthClient";
    }
}
