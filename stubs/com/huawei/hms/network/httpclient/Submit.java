// Stand-in for Huawei's Network Kit call (com.huawei.hms.network.httpclient.Submit): runs one request over
// HttpURLConnection; cancel() disconnects it and makes execute() throw NetworkCanceledException.
package com.huawei.hms.network.httpclient;

import com.huawei.hms.network.exception.NetworkCanceledException;
import com.huawei.hms.network.exception.NetworkTimeoutException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class Submit<T> {
    private final HttpClient client;
    private final Request request;
    private volatile boolean canceled;
    private volatile HttpURLConnection connection;

    Submit(HttpClient client, Request request) {
        this.client = client;
        this.request = request;
    }

    public Request request() {
        return request;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
        HttpURLConnection conn = connection;
        if (conn != null) {
            conn.disconnect();
        }
    }

    @SuppressWarnings("unchecked")
    public Response<T> execute() throws IOException {
        if (canceled) {
            throw new NetworkCanceledException("Canceled");
        }
        long deadline = client.callTimeout > 0 ? System.currentTimeMillis() + client.callTimeout : Long.MAX_VALUE;
        HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
        connection = conn;
        try {
            if (conn instanceof HttpsURLConnection && client.sslSocketFactory != null) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(client.sslSocketFactory);
            }
            conn.setConnectTimeout(client.connectTimeout);
            conn.setReadTimeout(client.readTimeout);
            conn.setRequestMethod(request.getMethod());
            conn.setUseCaches(false);
            for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            RequestBody body = request.getBody();
            if (body != null && "POST".equalsIgnoreCase(request.getMethod())) {
                conn.setDoOutput(true);
                if (!request.getHeaders().containsKey("Content-Type")) {
                    conn.setRequestProperty("Content-Type", body.contentType());
                }
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body.body());
                }
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 200 && code < 300 ? conn.getInputStream() : conn.getErrorStream();
            byte[] bytes = read(in);
            if (System.currentTimeMillis() > deadline) {
                throw new NetworkTimeoutException("call timeout");
            }
            Map<String, List<String>> headers = new LinkedHashMap<>();
            for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet()) {
                if (entry.getKey() != null) {
                    headers.put(entry.getKey(), entry.getValue());
                }
            }
            String type = conn.getContentType();
            boolean ok = code >= 200 && code < 300;
            ResponseBody content = new ResponseBody(ok ? bytes : new byte[0], type);
            ResponseBody error = new ResponseBody(ok ? new byte[0] : bytes, type);
            return new Response<>(code, conn.getResponseMessage(), headers, (T) content, error);
        } catch (IOException e) {
            if (canceled) {
                throw new NetworkCanceledException("Canceled", e);
            }
            if (e instanceof SocketTimeoutException) {
                throw e;
            }
            throw e;
        } finally {
            conn.disconnect();
            connection = null;
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        if (in == null) {
            return new byte[0];
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = input.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toByteArray();
        }
    }
}
