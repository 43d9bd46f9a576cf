// Stand-in for Huawei's Network Kit request body (com.huawei.hms.network.httpclient.RequestBody): bytes and type.
package com.huawei.hms.network.httpclient;

public class RequestBody {
    private final String contentType;
    private final byte[] content;

    public RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public String contentType() {
        return contentType;
    }

    public byte[] body() {
        return content;
    }
}
