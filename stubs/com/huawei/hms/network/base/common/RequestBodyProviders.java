// Stand-in for Huawei's Network Kit body factory (com.huawei.hms.network.base.common.RequestBodyProviders).
package com.huawei.hms.network.base.common;

import com.huawei.hms.network.httpclient.RequestBody;

public final class RequestBodyProviders {
    private RequestBodyProviders() {
    }

    public static RequestBody create(MediaType mediaType, String content) {
        byte[] bytes = content == null ? new byte[0] : content.getBytes(mediaType.charset());
        return new RequestBody(mediaType.toString(), bytes);
    }
}
