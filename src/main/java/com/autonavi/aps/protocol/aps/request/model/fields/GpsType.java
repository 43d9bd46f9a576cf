package com.autonavi.aps.protocol.aps.request.model.fields;

public enum GpsType {
    Hardware((byte) 1);

    private final byte code;

    GpsType(byte code) {
        this.code = code;
    }

    public byte toByte() {
        return code;
    }
}
