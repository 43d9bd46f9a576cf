package com.amap.location.collection.data;

import com.amap.location.support.bean.cell.AmapCell;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.ArrayList;
import java.util.List;

public class CollectData {

    /**
     * GnssCollector 在一个 GPS 定位处收集的信号, FpsEncoder 把它编成指纹
     */
    public static class SignalInfo {
        public AmapLocation location;
        public List<AmapWifi> wifis = new ArrayList<>();
        public long connectedMac = -1L;
        public boolean wifiAvailable;
        public long wifiTime;
        public byte networkType;
        public String networkOperator;
        public List<AmapCell> cells;
        public boolean airplaneMode;
    }
}
