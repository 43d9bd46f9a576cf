// Stand-in for Huawei's Network Kit response body (com.huawei.hms.network.httpclient.ResponseBody): the bytes read.
package com.huawei.hms.network.httpclient;

import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.InputStream;

public class ResponseBody implements Closeable {
    private final byte[] content;
    private final String contentType;

    public ResponseBody(byte[] content, String contentType) {
        this.content = content == null ? new byte[0] : content;
        this.contentType = contentType;
    }

    public long getContentLength() {
        return content.length;
    }

    public String getContentType() {
        return contentType;
    }

    public InputStream getInputStream() {
        return new ByteArrayInputStream(content);
    }

    public byte[] bytes() {
        return content.clone();
    }

    @Override
    public void close() {
    }
}
