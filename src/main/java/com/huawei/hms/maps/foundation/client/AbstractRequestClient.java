package com.huawei.hms.maps.foundation.client;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.foundation.cache.ErrorCodeCache;
import com.huawei.hms.maps.foundation.cache.GrsCache;
import com.huawei.hms.maps.foundation.consts.ApiConstants;
import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.consts.ClientErrorCodes;
import com.huawei.hms.maps.foundation.dto.ApiDescriptor;
import com.huawei.hms.maps.foundation.dto.BaseResponseDTO;
import com.huawei.hms.maps.foundation.dto.ErrorType;
import com.huawei.hms.maps.foundation.dto.RequestIdAware;
import com.huawei.hms.maps.foundation.logpush.BiLogPusher;
import com.huawei.hms.maps.foundation.logpush.LogPushClient;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDto;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDto;
import com.huawei.hms.maps.foundation.utils.DeviceInfoUtils;
import com.huawei.hms.maps.foundation.utils.HeaderUtils;
import com.huawei.hms.maps.foundation.utils.LevelTileUtils;
import com.huawei.hms.maps.foundation.utils.RequestIdUtils;
import com.huawei.hms.maps.foundation.utils.SdkVersionUtils;
import com.huawei.hms.maps.foundation.utils.ServiceVersionUtils;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.hms.maps.utils.MapsAdvUtil;
import com.huawei.hms.network.NetworkKit;
import com.huawei.hms.network.base.common.MediaType;
import com.huawei.hms.network.base.common.RequestBodyProviders;
import com.huawei.hms.network.exception.NetworkCanceledException;
import com.huawei.hms.network.exception.NetworkInternalException;
import com.huawei.hms.network.exception.NetworkTimeoutException;
import com.huawei.hms.network.exception.NetworkUnsupportedException;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;
import com.huawei.hms.network.httpclient.ResponseBody;
import com.huawei.hms.network.httpclient.Submit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.net.ssl.SSLException;

/**
 * This is a base class for HTTP/HTTPS Request and Response
 *
 * @see Submit
 * @see Response
 */
public abstract class AbstractRequestClient {
    // HTTP clients cached by host and timeout settings
    public static final Map clients = new HashMap();

    /**
     * takes that action defined by the client and returns the response
     *
     * @param paramRequestContext Every request made to the server is a unique service client
     * @return server response
     */
    public Response executeRequest(final RequestContext paramRequestContext) {
        try {
            assignRequestId(paramRequestContext);
            buildServiceUrl(paramRequestContext);
            addHeaders(paramRequestContext);
            beforeSend(paramRequestContext);
            prepareClient(paramRequestContext);
            buildRequest(paramRequestContext);
            Response localResponse;
            try {
                paramRequestContext.setElapsedTime(System.currentTimeMillis());
                localResponse = createSubmit(paramRequestContext).execute();
            } finally {
                paramRequestContext.setWaitTime(System.currentTimeMillis());
            }
            paramRequestContext.setResponse(localResponse);

            if (isBodyEmpty(localResponse) && !ApiConstants.traffic4kTileApi.equals(paramRequestContext.getApiDescriptor())
                    && !ApiConstants.terrainTileApi.equals(paramRequestContext.getApiDescriptor())) {
                ErrorType responseError = ClientErrorCodes.networkError;
                if (localResponse != null && localResponse.isOK()) {
                    responseError = ClientErrorCodes.shieldException;
                } else if (localResponse != null && localResponse.getCode() == 304) {
                    responseError = ApiStatusCodes.tagLayerSourceExist;
                }
                throw buildException(responseError, "response.body is null or empty.", -1, null);
            }
            if (!localResponse.isSuccessful()) {
                throwHttpError(localResponse);
            }
            return localResponse;
        } catch (ClientException e) {
            paramRequestContext.setErrorInfo(e.getErrorInfo(), e);
            throw e;
        } catch (NetworkCanceledException e) {
            paramRequestContext.setErrorInfo(ClientErrorCodes.networkCanceledException, e);
            throw buildException(ClientErrorCodes.networkCanceledException, e);
        } catch (UnknownHostException e) {
            ErrorType errorType = ClientErrorCodes.networkError;
            paramRequestContext.setErrorInfo(errorType, e);
            throw buildException(errorType, isNetworkAvailable()
                    ? "unknown host exception"
                    : "unknown host exception; no available network", -1, e);
        } catch (NetworkInternalException e) { // Exception thrown by underlying network kit
            paramRequestContext.setErrorInfo(ClientErrorCodes.networkError, e);
            throw buildException(ClientErrorCodes.networkError, "network internal exception", -1, e);
        } catch (NetworkUnsupportedException e) {
            paramRequestContext.setErrorInfo(ClientErrorCodes.networkError, e);
            throw buildException(ClientErrorCodes.networkError, "network unsupported exception", -1, e);
        } catch (ConnectException e) {
            ErrorType errorType = ClientErrorCodes.networkError;
            paramRequestContext.setErrorInfo(errorType, e);
            throw buildException(errorType, isNetworkAvailable()
                    ? "connect exception"
                    : "connect exception; no available network", -1, e);
        } catch (SocketException e) {
            paramRequestContext.setErrorInfo(ClientErrorCodes.networkError, e);
            throw buildException(ClientErrorCodes.networkError, "socket exception", -1, e);
        } catch (SSLException e) {
            paramRequestContext.setErrorInfo(ClientErrorCodes.networkError, e);
            throw buildException(ClientErrorCodes.networkError, "SSL exception", -1, e);
        } catch (SocketTimeoutException e) {
            paramRequestContext.setErrorInfo(ClientErrorCodes.accessTimeout, e);
            throw buildException(ClientErrorCodes.accessTimeout, "socket timeout exception in send method",
                    -1, e);
        } catch (NetworkTimeoutException e) {
            paramRequestContext.setErrorInfo(ClientErrorCodes.accessTimeout, e);
            throw buildException(ClientErrorCodes.accessTimeout, "network timeout exception in send method",
                    -1, e);
        } catch (IllegalStateException e) {
            paramRequestContext.setErrorInfo(ClientErrorCodes.shieldException, e);
            throw buildException(ClientErrorCodes.shieldException,
                    "IllegalState exception, Unable to find NetworkKitProvider", -1, e);
        } catch (IOException e) {
            ClientException exception = mapException(e);
            paramRequestContext.setErrorInfo(exception.getErrorInfo(), e);
            throw exception;
        } catch (Throwable e) {
            ErrorType errorType = ClientErrorCodes.internalError;
            if (Objects.equals(ClientErrorCodes.shieldException, paramRequestContext.getErrorInfo())) {
                errorType = ClientErrorCodes.shieldException;
            }
            paramRequestContext.setErrorInfo(errorType, e);
            throw buildException(errorType, e);
        }
    }

    /**
     * The hook method before sending the request
     *
     * @param paramRequestContext request parameters
     * @throws ClientException if the check before sending fails
     */
    public void beforeSend(final RequestContext paramRequestContext) throws ClientException {
    }

    /**
     * Creates a request executor
     *
     * @param paramRequestContext request parameters
     * @return RequestExecutor request executor
     */
    public RequestExecutor createExecutor(final RequestContext paramRequestContext) {
        return new RequestExecutor(paramRequestContext);
    }

    /**
     * Adds the HTTP header
     *
     * @param paramRequestContext request parameters
     */
    public void addHeaders(final RequestContext paramRequestContext) {
        paramRequestContext.addQueryParam("clientVersion", String.valueOf(SdkVersionUtils.getSdkVersion()));
        paramRequestContext.addExtraParam("Content-Type", "text/plain; charset=UTF-8");
        paramRequestContext.addExtraParam("Host", paramRequestContext.getUrl().getHost());
        String localUserAgent = getUserAgent(true);
        if (!TextUtils.isEmpty(localUserAgent)) {
            paramRequestContext.addExtraParam("User-Agent", localUserAgent);
        }
        if (isUsingApiKey()) {
            LogM.v(getLogTag(), "build request with apiKey");
            paramRequestContext.addExtraParam("Authorization", "Bearer "
                    + (TextUtils.isEmpty(MapsAdvUtil.getAccessToken()) ? ContextDataCache.getApiKey() : MapsAdvUtil.getAccessToken()));
        }
    }

    /**
     * Builds a service URL
     *
     * @param paramRequestContext request parameters
     * @throws ClientException exception in building URL
     */
    public void buildServiceUrl(final RequestContext paramRequestContext) throws ClientException, MalformedURLException {
        String server = GrsCache.fetchServerAddress();
        if (TextUtils.isEmpty(server)) {
            throw buildException(ClientErrorCodes.networkError, "Server Address from GRS is empty.", -1, null);
        }
        String url = server + ServiceVersionUtils.buildVersionedPath(isUsingApiKey(), paramRequestContext.getApiDescriptor());
        LogM.i("BaseAbstractRequestClient", "buildServiceURL: " + url + ", clientVersion: " + SdkVersionUtils.getSdkVersion());
        paramRequestContext.setUrl(new URL(url));
    }

    /**
     * Prepares a client
     *
     * @param context request parameters
     */
    synchronized public void prepareClient(final RequestContext context) {
        final ApiDescriptor apiDescriptor = context.getApiDescriptor();
        final String clientKey = context.getUrl().getHost() + "_" + apiDescriptor.getCallTimeout() + "_" + apiDescriptor.getConnectTimeout() + "_"
                + apiDescriptor.getReadTimeout();
        HttpClient client = (HttpClient) clients.get(clientKey);
        if (client == null) {
            client = createHttpClient(apiDescriptor.getConnectTimeout(), apiDescriptor.getReadTimeout(), apiDescriptor.getCallTimeout());
            clients.put(clientKey, client);
        }
        context.setHttpClient(client);
    }

    public final HttpClient createHttpClient(int connectTimeout, int readTimeout, int callTimeout) {
        NetworkKit.init(ContextDataCache.getAppContext(), new NetworkKit.Callback() {
            @Override
            public void onResult(boolean success) {
                if (success) {
                    JsonObject options = new JsonObject();
                    options.addProperty("enable_ipv6", true);
                    NetworkKit.getInstance().setOptions(options.toString());
                }
            }
        });
        return new HttpClient.Builder()
                .connectTimeout(connectTimeout)
                .readTimeout(readTimeout)
                .callTimeout(callTimeout)
                .sslSocketFactory(SslSocketFactoryProvider.createSslSocketFactory(), TrustManagerProvider.createTrustManager())
                .build();
    }

    /**
     * build request
     *
     * @param context request parameters
     */
    public void buildRequest(RequestContext context) {
        Request.Builder requestBuilder = context.getHttpClient().newRequest()
                .url(context.buildUrl())
                .method(context.getApiDescriptor().getMethod());
        Set<Map.Entry<String, String>> extras = context.getExtraParams().entrySet();
        for (Map.Entry<String, String> extra : extras) {
            if (extra.getValue() != null) {
                requestBuilder.addHeader(extra.getKey(), extra.getValue());
            }
        }
        if ("POST".equalsIgnoreCase(context.getApiDescriptor().getMethod()) && context.getPayload() != null) {
            requestBuilder.requestBody(RequestBodyProviders.create(MediaType.parse("application/json; charset=utf-8"), LevelTileUtils.toJson(
                    context.getPayload())));
        }
        context.setRequest(requestBuilder.build());
    }

    /**
     * create submit
     *
     * @param context request parameters
     */
    public Submit createSubmit(RequestContext context) {
        return context.getHttpClient().newSubmit(context.getRequest());
    }

    public void assignRequestId(final RequestContext context) {
        String requestId = RequestIdUtils.generate(context.getApiDescriptor().getApiName());
        context.setRequestId(requestId);
        Object payload = context.getPayload();
        if (payload instanceof RequestIdAware) {
            ((RequestIdAware) payload).setRequestId(requestId);
        }
    }

    /**
     * Determines whether the API key is used
     *
     * @return true if the key is used; false otherwise
     */
    public boolean isUsingApiKey() {
        return ServiceVersionUtils.isApiKeyEnabled();
    }

    /**
     * Obtains the user agent
     *
     * @param withAppVersion whether to include the brand
     * @return user-agent
     */
    public String getUserAgent(boolean withAppVersion) {
        String userAgent = DeviceInfoUtils.getManufacturer() + "+" + DeviceInfoUtils.getModel() + "+" + DeviceInfoUtils.getOsVersion();
        if (withAppVersion) {
            userAgent = userAgent + "+" + DeviceInfoUtils.getBrand() + "+";
        } else {
            userAgent = userAgent + "++";
        }
        return userAgent + DeviceInfoUtils.getAppVersion();
    }

    /**
     * Determines the network status
     *
     * @return true if the network is available; false otherwise
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextDataCache.getAppContext()
                .getSystemService("connectivity");
        if (connectivityManager == null) {
            LogM.e(getLogTag(), "no available network ");
            return false;
        } else {
            final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                LogM.e(getLogTag(), "no available network type");
                return false;
            }
        }
        return true;
    }

    /**
     * Creates a client exception
     *
     * @param code error type
     * @param message error message
     * @param httpCode HTTP status code
     * @param exception exception information
     * @return ClientException exception
     */
    public ClientException buildException(ErrorType code, String message, int httpCode, Throwable exception) {
        return ClientException.ClientExceptionBuilder.create().setErrorInfo(code).setMessage(message).setErrorCode(httpCode).setCause(exception).build();
    }

    /**
     * Creates a client exception
     *
     * @param code error type
     * @param exception exception information
     * @return ClientException exception
     */
    public ClientException buildException(ErrorType code, Throwable exception) {
        return buildException(code, null, -1, exception);
    }

    public ClientException mapException(Throwable exception) {
        String errorMessage = exception.getMessage();
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "";
        }
        if (errorMessage.toLowerCase(Locale.ROOT).contains("timeout")) {
            return buildException(ClientErrorCodes.accessTimeout, "timeout exception in assortment method", -1, exception);
        } else if (errorMessage.toLowerCase(Locale.ROOT).contains("cancel")) {
            return buildException(ClientErrorCodes.networkCanceledException, exception);
        } else {
            return buildException(ClientErrorCodes.internalError, exception);
        }
    }

    /**
     * Determines whether the content is empty
     *
     * @param response server response
     * @return Whether the server response content is empty
     */
    public final boolean isBodyEmpty(final Response response) {
        return response == null
                || (response.getBody() == null || ((ResponseBody) response.getBody()).getContentLength() == 0)
                && (response.getErrorBody() == null || response.getErrorBody().getContentLength() == 0);
    }

    /**
     * Obtains the server response content
     *
     * @param response server response
     * @return Server response byte stream
     * @throws ClientException Application layer exceptions
     */
    public byte[] readBody(final Response response) throws ClientException {
        if (response.getBody() == null || ((ResponseBody) response.getBody()).getInputStream() == null) return new byte[0];
        InputStream in = ((ResponseBody) response.getBody()).getInputStream();
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                outStream.write(buffer, 0, len);
            }
            return outStream.toByteArray();
        } catch (SSLException e) {
            throw buildException(ClientErrorCodes.shieldException, "read tile ssl exception", -1, e);
        } catch (SocketException e) {
            throw buildException(ClientErrorCodes.shieldException, "read tile socket exception", -1, e);
        } catch (ProtocolException e) {
            throw buildException(ClientErrorCodes.shieldException, "read tile protocol exception", -1, e);
        } catch (SocketTimeoutException e) {
            throw buildException(ClientErrorCodes.accessTimeout, "socket timeout exception in readData method", -1, e);
        } catch (IOException e) {
            throw mapException(e);
        } catch (Throwable e) {
            throw buildException(ClientErrorCodes.internalError, e);
        } finally {
            if (outStream != null) {
                try {
                    outStream.flush();
                    outStream.close();
                } catch (IOException e) {
                    LogM.e("BaseAbstractRequestClient", "outStream error ");
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    LogM.e("BaseAbstractRequestClient", "inStream error ");
                }
            }
        }
    }

    /**
     * Obtains the charset of the response
     *
     * @param response server response
     * @return charset from the Content-Type header, UTF-8 by default
     */
    public String getCharset(Response response) {
        return getCharSetFromContentType(response, "UTF-8");
    }

    private String getCharSetFromContentType(Response response, String defaultCharSet) {
        if (response == null) return defaultCharSet;
        String contentType = HeaderUtils.getHeaderValue(response.getHeaders(), "Content-Type");
        if (contentType != null) {
            int pos = contentType.indexOf("charset=");
            if (pos != -1) {
                return contentType.substring(pos + 8);
            }
        }
        return defaultCharSet;
    }

    /**
     * Closes a response
     *
     * @param paramResponse server response
     */
    public void closeResponse(Response paramResponse) {
        if (paramResponse != null && paramResponse.getBody() != null) {
            try {
                paramResponse.close();
            } catch (IOException localIOException) {
                LogM.e(getLogTag(), "IOException " + localIOException.toString());
            }
        }
    }

    /**
     * Fills in the access log record
     *
     * @param paramRequetContext request parameters
     */
    public void fillLogRecord(RequestContext paramRequetContext) {
        AccessTraceLogDto logTiming = paramRequetContext.getTiming();
        logTiming.setApiName(paramRequetContext.getApiDescriptor().getApiName());
        logTiming.setErrorCode(paramRequetContext.getErrorInfo().getCode());
        logTiming.setRequestId(paramRequetContext.getRequestId());
        logTiming.setStartTime(paramRequetContext.getStartTime());
        logTiming.setEndTime(paramRequetContext.getEndTime());
        logTiming.setTaggedExtra01("AccessCostTime", String.valueOf(paramRequetContext.getWaitTime()-paramRequetContext.getElapsedTime()));
    }

    public void pushLog(RequestContext requestContext) {
        BiLogPusher.push(requestContext.getTiming());
    }

    public void reportError(RequestContext context) {
        ErrorTraceLogDto log = new ErrorTraceLogDto();
        log.setScenario("ACCESS_SERVICE_ERROR");
        log.setMessage(context.getErrorInfo().toString());
        log.setThrowable(context.getThrowable());
        log.setTaggedExtra01("ApiName", context.getApiDescriptor().getApiName());
        log.setTaggedExtra02("RequestId", context.getRequestId());
        log.setTaggedExtra03("ErrorCode", context.getErrorInfo().getCode());
        log.setTaggedExtra04("CostTime", String.valueOf(context.getEndTime() - context.getStartTime()));
        log.setTaggedExtra05("AccessCostTime", String.valueOf(context.getWaitTime() - context.getElapsedTime()));
        log.setTaggedExtra06("TimeoutSetting", "callTimeout=" + context.getApiDescriptor().getCallTimeout() +
                ", connectTimeout=" + context.getApiDescriptor().getConnectTimeout() + ", readTimeout=" + context.getApiDescriptor()
                .getReadTimeout());
        if (context.getThrowable() != null) {
            log.setTaggedExtra07("ErrorMessage", context.getThrowable().getMessage());
        }
        context.setLogRecord(log);
    }

    public void throwIfFailed(boolean condition, String message) throws ClientException {
        if (condition) {
            throw buildException(ClientErrorCodes.clientBusinessVerificationFailed, message, -1, null);
        }
    }

    public final void throwHttpError(final Response paramResponse) throws ClientException, IOException {
        LogM.i(this.getLogTag(), "response code : " + paramResponse.getCode());
        int httpStatusCode = paramResponse.getCode();
        String returnCode;
        String errorResp = new String(paramResponse.getErrorBody().bytes(), this.getCharset(paramResponse));
        if (!TextUtils.isEmpty(errorResp)) {
            try {
                Gson gson = new Gson();
                BaseResponseDTO response = gson.fromJson(errorResp, BaseResponseDTO.class);
                returnCode = response.getReturnCode();
            } catch (JsonSyntaxException e) {
                returnCode = String.valueOf(httpStatusCode);
            }
        } else {
            returnCode = String.valueOf(httpStatusCode);
        }
        ErrorType errorType = ErrorCodeCache.getByCode(returnCode);
        throw buildException(errorType, null, httpStatusCode, null);
    }

    public <T extends BaseResponseDTO> T sendRequest(RequestContext paramRequestContext, Class<T> paramClass) throws ClientException {
        Response localResponse = null;
        try {
            localResponse = executeRequest(paramRequestContext);
            String str = new String(((ResponseBody) localResponse.getBody()).bytes(), getCharset(localResponse));
            Gson gson = new Gson();
            T result = gson.fromJson(str, paramClass);
            paramRequestContext.setErrorInfo(ErrorCodeCache.getByCode(result.getReturnCode()));
            return result;
        } catch (ClientException e) {
            paramRequestContext.setErrorInfo(e.getErrorInfo(), e);
            throw e;
        } catch (Throwable e) {
            ErrorType errorType = ClientErrorCodes.internalError;
            if (Objects.equals(ClientErrorCodes.shieldException, paramRequestContext.getErrorInfo())) {
                errorType = ClientErrorCodes.shieldException;
            }
            paramRequestContext.setErrorInfo(errorType, e);
            throw buildException(errorType, e);
        } finally {
            closeResponse(localResponse);
        }
    }

    /**
     * Defines the request executor
     */
    public class RequestExecutor {
        public RequestContext request;

        public RequestExecutor(RequestContext paramRequest) {
            request = paramRequest;
        }

        public <T> T execute(RequestCallable callable) {
            try {
                return (T) callable.call();
            } finally {
                request.setEndTime(System.currentTimeMillis());
                if (!ClientErrorCodes.networkCanceledException.matches(request.getErrorInfo().getCode())) {
                    fillLogRecord(request);
                    pushLog(request);
                    if (!Objects.equals(ApiStatusCodes.ok, request.getErrorInfo()) && !Objects.equals(ApiStatusCodes.tagLayerSourceExist,
                            request.getErrorInfo())) {
                        reportError(request);
                        ErrorTraceLogDto log = request.getLogRecord();
                        if (log.getThrowable() != null) {
                            LogM.e(getLogTag(), "Exception occur", log.getThrowable(), false);
                        }
                        LogPushClient.report(log);
                    }
                }
            }
        }
    }

    /**
     * Callable is submitted to the Executor for execution.
     */
    public interface RequestCallable {
        Object call();
    }

    /**
     * Obtains the log tag
     *
     * @return Log Tag
     */
    public abstract String getLogTag();
}
