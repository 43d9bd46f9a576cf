package com.autonavi.aps.protocol.aps.request.model.fields.wifi;

/**
 * 已连接的Wi-Fi
 */
public class WifiInfo {
    private final WifiMac bssid;
    private final int rssi;
    private final String ssid;
    private final int channel;
    private final boolean connected;
    private final byte flags;

    public WifiInfo(WifiMac bssid, int rssi, String ssid, int channel, boolean connected, byte flags) {
        this.bssid = bssid;
        this.rssi = rssi;
        this.ssid = ssid;
        this.channel = channel;
        this.connected = connected;
        this.flags = flags;
    }

    public WifiMac getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public String getSsid() {
        return ssid;
    }

    public int getChannel() {
        return channel;
    }

    public boolean isConnected() {
        return connected;
    }

    public byte getFlags() {
        return flags;
    }
}
