package com.amap.location.signal.wifi;

import com.amap.location.support.bean.wifi.AmapDhcpInfo;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.signal.wifi.IWifiManager;

import java.util.List;

/**
 * The signal manager's Wi-Fi: the system provider keeps one listener, this hands its scans to
 * every listener registered here, each on its looper.
 */
public class WifiDispatcher extends Dispatcher implements IWifiManager {

    private final IWifiManager provider;
    private final AmapLooper looper;

    private final AmapWifiListener scanListener = new AmapWifiListener() {
        @Override
        public void onWifiInfoChanged(List<AmapWifi> wifis, boolean updated) {
            callback(1, updated ? 1 : 0, 0, wifis);
        }
    };

    public WifiDispatcher(IWifiManager provider, AmapLooper looper) {
        this.provider = provider;
        this.looper = looper;
    }

    @Override
    public boolean addWifiChangedListener(AmapWifiListener listener, AmapLooper looper) {
        return addListener(listener, looper);
    }

    @Override
    public boolean removeWifiChangedListener(AmapWifiListener listener) {
        return removeListener(listener);
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return new ListenerWrapper<AmapWifiListener>((AmapWifiListener) listener, looper) {
            @Override
            public void handleMessage(int code, int updated, int arg2, Object obj) {
                if (code == 1) {
                    getListener().onWifiInfoChanged((List<AmapWifi>) obj, updated == 1);
                }
            }
        };
    }

    @Override
    public void onListenChanged() {
        if (getSize() > 0 && !mHasStart) {
            mHasStart = provider.addWifiChangedListener(scanListener, looper);
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            provider.removeWifiChangedListener(scanListener);
        }
    }

    @Override
    public AmapDhcpInfo getDhcpInfo() {
        return provider.getDhcpInfo();
    }

    @Override
    public AmapWifi getConnectionInfo() {
        return provider.getConnectionInfo();
    }

    @Override
    public List<AmapWifi> getScanResults() {
        return provider.getScanResults();
    }

    @Override
    public String getConnectionMacAddress() {
        return provider.getConnectionMacAddress();
    }

    @Override
    public boolean enableWifiAlwaysScan() {
        return provider.enableWifiAlwaysScan();
    }

    @Override
    public boolean isScanAlwaysAvailable() {
        return provider.isScanAlwaysAvailable();
    }

    @Override
    public boolean isWifiEnabled() {
        return provider.isWifiEnabled();
    }

    @Override
    public boolean startScan() {
        return provider.startScan();
    }

    @Override
    public int getWifiStandard() {
        return provider.getWifiStandard();
    }
}
