package com.autonavi.aps.protocol.aps.response.model.vo.fields;

public class NetworkExtra {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
