package com.autonavi.aps.protocol.aps.common.message;

import com.autonavi.aps.protocol.aps.common.util.CryptoUtil;

public abstract class ResponseMessage extends BaseMessage {
    private int encryptType = CryptoUtil.ENCRYPT_NONE;
    private int encryptVersion;

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public int getEncryptVersion() {
        return encryptVersion;
    }

    public void setEncryptVersion(int encryptVersion) {
        this.encryptVersion = encryptVersion;
    }
}
