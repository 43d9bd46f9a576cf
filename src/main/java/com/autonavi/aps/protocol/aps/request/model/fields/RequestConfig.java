package com.autonavi.aps.protocol.aps.request.model.fields;

/**
 * 请求配置，以位标志的形式发送
 */
public class RequestConfig {
    private int value;

    public RequestConfig() {
    }

    public RequestConfig(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
