package com.autonavi.aps.protocol.aps.request.model.fields;

public enum InfType {
    Unknown((byte) 0);

    private final byte code;

    InfType(byte code) {
        this.code = code;
    }

    public byte toByte() {
        return code;
    }
}
