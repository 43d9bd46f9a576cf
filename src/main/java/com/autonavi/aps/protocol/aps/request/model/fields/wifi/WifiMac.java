package com.autonavi.aps.protocol.aps.request.model.fields.wifi;

public class WifiMac {
    private final String mac;

    public WifiMac(String mac) {
        this.mac = mac;
    }

    public String getMac() {
        return mac;
    }

    @Override
    public String toString() {
        return mac;
    }
}
