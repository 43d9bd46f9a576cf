package com.autonavi.aps.protocol.aps.request.model.fields.context;

/**
 * 定位上下文(原样发送的字节)
 */
public class Context {
    private final byte[] value;

    public Context(byte[] value) {
        this.value = value;
    }

    public byte[] getValue() {
        return value;
    }
}
