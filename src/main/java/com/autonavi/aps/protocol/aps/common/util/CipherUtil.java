package com.autonavi.aps.protocol.aps.common.util;

import com.autonavi.aps.protocol.aps.authority.AuthInfo;
import com.autonavi.aps.protocol.aps.response.model.message.ResponseBody2;

import java.io.IOException;

public class CipherUtil extends CryptoUtil {

    public static byte[] decrypt(byte[] payload, int encryptType, ResponseBody2.ResponseStatus status,
                                 AuthInfo authority) throws IOException {
        return decrypt(payload, encryptType, 0, authority);
    }
}
