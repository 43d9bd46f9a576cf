package com.amap.location.support.signal.wifi;

import com.amap.location.support.bean.wifi.AmapDhcpInfo;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapLooper;

import java.util.List;

public interface IWifiManager {
    boolean addWifiChangedListener(AmapWifiListener listener, AmapLooper looper);

    boolean removeWifiChangedListener(AmapWifiListener listener);

    boolean enableWifiAlwaysScan();

    AmapWifi getConnectionInfo();

    String getConnectionMacAddress();

    AmapDhcpInfo getDhcpInfo();

    List<AmapWifi> getScanResults();

    int getWifiStandard();

    boolean isScanAlwaysAvailable();

    boolean isWifiEnabled();

    boolean startScan();
}
