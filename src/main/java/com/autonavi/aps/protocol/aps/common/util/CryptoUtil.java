package com.autonavi.aps.protocol.aps.common.util;

import com.autonavi.aps.protocol.aps.authority.AuthInfo;

import java.io.IOException;

/**
 * 响应内容的加解密：按加密类型做XXTEA，gzip压缩的内容再解压
 */
public class CryptoUtil {
    public static final int ENCRYPT_NONE = 0;
    public static final int ENCRYPT_XXTEA = 1;

    public static byte[] decrypt(byte[] payload, int encryptType, int encryptVersion, AuthInfo authority)
            throws IOException {
        byte[] body = payload;
        if (encryptType == ENCRYPT_XXTEA) {
            body = TeaCipher.decrypt(body, authority.getKey());
        }
        if (body.length > 1 && body[0] == (byte) 0x1f && body[1] == (byte) 0x8b) {
            body = CompressUtil.gunzip(body);
        }
        return body;
    }

    public static byte[] encrypt(byte[] body, int encryptType, AuthInfo authority) {
        if (encryptType == ENCRYPT_XXTEA) {
            return TeaCipher.encrypt(body, authority.getKey());
        }
        return body;
    }
}
