package com.autonavi.aps.protocol.aps.response.model.vo.fields;

/**
 * 响应描述码
 */
public enum Redesc {
    OK((short) 0),
    LICENSE_LIMIT((short) 1),
    KEY_LIMIT((short) 2);

    private final Short code;

    Redesc(Short code) {
        this.code = code;
    }

    public Short getCode() {
        return code;
    }
}
