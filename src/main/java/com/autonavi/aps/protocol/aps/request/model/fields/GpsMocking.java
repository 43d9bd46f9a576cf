package com.autonavi.aps.protocol.aps.request.model.fields;

public enum GpsMocking {
    Real((byte) 0);

    private final byte code;

    GpsMocking(byte code) {
        this.code = code;
    }

    public byte toByte() {
        return code;
    }
}
