// Stand-in for Huawei's Network Kit response (com.huawei.hms.network.httpclient.Response): status, headers, the
// body of a 2xx answer, the error body of any other (never null).
package com.huawei.hms.network.httpclient;

import java.io.Closeable;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class Response<T> implements Closeable {
    private final int code;
    private final String message;
    private final Map<String, List<String>> headers;
    private final T body;
    private final ResponseBody errorBody;

    public Response(int code, String message, Map<String, List<String>> headers, T body, ResponseBody errorBody) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.errorBody = errorBody;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Map<String, List<String>> getHeaders() {
        return headers;
    }

    public T getBody() {
        return body;
    }

    public ResponseBody getErrorBody() {
        return errorBody;
    }

    public boolean isOK() {
        return code == 200;
    }

    public boolean isSuccessful() {
        return code >= 200 && code < 300;
    }

    @Override
    public void close() throws IOException {
        if (body instanceof Closeable) {
            ((Closeable) body).close();
        }
    }
}
