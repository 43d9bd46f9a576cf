// Stand-in for Huawei's Network Kit client (com.huawei.hms.network.httpclient.HttpClient) on HttpURLConnection:
// keeps the timeouts and the TLS settings (used for https only) and makes requests and calls.
package com.huawei.hms.network.httpclient;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient {
    final int connectTimeout;
    final int readTimeout;
    final int callTimeout;
    final SSLSocketFactory sslSocketFactory;
    final X509TrustManager trustManager;

    HttpClient(Builder builder) {
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.callTimeout = builder.callTimeout;
        this.sslSocketFactory = builder.sslSocketFactory;
        this.trustManager = builder.trustManager;
    }

    public Request.Builder newRequest() {
        return new Request.Builder(this);
    }

    public Submit<ResponseBody> newSubmit(Request request) {
        return new Submit<>(this, request);
    }

    public static class Builder {
        private int connectTimeout = 10000;
        private int readTimeout = 10000;
        private int callTimeout;
        private SSLSocketFactory sslSocketFactory;
        private X509TrustManager trustManager;

        public Builder connectTimeout(int millis) {
            if (millis > 0) {
                connectTimeout = millis;
            }
            return this;
        }

        public Builder readTimeout(int millis) {
            if (millis > 0) {
                readTimeout = millis;
            }
            return this;
        }

        public Builder callTimeout(int millis) {
            callTimeout = Math.max(millis, 0);
            return this;
        }

        public Builder sslSocketFactory(SSLSocketFactory factory, X509TrustManager trustManager) {
            this.sslSocketFactory = factory;
            this.trustManager = trustManager;
            return this;
        }

        public HttpClient build() {
            return new HttpClient(this);
        }
    }
}
