/*
 * Sends one HTTP request per RequestContext through the network kit and turns every outcome into
 * either a Response or a ClientException carrying an ErrorType. executeRequest runs a fixed
 * pipeline: request ID, service URL, headers, the subclass hook, a cached HttpClient, request
 * build and submit. Along the way it records timing and error info on the context. sendRequest
 * wraps that pipeline with Gson decoding into a BaseResponseDTO subtype, while readBody serves
 * callers that want the raw bytes. RequestExecutor runs a callable and afterwards uses the
 * context's timing and error info to push an access log and, for failures, an error trace log.
 */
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
     * @param context Every request made to the server is a unique service client
     * @return server response
     */
    public Response executeRequest(final RequestContext context) {
        // The steps run in a fixed order because each one depends on the last: addHeaders,
        // prepareClient and buildRequest all read the URL that buildServiceUrl sets on the
        // context, and buildRequest needs the client and the extra params added before it.
        try {
            // Done first so that a RequestIdAware payload already carries the context's ID when
            // buildRequest serializes it.
            assignRequestId(context);
            buildServiceUrl(context);
            addHeaders(context);
            beforeSend(context);
            prepareClient(context);
            buildRequest(context);
            Response response;
            try {
                // Elapsed time is stamped just before the call and wait time in the finally, so
                // the difference is recorded even when execute throws (e.g. 1000 and 1250 give 250
                // ms); fillLogRecord and reportError report it as AccessCostTime.
                context.setElapsedTime(System.currentTimeMillis());
                response = createSubmit(context).execute();
            } finally {
                context.setWaitTime(System.currentTimeMillis());
            }
            context.setResponse(response);

            // The empty-body check is skipped for the two tile APIs named here, so for them an
            // empty body falls through to the success test. For other APIs an empty response
            // defaults to networkError. It becomes shieldException when the HTTP status is OK and
            // tagLayerSourceExist when the status is 304.
            if (isBodyEmpty(response) && !ApiConstants.traffic4kTileApi.equals(context.getApiDescriptor())
                    && !ApiConstants.terrainTileApi.equals(context.getApiDescriptor())) {
                ErrorType responseError = ClientErrorCodes.networkError;
                if (response != null && response.isOK()) {
                    responseError = ClientErrorCodes.shieldException;
                } else if (response != null && response.getCode() == 304) {
                    responseError = ApiStatusCodes.tagLayerSourceExist;
                }
                throw buildException(responseError, "response.body is null or empty.", -1, null);
            }
            // A non-empty but unsuccessful response is turned into a ClientException by
            // throwHttpError, which always throws.
            if (!response.isSuccessful()) {
                throwHttpError(response);
            }
            return response;
        } catch (ClientException e) {
            context.setErrorInfo(e.getErrorInfo(), e);
            throw e;
        } catch (NetworkCanceledException e) {
            context.setErrorInfo(ClientErrorCodes.networkCanceledException, e);
            throw buildException(ClientErrorCodes.networkCanceledException, e);
        } catch (UnknownHostException e) {
            ErrorType errorType = ClientErrorCodes.networkError;
            context.setErrorInfo(errorType, e);
            throw buildException(errorType, isNetworkAvailable()
                    ? "unknown host exception"
                    : "unknown host exception; no available network", -1, e);
        } catch (NetworkInternalException e) { // Exception thrown by underlying network kit
            context.setErrorInfo(ClientErrorCodes.networkError, e);
            throw buildException(ClientErrorCodes.networkError, "network internal exception", -1, e);
        } catch (NetworkUnsupportedException e) {
            context.setErrorInfo(ClientErrorCodes.networkError, e);
            throw buildException(ClientErrorCodes.networkError, "network unsupported exception", -1, e);
        } catch (ConnectException e) {
            ErrorType errorType = ClientErrorCodes.networkError;
            context.setErrorInfo(errorType, e);
            throw buildException(errorType, isNetworkAvailable()
                    ? "connect exception"
                    : "connect exception; no available network", -1, e);
        } catch (SocketException e) {
            context.setErrorInfo(ClientErrorCodes.networkError, e);
            throw buildException(ClientErrorCodes.networkError, "socket exception", -1, e);
        } catch (SSLException e) {
            context.setErrorInfo(ClientErrorCodes.networkError, e);
            throw buildException(ClientErrorCodes.networkError, "SSL exception", -1, e);
        } catch (SocketTimeoutException e) {
            context.setErrorInfo(ClientErrorCodes.accessTimeout, e);
            throw buildException(ClientErrorCodes.accessTimeout, "socket timeout exception in send method",
                    -1, e);
        } catch (NetworkTimeoutException e) {
            context.setErrorInfo(ClientErrorCodes.accessTimeout, e);
            throw buildException(ClientErrorCodes.accessTimeout, "network timeout exception in send method",
                    -1, e);
        } catch (IllegalStateException e) {
            context.setErrorInfo(ClientErrorCodes.shieldException, e);
            throw buildException(ClientErrorCodes.shieldException,
                    "IllegalState exception, Unable to find NetworkKitProvider", -1, e);
        } catch (IOException e) {
            ClientException exception = mapException(e);
            context.setErrorInfo(exception.getErrorInfo(), e);
            throw exception;
        } catch (Throwable e) {
            // A shieldException already stored on the context is kept instead of being replaced by
            // internalError.
            ErrorType errorType = ClientErrorCodes.internalError;
            if (Objects.equals(ClientErrorCodes.shieldException, context.getErrorInfo())) {
                errorType = ClientErrorCodes.shieldException;
            }
            context.setErrorInfo(errorType, e);
            throw buildException(errorType, e);
        }
    }

    /**
     * The hook method before sending the request
     *
     * @param context request parameters
     * @throws ClientException if the check before sending fails
     */
    public void beforeSend(final RequestContext context) throws ClientException {
    }

    /**
     * Creates a request executor
     *
     * @param context request parameters
     * @return RequestExecutor request executor
     */
    public RequestExecutor createExecutor(final RequestContext context) {
        // Each executor is an inner instance bound to this client, so its logging goes through
        // this client's fillLogRecord, pushLog and reportError.
        return new RequestExecutor(context);
    }

    /**
     * Adds the HTTP header
     *
     * @param context request parameters
     */
    public void addHeaders(final RequestContext context) {
        // The SDK version goes into the query string; the entries below are extra params that
        // buildRequest sends as HTTP headers.
        context.addQueryParam("clientVersion", String.valueOf(SdkVersionUtils.getSdkVersion()));
        context.addExtraParam("Content-Type", "text/plain; charset=UTF-8");
        // Depends on buildServiceUrl having set the URL on the context first.
        context.addExtraParam("Host", context.getUrl().getHost());
        String userAgent = getUserAgent(true);
        // With the brand included, the agent takes the form
        // manufacturer+model+os+brand+appVersion.
        if (!TextUtils.isEmpty(userAgent)) {
            context.addExtraParam("User-Agent", userAgent);
        }
        if (isUsingApiKey()) {
            LogM.v(getLogTag(), "build request with apiKey");
            // The bearer token is the access token when one is present, and the cached API key
            // otherwise.
            context.addExtraParam("Authorization", "Bearer "
                    + (TextUtils.isEmpty(MapsAdvUtil.getAccessToken()) ? ContextDataCache.getApiKey() : MapsAdvUtil.getAccessToken()));
        }
    }

    /**
     * Builds a service URL
     *
     * @param context request parameters
     * @throws ClientException exception in building URL
     */
    public void buildServiceUrl(final RequestContext context) throws ClientException, MalformedURLException {
        // An empty server address is reported as a network error and stops the request before any
        // URL is built.
        String server = GrsCache.fetchServerAddress();
        if (TextUtils.isEmpty(server)) {
            throw buildException(ClientErrorCodes.networkError, "Server Address from GRS is empty.", -1, null);
        }
        // The path depends on whether the API key is enabled and on the API descriptor; a
        // malformed result makes the URL constructor throw MalformedURLException.
        String url = server + ServiceVersionUtils.buildVersionedPath(isUsingApiKey(), context.getApiDescriptor());
        LogM.i("BaseAbstractRequestClient", "buildServiceURL: " + url + ", clientVersion: " + SdkVersionUtils.getSdkVersion());
        context.setUrl(new URL(url));
    }

    /**
     * Prepares a client
     *
     * @param context request parameters
     */
    synchronized public void prepareClient(final RequestContext context) {
        final ApiDescriptor apiDescriptor = context.getApiDescriptor();
        // Clients are shared through the static clients map, keyed by host plus call, connect and
        // read timeouts in that order; for host h with call 30, connect 10 and read 20 the key is
        // "h_30_10_20".
        final String clientKey = context.getUrl().getHost() + "_" + apiDescriptor.getCallTimeout() + "_" + apiDescriptor.getConnectTimeout() + "_"
                + apiDescriptor.getReadTimeout();
        HttpClient client = (HttpClient) clients.get(clientKey);
        // A client is created only for the first request with a given key and is reused for every
        // later request with that key.
        if (client == null) {
            client = createHttpClient(apiDescriptor.getConnectTimeout(), apiDescriptor.getReadTimeout(), apiDescriptor.getCallTimeout());
            clients.put(clientKey, client);
        }
        context.setHttpClient(client);
    }

    /**
     * Final, so subclasses cannot change how clients are built; note that the timeouts arrive in
     * connect, read, call order, unlike the order in the cache key.
     */
    public final HttpClient createHttpClient(int connectTimeout, int readTimeout, int callTimeout) {
        // The network kit is initialized each time a new client is built; IPv6 is switched on
        // through a JSON options string only when initialization reports success.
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
        // Every client gets the three timeouts plus the SSL socket factory and trust manager from
        // the local providers.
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
        // Uses the client chosen by prepareClient, so that method must run first.
        Request.Builder requestBuilder = context.getHttpClient().newRequest()
                .url(context.buildUrl())
                .method(context.getApiDescriptor().getMethod());
        Set<Map.Entry<String, String>> extras = context.getExtraParams().entrySet();
        for (Map.Entry<String, String> extra : extras) {
            // Extra params with null values are dropped rather than sent as headers.
            if (extra.getValue() != null) {
                requestBuilder.addHeader(extra.getKey(), extra.getValue());
            }
        }
        // A body is attached only for POST with a payload, serialized to JSON; any other method
        // sends no body even if a payload is set.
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
        // Requires buildRequest to have stored the request on the context; executeRequest executes
        // the returned Submit once.
        return context.getHttpClient().newSubmit(context.getRequest());
    }

    public void assignRequestId(final RequestContext context) {
        // The ID is derived from the API name by RequestIdUtils.
        String requestId = RequestIdUtils.generate(context.getApiDescriptor().getApiName());
        context.setRequestId(requestId);
        Object payload = context.getPayload();
        // Payloads that implement RequestIdAware receive the same ID, so the request body and the
        // logs carry one value.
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
        // Parts are joined with "+". With withAppVersion true, the brand fills the fourth slot, as
        // in "M+X+12+B+3.1"; otherwise that slot stays empty, as in "M+X+12++3.1". The flag
        // controls only the brand, since the app version is always appended.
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
        // "connectivity" is the standard name of the Android connectivity system service.
        ConnectivityManager connectivityManager = (ConnectivityManager) ContextDataCache.getAppContext()
                .getSystemService("connectivity");
        // A missing service, a missing active network or an unavailable network all count as no
        // network.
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
        // httpCode is stored as the exception's error code; callers pass -1 when there is no HTTP
        // status.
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
        // Shortcut that builds an exception with no message and an error code of -1.
        return buildException(code, null, -1, exception);
    }

    public ClientException mapException(Throwable exception) {
        // A null or empty message becomes "", so the checks below never see null and such
        // exceptions fall through to internalError.
        String errorMessage = exception.getMessage();
        if (TextUtils.isEmpty(errorMessage)) {
            errorMessage = "";
        }
        // Matching is case-insensitive, and "timeout" is tested before "cancel", so a message such
        // as "Call canceled after timeout" maps to accessTimeout.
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
        // && binds tighter than ||, so this is true for a null response, or when both the body and
        // the error body are missing or zero length; a zero-length body with a 12-byte error body
        // does not count as empty.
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
        // A missing body or stream yields an empty array instead of an exception.
        if (response.getBody() == null || ((ResponseBody) response.getBody()).getInputStream() == null) return new byte[0];
        InputStream in = ((ResponseBody) response.getBody()).getInputStream();
        ByteArrayOutputStream outStream = null;
        try {
            outStream = new ByteArrayOutputStream();
            // Copies in 1024-byte chunks until read returns -1; a 2500-byte body takes reads of
            // 1024, 1024 and 452 bytes.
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
            // Both streams are closed here whatever the outcome; failures while closing are only
            // logged, so they never replace the result or the thrown exception.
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
        // Falls back to UTF-8 when there is no response or no charset in the header.
        return getCharSetFromContentType(response, "UTF-8");
    }

    private String getCharSetFromContentType(Response response, String defaultCharSet) {
        if (response == null) return defaultCharSet;
        String contentType = HeaderUtils.getHeaderValue(response.getHeaders(), "Content-Type");
        if (contentType != null) {
            int pos = contentType.indexOf("charset=");
            if (pos != -1) {
                // Returns everything after "charset=", which is 8 characters long; "text/plain;
                // charset=UTF-8" yields "UTF-8".
                return contentType.substring(pos + 8);
            }
        }
        return defaultCharSet;
    }

    /**
     * Closes a response
     *
     * @param response server response
     */
    public void closeResponse(Response response) {
        // Responses without a body are left alone; an IOException on close is logged and
        // swallowed.
        if (response != null && response.getBody() != null) {
            try {
                response.close();
            } catch (IOException e) {
                LogM.e(getLogTag(), "IOException " + e.toString());
            }
        }
    }

    /**
     * Fills in the access log record
     *
     * @param context request parameters
     */
    public void fillLogRecord(RequestContext context) {
        // Writes into the timing DTO held by the context; the error info must already be set,
        // since its code is read here.
        AccessTraceLogDto logTiming = context.getTiming();
        logTiming.setApiName(context.getApiDescriptor().getApiName());
        logTiming.setErrorCode(context.getErrorInfo().getCode());
        logTiming.setRequestId(context.getRequestId());
        logTiming.setStartTime(context.getStartTime());
        logTiming.setEndTime(context.getEndTime());
        // Access cost is wait time minus elapsed time as stamped in executeRequest, e.g. 1250
        // minus 1000 gives "250".
        logTiming.setTaggedExtra01("AccessCostTime", String.valueOf(context.getWaitTime()-context.getElapsedTime()));
    }

    public void pushLog(RequestContext requestContext) {
        // Pushes the same timing DTO that fillLogRecord fills, so it is called after that method.
        BiLogPusher.push(requestContext.getTiming());
    }

    public void reportError(RequestContext context) {
        // Builds the error trace log and stores it on the context without sending it;
        // RequestExecutor reads it back and reports it.
        ErrorTraceLogDto log = new ErrorTraceLogDto();
        log.setScenario("ACCESS_SERVICE_ERROR");
        log.setMessage(context.getErrorInfo().toString());
        log.setThrowable(context.getThrowable());
        log.setTaggedExtra01("ApiName", context.getApiDescriptor().getApiName());
        log.setTaggedExtra02("RequestId", context.getRequestId());
        log.setTaggedExtra03("ErrorCode", context.getErrorInfo().getCode());
        // CostTime spans the start to end time of the whole call, while AccessCostTime covers only
        // the network execute.
        log.setTaggedExtra04("CostTime", String.valueOf(context.getEndTime() - context.getStartTime()));
        log.setTaggedExtra05("AccessCostTime", String.valueOf(context.getWaitTime() - context.getElapsedTime()));
        log.setTaggedExtra06("TimeoutSetting", "callTimeout=" + context.getApiDescriptor().getCallTimeout() +
                ", connectTimeout=" + context.getApiDescriptor().getConnectTimeout() + ", readTimeout=" + context.getApiDescriptor()
                .getReadTimeout());
        // The error message tag is added only when a throwable was recorded.
        if (context.getThrowable() != null) {
            log.setTaggedExtra07("ErrorMessage", context.getThrowable().getMessage());
        }
        context.setLogRecord(log);
    }

    /**
     * Throws when the condition is true, so callers pass the failure condition rather than the
     * expected state.
     */
    public void throwIfFailed(boolean condition, String message) throws ClientException {
        if (condition) {
            throw buildException(ClientErrorCodes.clientBusinessVerificationFailed, message, -1, null);
        }
    }

    public final void throwHttpError(final Response httpResponse) throws ClientException, IOException {
        LogM.i(this.getLogTag(), "response code : " + httpResponse.getCode());
        int httpStatusCode = httpResponse.getCode();
        String returnCode;
        // The error body is decoded with the response charset; if it parses as JSON, its return
        // code takes precedence over the HTTP status.
        String errorResp = new String(httpResponse.getErrorBody().bytes(), this.getCharset(httpResponse));
        if (!TextUtils.isEmpty(errorResp)) {
            try {
                Gson gson = new Gson();
                BaseResponseDTO response = gson.fromJson(errorResp, BaseResponseDTO.class);
                returnCode = response.getReturnCode();
            } catch (JsonSyntaxException e) {
                // Malformed JSON, like an empty error body, falls back to the status as text (e.g.
                // 503 becomes "503"), which is then looked up in ErrorCodeCache.
                returnCode = String.valueOf(httpStatusCode);
            }
        } else {
            returnCode = String.valueOf(httpStatusCode);
        }
        ErrorType errorType = ErrorCodeCache.getByCode(returnCode);
        // Always throws; the HTTP status travels as the exception's error code.
        throw buildException(errorType, null, httpStatusCode, null);
    }

    public <T extends BaseResponseDTO> T sendRequest(RequestContext context, Class<T> responseType) throws ClientException {
        Response response = null;
        try {
            response = executeRequest(context);
            // The body is decoded with the response charset and parsed by Gson into the requested
            // type; the context's error info then comes from the server's return code, even on
            // success.
            String str = new String(((ResponseBody) response.getBody()).bytes(), getCharset(response));
            Gson gson = new Gson();
            T result = gson.fromJson(str, responseType);
            context.setErrorInfo(ErrorCodeCache.getByCode(result.getReturnCode()));
            return result;
        } catch (ClientException e) {
            context.setErrorInfo(e.getErrorInfo(), e);
            throw e;
        } catch (Throwable e) {
            ErrorType errorType = ClientErrorCodes.internalError;
            if (Objects.equals(ClientErrorCodes.shieldException, context.getErrorInfo())) {
                errorType = ClientErrorCodes.shieldException;
            }
            context.setErrorInfo(errorType, e);
            throw buildException(errorType, e);
        } finally {
            // Runs on every path; response stays null when executeRequest threw, and closeResponse
            // ignores null.
            closeResponse(response);
        }
    }

    /**
     * Defines the request executor
     */
    public class RequestExecutor {
        /**
         * The context whose timing and error info are logged once the callable finishes.
         */
        public RequestContext request;

        public RequestExecutor(RequestContext requestContext) {
            request = requestContext;
        }

        public <T> T execute(RequestCallable callable) {
            try {
                // The cast to T is unchecked, so a wrong type fails only where the caller uses the
                // result.
                return (T) callable.call();
            } finally {
                // The end time is set in finally, so logging runs whether the callable returns or
                // throws; any exception still propagates after this block.
                request.setEndTime(System.currentTimeMillis());
                // Canceled requests produce no logs at all. Other requests push the access log,
                // and those whose error info is neither ok nor tagLayerSourceExist also get an
                // error trace log.
                if (!ClientErrorCodes.networkCanceledException.matches(request.getErrorInfo().getCode())) {
                    fillLogRecord(request);
                    pushLog(request);
                    if (!Objects.equals(ApiStatusCodes.ok, request.getErrorInfo()) && !Objects.equals(ApiStatusCodes.tagLayerSourceExist,
                            request.getErrorInfo())) {
                        // reportError must run before getLogRecord, since it is what places the
                        // log on the context.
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
        /**
         * Returns an untyped result that execute casts to its type parameter.
         */
        Object call();
    }

    /**
     * Obtains the log tag
     *
     * @return Log Tag
     */
    public abstract String getLogTag();
}
