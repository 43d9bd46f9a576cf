package com.huawei.hms.maps.foundation.client;

import com.huawei.hms.maps.foundation.consts.ApiStatusCodes;
import com.huawei.hms.maps.foundation.dto.ApiDescriptor;
import com.huawei.hms.maps.foundation.dto.ErrorType;
import com.huawei.hms.maps.foundation.logpush.dto.AccessTraceLogDto;
import com.huawei.hms.maps.foundation.logpush.dto.ErrorTraceLogDto;
import com.huawei.hms.maps.foundation.utils.DeviceUtils;
import com.huawei.hms.maps.foundation.utils.ServiceVersionUtils;
import com.huawei.hms.network.httpclient.HttpClient;
import com.huawei.hms.network.httpclient.Request;
import com.huawei.hms.network.httpclient.Response;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Holds the state of a single API request
 */
public class RequestContext<Q, R> {
    /**
     * State for one API call. Fields are public and also exposed through accessors, so both routes
     * read and write the same values.
     */
    public ApiDescriptor apiDescriptor;
    public URL url;
    public Object payload;
    /**
     * LinkedHashMap keeps insertion order, so buildUrl emits parameters in the order added.
     * Putting an existing key replaces its value but keeps its position.
     */
    public Map<String, String> queryParams = new LinkedHashMap<String, String>();
    public Map<String, String> extraParams = new LinkedHashMap<String, String>();
    public String requestId;
    public HttpClient httpClient;
    public Request request;
    public Response response;
    /**
     * Starts as ApiStatusCodes.ok, so a context never passed to setErrorInfo reports success.
     */
    public ErrorType errorInfo = ApiStatusCodes.ok;
    public Throwable throwable;
    /**
     * startTime is epoch milliseconds set by the constructor. The other timings stay 0 until their
     * setters run.
     */
    public long startTime = 0;
    public long endTime = 0;
    public long elapsedTime = 0;
    public long waitTime = 0;
    public AccessTraceLogDto timing = new AccessTraceLogDto();
    public ErrorTraceLogDto logRecord = new ErrorTraceLogDto();

    /**
     * RequestContext Constructor
     * @param apiDescriptor api descriptor
     * @param payload payload
     */
    public RequestContext(ApiDescriptor apiDescriptor, Object payload) {
        this.apiDescriptor = apiDescriptor;
        this.payload = payload;
        this.startTime = System.currentTimeMillis();
        // callFrom is 0 on a Huawei device and 1 on any other device.
        int callFrom = 0;
        if (!DeviceUtils.isHuaweiDevice()) {
            callFrom = 1;
        }
        timing.setCallFrom(callFrom);
    }

    /**
     * Add extra parameters
     * @param key key
     * @param value value
     */
    public void addExtraParam(String key, String value) {
        // Extra params never appear in buildUrl. A repeated key overwrites the earlier value.
        extraParams.put(key, value);
    }

    /**
     * Add query parameters
     * @param key key
     * @param value value
     */
    public void addQueryParam(String key, String value) {
        queryParams.put(key, value);
    }

    /**
     * buildUrl
     * @return string
     */
    public String buildUrl() {
        // url
        if (url == null) {
            // Without a URL nothing is built, not even the query string.
            return "";
        }
        StringBuilder sb = new StringBuilder(url.toString());

        // queryParams
        int index = 0;
        // Entries with a null value are skipped, and index counts only appended ones, so the first
        // written parameter still gets "?". Example: {a=null, b=1, c=2} gives url?b=1&c=2. Only
        // values are URL-encoded; keys are appended as they are.
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            String value = entry.getValue();
            if (value != null) {
                sb.append(index == 0 ? "?" : "&").append(entry.getKey()).append("=").append(ServiceVersionUtils.urlEncode(value));
                index++;
            }
        }
        return sb.toString();
    }

    /**
     * remove Query Param
     * @param key key
     */
    public void removeQueryParam(String key) {
        queryParams.remove(key);
    }

    /**
     * Get apiDescriptor
     * @return api descriptor
     */
    public ApiDescriptor getApiDescriptor() {
        return apiDescriptor;
    }

    public void setHttpClient(HttpClient httpClient) {
        this.httpClient = httpClient;
    }

    /**
     * Get http client
     * @return http client
     */
    public HttpClient getHttpClient() {
        return httpClient;
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    /**
     * Get request
     * @return request
     */
    public Request getRequest() {
        return request;
    }

    public void setResponse(Response response) {
        this.response = response;
    }

    /**
     * Get response
     * @return response
     */
    public Response getResponse() {
        return response;
    }

    /**
     * setErrorInfo
     * @param errorInfo errorInfo
     */
    public void setErrorInfo(ErrorType errorInfo) {
        // Also clears any throwable stored by an earlier call.
        setErrorInfo(errorInfo, null);
    }

    /**
     * setErrorInfo
     * @param errorInfo errorInfo
     * @param throwable throwable
     */
    public void setErrorInfo(ErrorType errorInfo, Throwable throwable) {
        this.errorInfo = errorInfo;
        this.throwable = throwable;
    }

    /**
     * Get error information
     * @return error information
     */
    public ErrorType getErrorInfo() {
        return errorInfo;
    }

    /**
     * Get throwable
     * @return throwable
     */
    public Throwable getThrowable() {
        return throwable;
    }

    /**
     * Get payload
     * @return payload
     */
    public Object getPayload() {
        return payload;
    }

    /**
     * Get query parameters
     * @return map
     */
    public Map getQueryParams() {
        // Returns the live map, not a copy. Changes made through it show up in buildUrl.
        return queryParams;
    }

    /**
     * Get extra parameters
     * @return map
     */
    public Map getExtraParams() {
        return extraParams;
    }

    /**
     * Get url
     * @return url
     */
    public URL getUrl() {
        return url;
    }

    public void setUrl(URL url) {
        this.url = url;
    }

    /**
     * Get startTime
     * @return start time
     */
    public long getStartTime() {
        return startTime;
    }

    /**
     * Get endTime
     * @return end time
     */
    public long getEndTime() {
        return endTime;
    }

    /**
     * Set endTime
     * @param endTime end time
     */
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    /**
     * Get elapsedTime
     * @return elapsed time
     */
    public long getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Set elapsedTime
     * @param time time
     */
    public void setElapsedTime(long time) {
        this.elapsedTime = time;
    }

    /**
     * Get waitTime
     * @return wait time
     */
    public long getWaitTime() {
        return waitTime;
    }

    /**
     * Set waitTime
     * @param time time
     */
    public void setWaitTime(long time) {
        this.waitTime = time;
    }

    /**
     * Get requestId
     * @return request id
     */
    public String getRequestId() {
        return requestId;
    }

    /**
     * Set requestId
     * @param requestId request id
     */
    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Get timing
     * @return timing
     */
    public AccessTraceLogDto getTiming() {
        return timing;
    }

    /**
     * Get logRecord
     * @return logRecord
     */
    public ErrorTraceLogDto getLogRecord() {
        return logRecord;
    }

    /**
     * Set logRecord
     * @param logRecord logRecord
     */
    public void setLogRecord(ErrorTraceLogDto logRecord) {
        this.logRecord = logRecord;
    }
}
