package com.autonavi.aps.protocol.aps.request.model.fields.wifi;

import java.util.ArrayList;

/**
 * 扫描到的周边Wi-Fi
 */
public class NbWifis extends ArrayList<NbWifis.Item> {

    public static class Item {
        private final WifiMac bssid;
        private final int rssi;
        private final String ssid;
        private final int channel;
        private final int flag;

        public Item(WifiMac bssid, int rssi, String ssid, int channel, int flag) {
            this.bssid = bssid;
            this.rssi = rssi;
            this.ssid = ssid;
            this.channel = channel;
            this.flag = flag;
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

        public int getFlag() {
            return flag;
        }
    }
}
