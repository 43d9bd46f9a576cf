/*
 * Listens to passive GPS fixes and satellite status. For each accepted fix it bundles the location
 * with a wifi snapshot, the connected wifi MAC, network type and operator, and the cell list into
 * a CollectData.SignalInfo for GnssCallback. The wifi and cell sub-collectors start on the first
 * valid fix and are suspended by a 30-second timeout that each valid fix resets. Satellite counts
 * switch wifi scanning on and off. start and stop register and unregister the GNSS listeners under
 * lock, and the collecting flag gates the location callback.
 */
package com.amap.location.signal;

import com.amap.location.collection.CollectConfig;
import com.amap.location.crypto.LocationUtil;
import com.amap.location.collection.data.CollectData;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.gnssblockstate.GnssBlockState;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.gnss.AmapSatelliteStatusListener;

import java.util.List;

public class GnssCollector {
    private AmapHandler handler;
    private GnssCollector.GnssCallback listener;
    private WifiCollector wifiCollector;
    private CellCollector cellCollector;
    /**
     * Starts false, so a first report of 4 or more satellites changes nothing and no scan is
     * requested until the count has first dropped below 4.
     */
    private boolean lowSatellites;
    /**
     * Written by start and stop under lock and read by the location callback without it.
     */
    private boolean collecting;
    private final Object lock = new Object();
    /**
     * True while the wifi and cell sub-collectors are active; it keeps them from being started or
     * stopped twice.
     */
    private boolean running = false;
    private AmapLocationListener locationListener = new AmapLocationListener("collection") {
        public void onLocationChanged(AmapLocation location) {
            // The provider check here is case-sensitive, while LocationUtil.isValid would also
            // accept other letter cases.
            if(location != null && "gps".equals(location.getProvider())) {
                if(GnssCollector.this.collecting) {
                    boolean gnssBlocked = GnssBlockState.getGnssBlockState() == 1;
                    boolean locationDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();
                    // A fix is dropped when GnssBlockState reports 1, when the phone status
                    // reports the location as dimmed, or when its subtype is 768.
                    if(!gnssBlocked && location != null && location.getSubType() != 768 && !locationDim) {
                        try {
                            if(LocationUtil.isValid(location)) {
                                // Sub-collectors are suspended when no valid fix arrives for 30 seconds
                                if(GnssCollector.this.handler != null) {
                                    GnssCollector.this.handler.removeCallbacks(GnssCollector.this.timeoutTask);
                                    GnssCollector.this.handler.postDelayed(GnssCollector.this.timeoutTask, 30000L);
                                }

                                // Called on every valid fix; the running flag makes repeated calls
                                // start the sub-collectors only once.
                                GnssCollector.this.startSubCollectors();
                                if(GnssCollector.this.listener != null) {
                                    // getSnapshot returns a copy, so the list in SignalInfo is not
                                    // changed by later scans.
                                    WifiCollector.WifiSnapshot wifis = GnssCollector.this.wifiCollector.getSnapshot();
                                    CollectData.SignalInfo sig = new CollectData.SignalInfo();
                                    sig.location = location;
                                    sig.wifis = wifis.wifis;
                                    sig.connectedMac = GnssCollector.this.wifiCollector.getConnectedMac();
                                    sig.wifiAvailable = GnssCollector.this.wifiCollector.isWifiAvailable();
                                    sig.wifiTime = wifis.timestamp;
                                    sig.networkType = (byte)AmapContext.getSignalManager().getTelephony().getNetworkType();
                                    sig.networkOperator = AmapContext.getSignalManager().getTelephony().getNetworkOperator();
                                    sig.cells = GnssCollector.this.cellCollector.getCells();
                                    sig.airplaneMode = GnssCollector.this.cellCollector.isAirplaneMode();
                                    GnssCollector.this.listener.onLocationResult(location, sig);
                                }
                            }
                        } catch (Throwable e) {
                            ALLog.e("SignalWrapper", e);
                        }

                    }
                }
            }
        }

        public void onProviderDisabled(String provider) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onStatusChanged(String provider, int status) {
        }
    };
    private AmapSatelliteStatusListener satelliteListener = new AmapSatelliteStatusListener() {
        public void onStopped() {
        }

        public void onFirstFix(int ttffMillis) {
        }

        public void onSatelliteChanged(int numSatellites, float averageSnr, List<AmapSatellite> satellites) {
            // Runs before the callback, so wifi scanning reacts even when no GnssCallback is set.
            GnssCollector.this.updateLowSatellites(numSatellites);
            if(GnssCollector.this.listener != null) {
                GnssCollector.this.listener.onSatelliteUpdate(numSatellites, averageSnr, satellites);
            }

        }

        public void onStarted() {
        }
    };
    /**
     * Runs on the handler's looper 30 seconds after the last valid fix, unless a newer fix or stop
     * removes it first.
     */
    private Runnable timeoutTask = new Runnable() {
        public void run() {
            GnssCollector.this.suspend();
        }
    };
    private AmapLooper looper;

    // With fewer than 4 satellites pending wifi scans are cancelled, otherwise a scan is requested
    private void updateLowSatellites(int satellites) {
        // Only a change across the threshold acts: with counts 6, 3, 5 the 3 cancels pending scans
        // and the 5 requests one, while a repeated 3 does nothing.
        boolean low = satellites < 4;
        if(this.lowSatellites != low) {
            this.lowSatellites = low;
            if(this.lowSatellites) {
                this.wifiCollector.cancelScan();
            } else {
                this.wifiCollector.requestScan();
            }
        }

    }

    private void startSubCollectors() {
        if(!this.running) {
            this.wifiCollector.requestStart();
            this.cellCollector.start();
        }

        this.running = true;
    }

    /**
     * Both sub-collectors share this config and looper; nothing is registered until start and the
     * first valid fix.
     */
    public GnssCollector(CollectConfig.FpsConfig config, GnssCollector.GnssCallback listener, AmapLooper looper) {
        this.looper = looper;
        this.handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
        this.listener = listener;
        this.wifiCollector = new WifiCollector(config, looper);
        this.cellCollector = new CellCollector(config, looper);
    }

    public void start() {
        synchronized(this.lock) {
            this.collecting = true;

            try {
                // The mock filter is switched on before registration so the first delivered fix is
                // already filtered.
                this.locationListener.setFilterMock(true);
                // Passive updates only deliver fixes that other requesters cause; this class never
                // starts GPS itself.
                AmapContext.getSignalManager().getGnss().requestPassiveUpdates(this.locationListener, this.looper);
                AmapContext.getSignalManager().getGnss().registerSatelliteStatusCallback(this.satelliteListener, this.looper);
            } catch (Throwable e) {
                ALLog.e("SignalWrapper", e);
            }

        }
    }

    public void stop() {
        synchronized(this.lock) {
            this.collecting = false;

            try {
                AmapContext.getSignalManager().getGnss().unregisterSatelliteStatusCallback(this.satelliteListener);
                AmapContext.getSignalManager().getGnss().removePassiveUpdates(this.locationListener);
                if(this.handler != null) {
                    // With the timeout task removed, sub-collectors that are running stay so until
                    // suspend is called directly.
                    this.handler.removeCallbacks(this.timeoutTask);
                }
            } catch (SecurityException e) {
                // A SecurityException is only logged at debug level; other failures are logged as
                // errors.
                ALLog.d(e);
            } catch (Throwable e) {
                ALLog.e("SignalWrapper", e);
            }

        }
    }

    /**
     * Clearing running lets the next valid fix start the sub-collectors again through
     * startSubCollectors.
     */
    public void suspend() {
        if(this.running) {
            this.cellCollector.stop();
            this.wifiCollector.requestStop();
        }

        this.running = false;
    }

    /**
     * Both methods are called on the looper given to the constructor, because the GNSS listeners
     * are registered with it.
     */
    public interface GnssCallback {
        void onSatelliteUpdate(int numSatellites, float averageSnr, List<AmapSatellite> satellites);

        void onLocationResult(AmapLocation location, CollectData.SignalInfo signalInfo);
    }
}
