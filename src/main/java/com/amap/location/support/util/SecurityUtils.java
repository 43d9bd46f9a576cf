package com.amap.location.support.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * 本地存储的标识的编码: 按字节与固定键异或后 Base64
 */
public class SecurityUtils {
    private static final byte[] KEY = "amaplocation".getBytes(StandardCharsets.UTF_8);

    public static String encode(String plain) {
        if (plain == null) {
            return null;
        }
        return Base64.encodeToString(xor(plain.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** 为 null 时返回空串 */
    public static String decode(String encoded) {
        if (encoded == null) {
            return "";
        }
        return new String(xor(Base64.decode(encoded, Base64.NO_WRAP)), StandardCharsets.UTF_8);
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
        }
        return out;
    }
}
