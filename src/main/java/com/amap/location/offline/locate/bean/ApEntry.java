package com.amap.location.offline.locate.bean;

/**
 * One access point of a scan and, when the offline data knows it, its raw position.
 */
public class ApEntry {
    public long mac;
    public long macHash;
    public int rssi;
    public boolean hasLoc;
    public int level;
    public int lonRaw;
    public int latRaw;
    public int accuracy;

    @Override
    public String toString() {
        return macHash + "," + rssi + "," + hasLoc + "," + level + "," + lonRaw + "," + latRaw + "," + accuracy;
    }
}
