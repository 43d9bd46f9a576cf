package com.autonavi.aps.protocol.aps.request.model.fields.bluetooth;

import java.util.ArrayList;

/**
 * 扫描到的蓝牙信标
 */
public class Bluetooths extends ArrayList<Bluetooths.Item> {

    public static class Item {
        private final String mac;
        private final String name;
        private final int rssi;
        private final int type;
        private final int major;
        private final int minor;
        private final int txPower;
        private final String vendor;
        private final int lastSeen;
        private final int distance;
        private final int flags;
        private final int extra;

        public Item(String mac, String name, int rssi, int type, int major, int minor, int txPower, String vendor,
                    int lastSeen, int distance, int flags, int extra) {
            this.mac = mac;
            this.name = name;
            this.rssi = rssi;
            this.type = type;
            this.major = major;
            this.minor = minor;
            this.txPower = txPower;
            this.vendor = vendor;
            this.lastSeen = lastSeen;
            this.distance = distance;
            this.flags = flags;
            this.extra = extra;
        }

        public String getMac() {
            return mac;
        }

        public String getName() {
            return name;
        }

        public int getRssi() {
            return rssi;
        }

        public int getType() {
            return type;
        }

        public int getMajor() {
            return major;
        }

        public int getMinor() {
            return minor;
        }

        public int getTxPower() {
            return txPower;
        }

        public String getVendor() {
            return vendor;
        }

        public int getLastSeen() {
            return lastSeen;
        }

        public int getDistance() {
            return distance;
        }

        public int getFlags() {
            return flags;
        }

        public int getExtra() {
            return extra;
        }
    }
}
