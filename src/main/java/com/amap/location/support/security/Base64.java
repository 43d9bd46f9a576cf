package com.amap.location.support.security;

/**
 * Base64, 交给 android.util.Base64 (flags 相同)
 */
public class Base64 {
    public static final int DEFAULT = android.util.Base64.DEFAULT;
    public static final int NO_WRAP = android.util.Base64.NO_WRAP;

    public static byte[] decode(String str, int flags) {
        return android.util.Base64.decode(str, flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return android.util.Base64.decode(input, flags);
    }

    public static String encodeToString(byte[] input, int flags) {
        return android.util.Base64.encodeToString(input, flags);
    }

    public static byte[] encode(byte[] input, int flags) {
        return android.util.Base64.encode(input, flags);
    }
}
