package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * 响应结果类型
 */
public enum Retype {
    CITY((byte) 1),
    FAILUR((byte) -1);

    private final byte code;

    Retype(byte code) {
        this.code = code;
    }

    public byte getCode() {
        return code;
    }
}
