package com.autonavi.aps.protocol.aps.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * 字节内容编码为Base64文本的字节
 */
public class ByteEncoder {
    private static final ByteEncoder INSTANCE = new ByteEncoder();

    public static ByteEncoder getInstance() {
        return INSTANCE;
    }

    public byte[] encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data).getBytes(StandardCharsets.US_ASCII);
    }
}
