// Stand-in for Huawei's Network Kit media type (com.huawei.hms.network.base.common.MediaType): the parsed
// "type/subtype; charset=..." value of a request body.
package com.huawei.hms.network.base.common;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

public final class MediaType {
    private final String value;
    private final Charset charset;

    private MediaType(String value, Charset charset) {
        this.value = value;
        this.charset = charset;
    }

    public static MediaType parse(String value) {
        if (value == null) {
            return null;
        }
        Charset charset = StandardCharsets.UTF_8;
        int pos = value.toLowerCase(Locale.ROOT).indexOf("charset=");
        if (pos >= 0) {
            charset = Charset.forName(value.substring(pos + 8).trim());
        }
        return new MediaType(value.trim(), charset);
    }

    public Charset charset() {
        return charset;
    }

    @Override
    public String toString() {
        return value;
    }
}
