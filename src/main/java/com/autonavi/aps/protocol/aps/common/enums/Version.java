package com.autonavi.aps.protocol.aps.common.enums;

public enum Version {
    UNKNOWN(0f),
    INVALID(0f),
    V30(3.0f),
    V56(5.6f),
    V57(5.7f);

    private final float value;

    Version(float value) {
        this.value = value;
    }

    public float toFloat() {
        return value;
    }
}
