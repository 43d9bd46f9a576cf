/*
 * Adapts the Android WifiManager and global settings to the IWifiManager interface, converting
 * platform Wi-Fi objects into Amap beans through SignalConverter and logging failures instead of
 * throwing them. A caller registers one AmapWifiListener through addWifiChangedListener, which
 * subscribes scanReceiver to scan-results broadcasts. Each broadcast starts a background task that
 * reads results through getScanResults and pushes them to that listener. The listener field is the
 * state shared between the registering thread and that task, and startScan triggers scans whose
 * completion comes back through the same broadcast path.
 */
package com.amap.location.signal.impl.bluetooth;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.DhcpInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.signal.impl.util.PermissionUtils;
import com.amap.location.signal.impl.util.SignalConverter;
import com.amap.location.signal.impl.util.SignalExecutors;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.wifi.AmapDhcpInfo;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.icecream.IcecreamHostUtils;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.wifi.AmapWifiListener;
import com.amap.location.support.signal.wifi.IWifiManager;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.ReflectUtils;

import java.util.ArrayList;
import java.util.List;

public class WifiManagerImpl implements IWifiManager {

    /**
     * Holds a single callback target; each addWifiChangedListener call replaces it, and the scan
     * task reads it on the executor thread.
     */
    private AmapWifiListener listener;

    /**
     * Stores the listener and registers scanReceiver on the application context, returning true
     * once registration succeeds and false if it throws. On API 34 and above registration needs an
     * explicit exported flag, so the two branches differ only in that argument.
     */
    @Override
    public boolean addWifiChangedListener(AmapWifiListener listener, AmapLooper looper) {
        this.listener = listener;
        try {
            //适配Android 14+
            if (Build.VERSION.SDK_INT >= 34) {
                AmapContext.getContext().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION), Context.RECEIVER_EXPORTED);
            } else {
                AmapContext.getContext().registerReceiver(scanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
            }
            return true;
        } catch (Throwable e) {
            ALLog.w("syswifiprd", "", e);
        }
        return false;
    }

    /**
     * Reads the global setting through reflection and writes 1 only when it reads 0. Returns true
     * only when that write reports success, so an already-enabled setting gives false. Any
     * exception, including unboxing a null reflective result, is logged and gives false.
     */
    @Override
    public boolean enableWifiAlwaysScan() {
        Object object;
        int always_scan = 0;
        try {
            object = ReflectUtils.invokeStaticMethod("android.provider.Settings$Global", "getInt", new Object[]{AmapContext.getContext().getContentResolver(), "wifi_scan_always_enabled"}, new Class[]{ContentResolver.class, String.class});
            always_scan = (Integer) object;
            if (always_scan == 0) {
                object = ReflectUtils.invokeStaticMethod("android.provider.Settings$Global", "putInt", new Object[]{AmapContext.getContext().getContentResolver(), "wifi_scan_always_enabled", 1}, new Class[]{ContentResolver.class, String.class, int.class});
                if ((Boolean) object) {
                    return true;
                }
            }
        } catch (Exception e) {
            ALLog.d(e);
        }
        return false;
    }

    /**
     * Returns the converted current connection, or null when the platform call or the conversion
     * throws.
     */
    @Override
    public AmapWifi getConnectionInfo() {
        try {
            return SignalConverter.fromWifiInfo(LocationManagerProxy.getWifiManager().getConnectionInfo());
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
        }
        return null;
    }

    /**
     * Always returns null; no lookup is made.
     */
    @Override
    public String getConnectionMacAddress() {
        return null;
    }

    /**
     * Copies each DhcpInfo field into a new AmapDhcpInfo. Returns null when the platform gives no
     * DhcpInfo or throws SecurityException; other exceptions are not caught here.
     */
    @Override
    public AmapDhcpInfo getDhcpInfo() {
        try {
            DhcpInfo dhcpInfo = LocationManagerProxy.getWifiManager().getDhcpInfo();
            if (dhcpInfo != null) {
                AmapDhcpInfo amapDhcpInfo = new AmapDhcpInfo();
                amapDhcpInfo.ipAddress = dhcpInfo.ipAddress;
                amapDhcpInfo.gateway = dhcpInfo.gateway;
                amapDhcpInfo.netmask = dhcpInfo.netmask;
                amapDhcpInfo.dns1 = dhcpInfo.dns1;
                amapDhcpInfo.dns2 = dhcpInfo.dns2;
                amapDhcpInfo.serverAddress = dhcpInfo.serverAddress;
                amapDhcpInfo.leaseDuration = dhcpInfo.leaseDuration;
                return amapDhcpInfo;
            }
        } catch (SecurityException se) {
            ALLog.w("syswifiprd", "", se);
        }
        return null;
    }

    /**
     * Returns an empty list, not null, when fine location is not granted, and null when reading or
     * converting throws, so callers must handle both cases.
     */
    @Override
    public List<AmapWifi> getScanResults() {
        if (!PermissionUtils.checkPermission(Manifest.permission.ACCESS_FINE_LOCATION)) {
            ALLog.i("syswifiprd", "getScanResults: no loc permission", true);
            return new ArrayList<>();
        }
        try {
            // The three timestamps separate the platform read (st1 to st2) from the conversion
            // (st2 to st3). Each call adds exactly one counter from each pair, e.g. a 350 ms read
            // and a 40 ms conversion add 110161 and 110164.
            long st1 = System.currentTimeMillis();
            List<ScanResult> scanResults = LocationManagerProxy.getWifiManager().getScanResults();
            long st2 = System.currentTimeMillis();
            List<AmapWifi> res = SignalConverter.fromScanResults(scanResults);
            long st3 = System.currentTimeMillis();

            //超过300ms打点
            if ((st2 - st1) > 300) {
                UpTunnel.addCount(110161);
            } else {
                UpTunnel.addCount(110162);
            }
            //超过100ms打点
            if ((st3 - st2) > 100) {
                UpTunnel.addCount(110163);
            } else {
                UpTunnel.addCount(110164);
            }

            return res;
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
        }
        return null;
    }

    /**
     * Returns 0 below API 30, when there is no connection info, or on error; otherwise the
     * platform's standard value for the current connection.
     */
    @Override
    public int getWifiStandard() {
        WifiInfo wifiInfo = null;
        int wifiStandard = 0;
        try {
            if (Build.VERSION.SDK_INT >= 30) {
                wifiInfo = LocationManagerProxy.getWifiManager().getConnectionInfo();
                if (wifiInfo != null) {
                    wifiStandard = wifiInfo.getWifiStandard();
                }
            }
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
        }
        return wifiStandard;
    }

    /**
     * Returns false on any exception, which callers cannot tell apart from a real false.
     */
    @Override
    public boolean isScanAlwaysAvailable() {
        try {
            return LocationManagerProxy.getWifiManager().isScanAlwaysAvailable();
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
        }
        return false;
    }

    /**
     * Returns false on error as well as when Wi-Fi is off.
     */
    @Override
    public boolean isWifiEnabled() {
        try {
            return LocationManagerProxy.getWifiManager().isWifiEnabled();
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
        }
        return false;
    }

    /**
     * Unregisters scanReceiver and always returns true; an unregister that throws, as Android does
     * for a receiver that was never registered, is only logged.
     */
    @Override
    public boolean removeWifiChangedListener(AmapWifiListener listener) {
        try {
            AmapContext.getContext().unregisterReceiver(scanReceiver);
        } catch (Throwable e) {
            ALLog.w("syswifiprd", "", e);
        }
        return true;
    }

    private BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) {
                return;
            }

            // success is true when there are no extras or the resultsUpdated flag is absent, so
            // only an explicit false marks the scan as not updated.
            final boolean success = intent.getExtras() == null ? true : intent.getExtras().getBoolean("resultsUpdated", true);
            // The read and the callbacks run on the shared executor rather than the broadcast
            // thread, so listener calls arrive on that executor.
            SignalExecutors.getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    List<AmapWifi> list = getScanResults();
                    // Null, empty or permission-denied results are dropped, and nothing is sent
                    // when no listener is set; otherwise the same list goes to the listener and
                    // then to IcecreamHostUtils.
                    if (list != null && list.size() > 0 && listener != null) {
                        listener.onWifiInfoChanged(list, success);
                        IcecreamHostUtils.sendSignal(4L, list, success);
                    }
                }
            });
        }
    };

    /**
     * Requires CHANGE_WIFI_STATE and returns false without it; otherwise returns the platform's
     * result, or false if it throws. Results reach the listener later through scanReceiver when it
     * is registered.
     */
    @Override
    public boolean startScan() {
        if (!PermissionUtils.checkPermission(Manifest.permission.CHANGE_WIFI_STATE)) {
            ALLog.i("syswifiprd", "startScan: no loc permission", true);
            return false;
        }

        try {
            return LocationManagerProxy.getWifiManager().startScan();
        } catch (Exception e) {
            ALLog.w("syswifiprd", "", e);
        }
        return false;
    }
}
