package com.autonavi.aps.protocol.aps.request.model.fields.context;

/**
 * 定位上下文信息(原样发送的字节)
 */
public class ContextInfo {
    private final byte[] value;

    public ContextInfo(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
