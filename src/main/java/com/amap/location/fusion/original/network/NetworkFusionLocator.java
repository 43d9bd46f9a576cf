/*
 * Wraps a network locator as one original location source. The constructor builds its config from
 * header and cloud values and starts it, and startLocation and stopLocation attach and detach a
 * listener. Each correct fix from that listener runs through a shake filter and is then cached,
 * tagged and reported. A shared state object inside the config carries fence, suspended and
 * passive flags back to the locator. Fixes from other sources stop updates through feedLocation,
 * and onTimeout starts them again.
 */
package com.amap.location.fusion.original.network;

import com.amap.location.fusion.drift.NetworkConfigHelper;
import com.amap.location.fusion.drift.NetworkLocatorState;
import com.amap.location.fusion.detection.ShakeFilter;
import com.amap.location.fusion.original.BaseOriginalLocator;
import com.amap.location.networklocator.NetworkLocatorConfig;
import com.amap.location.networklocator.NetworkLocatorImpl;
import com.amap.location.protocol.aos.RecentLocCache;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.bean.AmapFps;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.nl.NetworkLocationListener;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.TextUtils;

import org.json.JSONObject;

public class NetworkFusionLocator extends BaseOriginalLocator {

    private NetworkLocatorImpl locator;
    private ShakeFilter shakeFilter = new ShakeFilter();
    /**
     * Filter code from the previous unsuspended callback, kept so that a replacement event is
     * reported only when the code changes.
     */
    private int lastCode = -1;
    /**
     * Set from setSensorEnabled; while true, the shake filter only records fixes instead of
     * possibly replacing them.
     */
    private boolean suspended = false;
    /**
     * Last fence state pushed into the shared locator state, so that state is written only on a
     * change.
     */
    private boolean inFence = false;
    private NetworkLocatorConfig netLocConfig;

    private AmapLooper looper;

    public NetworkFusionLocator(boolean initialState, JSONObject cloudConfig, AmapLooper amapLooper) {
        this.looper = amapLooper;
        netLocConfig = new NetworkLocatorConfig();
        netLocConfig.license = HeaderConfig.getLicense();
        netLocConfig.mapKey = HeaderConfig.getMapkey();
        // Product ID 0 uses a fixed name string; every other ID uses the process name.
        netLocConfig.productName = HeaderConfig.getProductId() == 0 ? "AmapSS_v2.0_R131029" : HeaderConfig.getProcessName();
        netLocConfig.productVersion = HeaderConfig.getProductVersion();
        netLocConfig.collVersion = HeaderConfig.getCollVersion();
        // Only product IDs 0, 3 and 8 get a product config parsed from the cloud JSON; for the
        // rest the field is not assigned here.
        if (HeaderConfig.getProductId() == 0 || HeaderConfig.getProductId() == 3 || HeaderConfig.getProductId() == 8) {
            netLocConfig.productConfig = NetworkConfigHelper.parseProductConfig(cloudConfig);
        }
        netLocConfig.defaultConfig = NetworkConfigHelper.createDefaultConfig();
        netLocConfig.state = new NetworkLocatorState(initialState);
        NetworkLocatorConfig locatorConfig = netLocConfig;
        locatorConfig.debugMode = false;
        locatorConfig.scanEnabled = true;
        // Cloud values are applied after the defaults and the state object are set, so they act on
        // both.
        NetworkConfigHelper.applyCloudConfig(cloudConfig, netLocConfig.cloudOptions, (NetworkLocatorState) netLocConfig.state);
        locator = new NetworkLocatorImpl(netLocConfig);
        // Registered with AmapContext before start(); no fixes reach this class until
        // startLocation adds the listener.
        AmapContext.initNetworkLocator(locator);
        locator.start();
    }

    private NetworkLocationListener netListener = new NetworkLocationListener(1) {
        @Override
        public void onLocationChanged(AmapLocationNetwork location, AmapFps fps) {
            String locStr = TextUtils.getLocationLog(location);
            // Null or incorrect answers are counted and logged, then dropped before reaching the
            // filter, cache or report.
            if (location == null || !location.isCorrect()) {
                UpTunnel.addCount(112);
                ALLog.i("netloc", "receive wrong net loc:" + locStr);
                return;
            }
            if (!suspended) {
                long time = location.getLocationUtcTime();
                // The filter may hand back a different fix, and a changed UTC time is how a
                // replacement is detected.
                location = shakeFilter.filter(location);
                int code = shakeFilter.getCode();
                if (location != null && location.getLocationUtcTime() != time) {
                    // A replacement is marked as last and filter-other. The log keeps the original
                    // fix's text, and the event carries the code, the original and the
                    // replacement.
                    location.setLast(true);

                    location.setFilterOther(true);
                    UpTunnel.addCount(100231);
                    ALLog.i("netloc", "net loc filter shake:" + locStr);
                    // Events fire only when the code changes: two replacements in a row with code
                    // 2 report one event.
                    if (code != lastCode) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("code:").append(code).append("|");
                        sb.append(locStr).append("|");
                        sb.append(TextUtils.getLocationLog(location));
                        UpTunnel.reportEvent(110113, sb.toString().getBytes());
                    }
                }
                lastCode = code;
            } else {
                // While suspended nothing is replaced, but the fix is still recorded, so the
                // filter keeps its history.
                shakeFilter.record(location);
            }

            RecentLocCache.getInstance().add(location);

            // The source tag lets feedLocation tell this locator's own fixes apart from those of
            // other sources.
            location.setSource("amapnl");
            report(location);
            updateFenceState(location);
            countLocType(location);
        }

        // Types 1 to 4 each bump their own counter, and types 2 and 3 also share counter 107; any
        // other type counts nothing.
        private void countLocType(AmapLocationNetwork location) {
            switch (location.getLocType()) {
                case 4:
                    UpTunnel.addCount(100044);
                    break;
                case 1:
                    UpTunnel.addCount(108);
                    break;
                case 2:
                    UpTunnel.addCount(100042);
                    UpTunnel.addCount(107);
                    break;
                case 3:
                    UpTunnel.addCount(100048);
                    UpTunnel.addCount(107);
                    break;
            }
        }
    };

    private void updateFenceState(AmapLocationNetwork location) {
        if (location != null) {
            String rt = location.getRetype();
            String rst = location.getResubtype();
            // A fix counts as in the fence only when retype is "-1" and resubtype is "3".
            boolean curState = ("-1".equals(rt) && "3".equals(rst));
            if (curState != inFence) {
                // update netLocConfig
                ((NetworkLocatorState) netLocConfig.state).setInFence(curState);
                inFence = curState;
            }
        }
    }

    @Override
    public void feedLocation(AmapLocation location) {
        // stop network location when a location from another source arrives
        if (location != null) {
            // A fix from any other source stops updates; onTimeout restarts them later.
            if (!"amapnl".equals(location.getSource())) {
                if (hasStart()) {
                    stopLocation();
                }
            }
        }
    }

    @Override
    public void init() {

    }

    @Override
    public boolean isRunning() {
        return running;
    }

    private boolean running = false;
    private boolean needReverseGeo = true;

    @Override
    public void onTimeout() {
        // startLocation does nothing while running, so this only re-requests updates after
        // stopLocation has cleared the flag, such as after feedLocation.
        if (hasStart()) {
            startLocation();
        }
    }

    @Override
    public void release() {
        locator.destroy();
    }

    @Override
    public void reset() {

    }

    @Override
    public void setSensorEnabled(boolean enabled) {
        // The local flag is always set; the shared state and the scan intervals change only when
        // the app has the system whitelist.
        suspended = enabled;
        if (HeaderConfig.isAppHasSystemWhitelist()) {
            ((NetworkLocatorState) netLocConfig.state).setSuspended(enabled);
            applyWifiScanIntervals();
        }
    }

    @Override
    public void setPassiveEnabled(boolean enabled) {
        ((NetworkLocatorState) netLocConfig.state).setPassive(enabled);
    }

    @Override
    public void startLocation() {
        if (!running) {
            running = true;
            // The interval and scan settings are put on the listener before it is registered.
            netListener.setInterval((int) getInterval());
            netListener.setOnlayOnline(false);
            applyWifiScanIntervals();
            // needReverseGeo is true for the first request and cleared after each one, so later
            // requests ask for reverse geocoding only when the header flag is on.
            if (HeaderConfig.isLocationWithReverseGeo()) {
                needReverseGeo = true;
            }
            locator.requestLocationUpdates(netListener, needReverseGeo, looper);
            needReverseGeo = false;
            ALLog.i("netloc", "req net update");
        }
    }

    @Override
    public void stopLocation() {
        if (running) {
            running = false;
            locator.removeUpdates(netListener);
            // Clearing the filter keeps the history of one session out of the next.
            shakeFilter.reset();
        }
    }

    /**
     * The Wi-Fi scan interval is fixed at 3000; the connected-Wi-Fi interval is 3000 during
     * navigation and 10000 otherwise, and the navigation state is read on each call.
     */
    private void applyWifiScanIntervals() {
        int interval = 3000;
        netListener.setWifiScanInterval(interval);
        // connected wifi is scanned more often while navigating
        netListener.setWifiConnectScanInterval(MessageCenter.onNavi() ? interval : 10000);
    }

}
