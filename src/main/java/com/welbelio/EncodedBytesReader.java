package com.welbelio;

import android.util.Base64;

/**
 * 读出嵌在代码里的 Base64 数据
 */
public class EncodedBytesReader {
    public static byte[] read(String encoded) {
        return Base64.decode(encoded, Base64.DEFAULT);
    }
}
