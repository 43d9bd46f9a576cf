package com.autonavi.aps.protocol.aps.response.model.vo.fields;

public enum FormatType {
    XML
}
