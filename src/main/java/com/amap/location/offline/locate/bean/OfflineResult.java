package com.amap.location.offline.locate.bean;

import com.amap.location.support.bean.location.AmapLocationNetwork;

import java.util.LinkedHashMap;

/**
 * The Wi-Fi part of one offline query.
 */
public class OfflineResult {
    // The scan's access points by mac hash, strongest first
    public LinkedHashMap<Long, ApEntry> aps = new LinkedHashMap<Long, ApEntry>();
    // The known access points as the engine reads them: "lonRaw,latRaw,accuracy,rssi" joined by ';'
    public StringBuilder macs = new StringBuilder();
    // How many of the scan's access points are known
    public int window;
    public int wifiCount;
    public AmapLocationNetwork wifiResult;
}
