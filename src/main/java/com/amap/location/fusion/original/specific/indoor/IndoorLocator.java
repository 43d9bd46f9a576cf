/*
 * Base for indoor locators that share a network locator taken from AmapContext. startLocation adds
 * a network listener and a navigation-state listener, and stopLocation removes both. Each correct
 * network fix goes to the subclass's isIndoorLocation. Indoor fixes are reported as a new location
 * with provider "indoor" and GCJ-02 coordinates in optional attributes, and the rest are only
 * counted. Subclasses set the listener options in their constructors and decide in refresh what a
 * state change does; most of the overridden hooks are empty.
 */
package com.amap.location.fusion.original.specific.indoor;

import com.amap.location.fusion.original.BaseOriginalLocator;
import com.amap.location.protocol.common.ProtocolConfig;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.coord.OffsetVersion3;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

public abstract class IndoorLocator extends BaseOriginalLocator {

    protected final int naviTimeout;
    protected final int unnaviTimeout;
    protected final int wifiRequestTimeout;
    protected final int wifiScanTimeout;
    protected final String wifiSortKey;

    protected String logTag = "amap_indoor";

    /**
     * Each construction also overwrites the static ProtocolConfig.wifiWindow, so the most recently
     * built indoor locator sets it for all code that reads it; the value is 5 if the key is unset.
     */
    public IndoorLocator() {
        // Missing keys fall back to defaults: 400 and 800 for the navigating and non-navigating
        // intervals, 1000 for the Wi-Fi request and scan intervals, and "rssi" for the sort key.
        JSONObject configObject = AmapCloudManager.getInstance().getCloud("indoorconfig", new JSONObject());
        naviTimeout = configObject.optInt("bl_navi_ter", 400);
        unnaviTimeout = configObject.optInt("bl_unna_ter", 800);
        wifiRequestTimeout = configObject.optInt("wi_req_ter", 1000);
        wifiScanTimeout = configObject.optInt("wi_scan_ter", 1000);
        wifiSortKey = configObject.optString("wifi_sort_str", "rssi");
        // update wifi window
        ProtocolConfig.wifiWindow = configObject.optInt("wifi_window", 5);
    }

    /**
     * Registered only between startLocation and stopLocation; each ACTION_IOD event calls the
     * subclass's refresh.
     */
    private MessageCenterListener statListener = new MessageCenterListener() {
        @Override
        public long getAction() {
            return MessageCenter.ACTION_IOD;
        }

        @Override
        public void onChange(int eventCode) {
            switch (eventCode) {
                case MessageCenter.ACTION_IOD:
                    refresh();
                    break;
            }
        }
    };

    abstract void refresh();

    protected NetworkLocationListener locationListener = new NetworkLocationListener(1024) {
        @Override
        public void onLocationChanged(AmapLocationNetwork amapLocationNetwork, AmapFps amapFps) {
            // Filtered answers bump the same counter as fixes that are not indoor.
            if (filter(amapLocationNetwork)) {
                UpTunnel.addCount(102141);
            } else {
                handleNetworkLocation(amapLocationNetwork);
            }
        }
    };

    public void handleNetworkLocation(AmapLocationNetwork location) {
        // isIndoorLocation runs first because it sets subtype and loc_code on the network fix
        // before the new location is built from it.
        if (isIndoorLocation(location)) {
            // translate coordinate to gcj02
            AmapLocation newLoc = new AmapLocation(location);
            newLoc.setProvider("indoor");
            // Index 0 of the result is stored as longitude and index 1 as latitude; the reported
            // location keeps its own coordinates and carries the GCJ-02 pair only as attributes.
            double[] gcj02 = OffsetVersion3.wgs84ToGcj02(newLoc.getLongitude(), newLoc.getLatitude());
            newLoc.putOptAttr("hasgcj", true);
            newLoc.putOptAttr("gcjlat", gcj02[1]);
            newLoc.putOptAttr("gcjlng", gcj02[0]);
            report(newLoc);
            UpTunnel.addCount(100207);
            UpTunnel.addCount(102140);
        } else {
            UpTunnel.addCount(102141);
        }
    }

    abstract boolean isIndoorLocation(AmapLocationNetwork location);

    // a network answer that holds no position is not looked at
    boolean filter(AmapLocationNetwork location) {
        return location == null || !location.isCorrect();
    }

    @Override
    public void feedLocation(AmapLocation location) {
    }

    @Override
    public void setSensorEnabled(boolean enabled) {
    }

    @Override
    public void reset() {
    }

    @Override
    public void setPassiveEnabled(boolean enabled) {
    }

    @Override
    public void onTimeout() {
    }

    @Override
    public void init() {

    }

    @Override
    public boolean isRunning() {
        // The running state comes from the base class's start flag rather than from a field of
        // this class.
        return hasStart();
    }

    @Override
    public void release() {

    }

    @Override
    public void startLocation() {
        ALLog.s(logTag, "req amap indoor");
        MessageCenter.addStatListener(statListener);
        // Updates are requested without reverse geocoding, on the work looper.
        AmapContext.getNetworkLocator().requestLocationUpdates(locationListener, false, AmapContext.getWorkLooper());
    }

    @Override
    public void stopLocation() {
        ALLog.s(logTag, "remove amap indoor");
        MessageCenter.removeStatListener(statListener);
        AmapContext.getNetworkLocator().removeUpdates(locationListener);
    }
}
