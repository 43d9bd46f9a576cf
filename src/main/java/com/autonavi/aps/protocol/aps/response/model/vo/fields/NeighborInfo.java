package com.autonavi.aps.protocol.aps.response.model.vo.fields;

public class NeighborInfo {
    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
