package com.amap.location.support.signal.wifi;

import com.amap.location.support.bean.wifi.AmapWifi;

import java.util.List;

public interface AmapWifiListener {
    void onWifiInfoChanged(List<AmapWifi> wifis, boolean updated);
}
