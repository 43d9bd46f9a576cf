package com.autonavi.aps.protocol.aps.common.enums;

public enum Status {
    SUCCESS,
    REQ_DEC_MSG_IS_NULL,
    REQ_ENC_INVALID_VERSION,
    REQ_ENC_ERROR,
    RES_ENC_OBJECT_EMPTY,
    RES_ENC_ERROR,
    RES_DEC_INVALID_VERSION,
    RES_DEC_ERROR
}
