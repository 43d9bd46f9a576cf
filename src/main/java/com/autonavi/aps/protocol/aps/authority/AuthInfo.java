package com.autonavi.aps.protocol.aps.authority;

/**
 * 鉴权信息：响应加解密(XXTEA)使用的密钥
 */
public class AuthInfo {
    private final byte[] key;

    public AuthInfo(byte[] key) {
        this.key = key;
    }

    public byte[] getKey() {
        return key;
    }
}
