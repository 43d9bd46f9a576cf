package com.amap.location.fusion.detection;

import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapLooper;

import org.json.JSONObject;

/**
 * Hands the fixes of the fused provider to the IOD scene detection ({@link IodDiscern}), built from the cloud
 * config "iodconfig" when the provider starts.
 */
public class IodEvents {
    private static final IodEvents instance = new IodEvents();
    private volatile Listener listener;

    public interface Listener {
        void reset();

        void restart();

        void setNetworkLocation(AmapLocation location, boolean stopUpdates);

        void init(AmapLooper looper);

        void setDropOpenSpace(boolean drop);

        void onLocationDiscarded(AmapLocation location);

        void onLocation(AmapLocation location);
    }

    public static IodEvents getInstance() {
        return instance;
    }

    public synchronized void start(AmapLooper looper, boolean useRgm) {
        if (listener != null) {
            listener.restart();
            return;
        }
        JSONObject config = AmapCloudManager.getInstance().getCloud("iodconfig", new JSONObject());
        if (!config.optBoolean("enable", true)) {
            return;
        }
        Listener discern = new IodDiscern(config.optInt("interval", 2000), config.optBoolean("rgm", useRgm),
                config.optBoolean("huawei", false), config.optString("scene", ""));
        discern.init(looper);
        listener = discern;
    }

    public synchronized void stop() {
        if (listener != null) {
            listener.reset();
            listener = null;
        }
    }

    public void onLocation(AmapLocation location) {
        Listener l = listener;
        if (l != null) {
            l.onLocation(location);
        }
    }

    public void onNetworkLocation(AmapLocation location) {
        Listener l = listener;
        if (l != null) {
            l.setNetworkLocation(location, false);
        }
    }

    /** a GNSS fix before the indoor filter: it may not reach the app */
    public void onGnssLocation(AmapLocation location) {
        Listener l = listener;
        if (l != null) {
            l.onLocationDiscarded(location);
        }
    }

    void setDropOpenSpace(boolean drop) {
        Listener l = listener;
        if (l != null) {
            l.setDropOpenSpace(drop);
        }
    }
}
