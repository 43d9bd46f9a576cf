/*
 * Pools up to three raw locators, a device-specific one, a GNSS locator and a network fusion
 * locator, behind one priority filter. Each reports to this filter through its own
 * LocationFilterCallback, built with 500, 300 or 100. Reported results go first to the external
 * listener on the caller's thread, then via the handler back into every locator and the location
 * guarder. start switches locators by bit mask at a shared interval of at least 1000; stop halts
 * all of them, the guarder and the filter.
 */
package com.amap.location.fusion.original;

import com.amap.location.api.listener.IGnssSatelliteListener;
import com.amap.location.fusion.original.gpsloc.GpsRtkLocator;
import com.amap.location.fusion.original.network.NetworkFusionLocator;
import com.amap.location.fusion.original.specific.SpecificLocatorFactory;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.guard.LocationGuarder;
import com.amap.location.support.guard.LocationGuarderListener;
import com.amap.location.support.guard.LocationGuarderStatus;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnHandleMessage;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.location.AbstractPriorityLocationFilter;
import com.amap.location.support.location.LocationFilterCallback;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;

import org.json.JSONObject;

/**
 * pool of original locator
 *
 */
public class OriginalLocationFilter extends AbstractPriorityLocationFilter {

    /**
     * Last interval given to start; a change forces a full stop before locators restart.
     */
    private long interval = 1000;

    private final BaseOriginalLocator gnssLocator;
    private final BaseOriginalLocator networkLocator;
    private BaseOriginalLocator specificLocator;
    private final AmapHandler handler;
    private final AmapLocationListener externalListener;

    /**
     * Decides whether the specific locator may be created and whether start launches the guarder;
     * also handed to the GNSS and network locators.
     */
    private final boolean guarderEnabled;

    private OnHandleMessage messageHandler = new OnHandleMessage() {
        @Override
        public void handleMessage(int what, int arg1, int arg2, Object object) {
            // Message 1 is a main fix, fed to each locator (the specific one only if present) and
            // then the guarder; message 2 is a sub fix for the guarder only. A null object is
            // ignored.
            if (what == 1 && object != null) {//location
                AmapLocation location = (AmapLocation) object;
                if(specificLocator!=null) {
                    specificLocator.feedLocation(location);
                }
                gnssLocator.feedLocation(location);
                networkLocator.feedLocation(location);
                LocationGuarder.getInstance().onSetLocation(location);
            } else if (what == 2 && object != null) {
                AmapLocation location = (AmapLocation) object;
                LocationGuarder.getInstance().onSetSubLocation(location);
            }
        }
    };

    private LocationGuarderListener guarderListener = new LocationGuarderListener() {
        @Override
        public void onStatusChanged(LocationGuarderStatus status) {
            // Dropped when no remote status listener is registered; otherwise sent under
            // "location_guarder" with the type and GNSS error codes and the JSON form.
            if (status == null || RemoteProcessHelper.getStatusListener() == null) {
                return;
            }
            JSONObject jsonStatus = status.toJson();
            RemoteProcessHelper.getStatusListener().onStatusChanged("location_guarder",
                    status.typeCode, status.gnssErrorCode, jsonStatus);
        }
    };

    public OriginalLocationFilter(boolean guarderEnabled, AmapLocationListener externalListener,
                                  JSONObject config, AmapLooper looper) {
        super(5000, looper);
        this.guarderEnabled = guarderEnabled;
        this.externalListener = externalListener;
        // Posting through this handler puts locator feedback on the same looper the locators run
        // on.
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, messageHandler);

        // The specific locator exists only with the guarder enabled, a product id other than 12
        // and a non-null factory result; every later use checks it for null.
        if (guarderEnabled && HeaderConfig.getProductId() != 12) {
            specificLocator = SpecificLocatorFactory.create(looper);
            if (specificLocator != null) {
                specificLocator.setCallback(new LocationFilterCallback(500, this));
            }
        }

        gnssLocator = new GpsRtkLocator(guarderEnabled, looper);
        gnssLocator.setCallback(new LocationFilterCallback(300, this));

        networkLocator = new NetworkFusionLocator(guarderEnabled, config, looper);
        networkLocator.setCallback(new LocationFilterCallback(100, this));
    }

    /**
     * Order: network, GNSS, specific, guarder, then the filter is paused.
     */
    public synchronized void stop() {
        ALLog.s("oriloc", "stop");
        networkLocator.stop();
        gnssLocator.stop();
        if (specificLocator != null) {
            specificLocator.stop();
        }
        LocationGuarder.getInstance().stop();
        pauseFilter();
    }

    // bit 4: specific locator, bit 1: gnss locator, bit 2: network locator
    public synchronized void start(int exceptLocatorType, long interval) {
        // The argument is clamped first, e.g. 500 becomes 1000, and only the clamped value is
        // compared with and stored in the field.
        interval = Math.max(1000, interval);

        ALLog.s("oriloc", "start:" + exceptLocatorType + ",s:" + (specificLocator != null && specificLocator.isRunning())
                + ",g:" + gnssLocator.isRunning() + ",n:" + networkLocator.isRunning() + ",i:" + interval);

        if (this.interval != interval) {
            ALLog.s("oriloc", "stop as interval changed:" + interval + " last:" + this.interval);
            // An interval change stops everything and pauses the filter, so each locator selected
            // below restarts with the new interval.
            stop();
        }
        this.interval = interval;

        if (specificLocator != null) {
            if ((exceptLocatorType & 4) == 4) {
                specificLocator.setInterval(interval);
                specificLocator.start();
            } else {
                specificLocator.stop();
            }
        }

        // Mask 3, for instance, starts GNSS and network and stops the specific locator. The
        // guarder follows the GNSS bit: it starts only with guarderEnabled and the
        // "enablelocguarder" cloud switch (default true), and stops whenever GNSS stops.
        if ((exceptLocatorType & 1) == 1) {
            gnssLocator.setInterval(this.interval);
            gnssLocator.start();

            if (guarderEnabled) {
                if (AmapCloudManager.getInstance().getCloud("enablelocguarder", true)) {
                    LocationGuarder.getInstance().start(guarderListener);
                }
            }
        } else {
            gnssLocator.stop();
            LocationGuarder.getInstance().stop();
        }

        if ((exceptLocatorType & 2) == 2) {
            networkLocator.setInterval(this.interval);
            networkLocator.start();
        } else {
            networkLocator.stop();
        }
    }

    public void setSatelliteListener(IGnssSatelliteListener listener) {
        if (gnssLocator instanceof GpsRtkLocator) {
            ((GpsRtkLocator) gnssLocator).setSatelliteListener(listener);
        }
    }

    public void setSensorEnabled(boolean enabled) {
        // Sensor switching skips the specific locator, while reset reaches only it; passive mode
        // and timeouts reach only the network locator.
        gnssLocator.setSensorEnabled(enabled);
        networkLocator.setSensorEnabled(enabled);
    }

    public void reset() {
        if (specificLocator != null) {
            specificLocator.reset();
        }
    }

    public void setPassiveEnabled(boolean enabled) {
        networkLocator.setPassiveEnabled(enabled);
    }

    // forward to the external listener, then pass to the locators on the handler thread
    @Override
    public void onLocationReport(AmapLocation amapLocation) {
        if (externalListener != null) {
            externalListener.onLocationChanged(amapLocation);
        }
        // Locators see the fix only when the handler's looper processes message 1, after the
        // external listener has returned.
        handler.sendMessage(1, amapLocation);
    }

    @Override
    public void onSubLocationReport(AmapLocation amapLocation) {
        if (externalListener != null) {
            externalListener.onSubLocationReport(amapLocation);
        }
        // Sub fixes take the same path but reach only the guarder.
        handler.sendMessage(2, amapLocation);
    }

    @Override
    public void onTimeoutReport() {
        ALLog.i("oriloc", "no loc timeout");
        // Only the network locator is told about a timeout from the base filter.
        networkLocator.onTimeout();
    }
}
