/*
 * Merges many AmapLocationListeners into one system location request for a single provider,
 * through one internal listener that fans system callbacks back out. On each listener change it
 * takes the smallest min time and min distance across listeners, and sets mock filtering if any
 * listener wants it. It makes a new request when nothing is started, when the merged values
 * change, or when the last request was made while location was dimmed, and it stops the request
 * when no listeners remain. For "gps" only, two optional cloud-enabled helpers call resetRequest:
 * one when GNSS comes back after being disabled, and one when no fix has arrived for a set
 * interval while the app is in the foreground.
 */
package com.amap.location.signal.gnss.request;

import com.amap.location.signal.system.GnssServiceProxy;
import com.amap.location.support.AmapContext;
import com.amap.location.support.app.MessageCenter;
import com.amap.location.support.app.MessageCenterListener;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.gnss.AmapLocationListener;
import com.amap.location.support.signal.status.PhoneStatListener;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

import java.util.List;

public class GnssLocationDispatcher extends Dispatcher {

    private String logTag = "locmgr";

    /**
     * Only the exact string "gps" takes the gps paths. Any other value uses the passive request
     * and remove calls and gets no helpers.
     */
    private String provider;
    /**
     * Long.MAX_VALUE and Double.MAX_VALUE mean no active request. Because of that, the first
     * listener's values always differ and force a request.
     */
    private long minTime = Long.MAX_VALUE;
    private double minDistance = Double.MAX_VALUE;
    private StringBuffer stateBuffer = new StringBuffer();
    /**
     * Captured after each successful request. While true, the next listener change re-requests
     * even if the merged values are unchanged.
     */
    private boolean locationDim;
    private GnssModeListener modeListener;
    private GnssRetryListener retryListener;

    // callback codes: 1 location, 2 status, 3 provider enabled, 4 provider disabled
    private AmapLocationListener locationListener = new AmapLocationListener("GnssLocationManager") {
        @Override
        public void onLocationChanged(AmapLocation amapLocation) {
            callback(1, amapLocation);
            if (retryListener != null) {
                retryListener.markFix();
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            callback(4, provider);
        }

        @Override
        public void onProviderEnabled(String provider) {
            callback(3, provider);
        }

        @Override
        public void onStatusChanged(String provider, int status) {
            callback(2, status, 0, provider);
        }

    };

    public GnssLocationDispatcher(String provider) {
        this.provider = provider;
        // Gives "gpslocmgr" or "passivelocmgr".
        logTag = provider + logTag;
        if ("gps".equals(provider)) {
            // If reading the cloud settings throws, the exception is logged and the helpers stay
            // null, so the dispatcher runs without them.
            try {
                if (AmapCloudManager.getInstance().getCloud("gnssReset", false)) {
                    modeListener = new GnssModeListener();
                }
                // "gllt" is the retry interval, compared against elapsed-realtime differences in
                // milliseconds. A value of 0 or below creates no retry helper.
                long retryTime = AmapCloudManager.getInstance().getCloud("gllt", 0);
                if (retryTime > 0) {
                    retryListener = new GnssRetryListener(retryTime);
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
    }

    /**
     * Removal must use the same provider path as the request, or the internal listener would stay
     * registered.
     */
    private void stopUpdates() {
        if ("gps".equals(provider)) {
            GnssServiceProxy.getInstance().removeGnssUpdates(locationListener);
        } else {
            GnssServiceProxy.getInstance().removePassiveUpdates(locationListener);
        }
    }

    private void logState() {
        try {
            // Line format: provider, minTime, minDistance, started flag, listener count, then for
            // each non-null listener its name, toString, min time, min distance and mock filter,
            // each entry ending with "*". Exceptions are swallowed, so logging cannot break
            // onListenChanged.
            stateBuffer.setLength(0);
            stateBuffer.append(provider + " req info ").append(minTime)
                    .append(",").append(minDistance)
                    .append(",").append(mHasStart)
                    .append(",").append(getSize()).append("[");
            List<AmapLocationListener> listeners = getListeners();
            for (AmapLocationListener listener : listeners) {
                if (listener == null) {
                    continue;
                }
                stateBuffer.append(listener.getName()).append(",")
                        .append(listener.toString()).append(",")
                        .append(listener.getMinTime()).append(",")
                        .append(listener.getMinDistance()).append(",")
                        .append(listener.isFilterMock())
                        .append("*");
            }
            stateBuffer.append("]");
            ALLog.i(logTag, stateBuffer.toString());
        } catch (Exception e) {
            ALLog.d(e);
        }

    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return createListenerWrapper((AmapLocationListener) listener, looper);
    }

    public ListenerWrapper<AmapLocationListener> createListenerWrapper(
            AmapLocationListener listener, AmapLooper looper) {
        return new LocationListenerWrapper(listener, looper);
    }

    public boolean isStarted() {
        return mHasStart;
    }

    public void resetRequest() {
        // On the passive instance this is always a no-op, because of the provider check.
        if (mHasStart && AmapContext.getSignalManager().getGnss().isGnssEnable() && "gps".equals(provider)) {
            GnssServiceProxy.getInstance().resetGnssRequest();
        }
    }

    @Override
    public synchronized void onListenChanged() {
        logState();
        boolean needUpdate;
        int listenerSize = getSize();
        if (listenerSize > 0) {
            // Starts out true only when no request is active yet.
            needUpdate = mHasStart ? false : true;

            // a request started while location was dimmed is made again
            if (mHasStart && locationDim) {
                needUpdate = true;
            }
            //update min delta
            long minDelta = Long.MAX_VALUE;
            double lastDistance = Double.MAX_VALUE;
            boolean filterMock = false;
            List<AmapLocationListener> listeners = getListeners();
            for (AmapLocationListener listener : listeners) {
                minDelta = Math.min(minDelta, listener.getMinTime());
                lastDistance = Math.min(lastDistance, listener.getMinDistance());
                filterMock |= listener.isFilterMock();
            }
            // A change in either merged value forces a new request, even while a request is
            // already running.
            if (minTime != minDelta || minDistance != lastDistance) {
                minTime = minDelta;
                minDistance = lastDistance;
                needUpdate = true;
            }
            // These are set on the internal listener before any request below, so a new request
            // carries the merged values.
            locationListener.setFilterMock(filterMock);
            locationListener.setMinDistance(minDistance);
            locationListener.setMinTime(minTime);

            if (needUpdate) {
                // The running registration is removed first, so the internal listener is requested
                // again with the new values.
                if (mHasStart) {
                    stopUpdates();
                }
                if ("gps".equals(provider)) {
                    mHasStart = GnssServiceProxy.getInstance()
                            .requestGnssUpdates(locationListener, AmapContext.getWorkLooper());
                } else {
                    mHasStart = GnssServiceProxy.getInstance()
                            .requestPassiveUpdates(locationListener, AmapContext.getWorkLooper());
                }

                if (modeListener != null && mHasStart) {
                    modeListener.start();
                }

                if (retryListener != null && mHasStart) {
                    MessageCenter.addStatListener(retryListener);
                }

                // On failure the merged values go back to MAX, so the next change counts as
                // different and tries again. On success the current dim state is recorded.
                if (!mHasStart) {
                    minTime = Long.MAX_VALUE;
                    minDistance = Double.MAX_VALUE;
                } else {
                    locationDim = AmapContext.getSignalManager().getPhoneStat().isLocationDim();
                }
            }
        } else {
            // The last listener is gone while a request is running. The code clears the flag and
            // the merged values, stops the request and stops both helpers.
            if (getSize() == 0 && mHasStart) {
                mHasStart = false;
                minTime = Long.MAX_VALUE;
                minDistance = Double.MAX_VALUE;
                stopUpdates();

                if (modeListener != null) {
                    modeListener.stop();
                }

                if (retryListener != null) {
                    MessageCenter.removeStatListener(retryListener);
                }
            }
        }

        // The proxy is notified on every call, whether or not the request changed.
        GnssServiceProxy.getInstance().onListenChanged();
    }


    /**
     * Watches phone status action 1 while the gps request runs. After GNSS has been seen disabled,
     * an action-1 change that finds GNSS enabled triggers resetRequest.
     */
    private class GnssModeListener implements PhoneStatListener {
        private boolean wasGnssDisabled = false;
        private boolean started;

        public void start() {
            // The started guard makes repeated start calls from later re-requests harmless.
            if (started) {
                return;
            }

            // If GNSS is already off at start, its first return counts as a re-enable.
            wasGnssDisabled = !AmapContext.getSignalManager().getGnss().isGnssEnable();
            AmapContext.getSignalManager().getPhoneStat()
                    .addStatusListener(this, AmapContext.getWorkLooper());
            started = true;
        }

        public void stop() {
            if (!started) {
                return;
            }

            wasGnssDisabled = false;
            AmapContext.getSignalManager().getPhoneStat().removeStatusListener(this);
            started = false;
        }

        @Override
        public long getAction() {
            return 1L;
        }

        @Override
        public void onChange(long action, JSONObject stateJson) {
            if (action != 1L || !mHasStart) {
                return;
            }

            // While GNSS is off, the code only records that fact and never resets.
            if (!AmapContext.getSignalManager().getGnss().isGnssEnable()) {
                wasGnssDisabled = true;
                return;
            }

            if (wasGnssDisabled) {
                resetRequest();
                ALLog.i(logTag, "location mode change request: " + "gps"
                        .equals(provider));
            }
        }
    }

    /**
     * Calls resetRequest on action 1 while in the foreground whenever no fix has arrived for
     * retryIntervalMs. lastFixTime starts at 0, so before any fix the check runs against elapsed
     * realtime itself.
     */
    private class GnssRetryListener implements MessageCenterListener {

        private long retryIntervalMs;
        private long lastRetryTime = 0;
        private long lastFixTime = 0;

        public GnssRetryListener(long retryIntervalMs) {
            this.retryIntervalMs = retryIntervalMs;
        }

        public void markFix() {
            lastFixTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            // Counts a fix that lands within 2000 ms of the last retry. Example: a retry at 60000
            // and a fix at 61500 gives 1500 < 2000, so it is counted.
            if (lastFixTime - lastRetryTime < 2 * 1000) {
                UpTunnel.addCount(100770);
            }
        }

        @Override
        public long getAction() {
            return 1L;
        }

        @Override
        public void onChange(int action) {
            if (action != 1 || !MessageCenter.onForeground()) {
                return;
            }
            // Example with a 30000 ms interval and the last fix at 100000: at 120000 the gap is
            // 20000, so nothing happens. At 130000 the gap reaches 30000 and a retry runs.
            if (AmapContext.getPlatformStatus().getElapsedRealtime() - lastFixTime < retryIntervalMs) {
                return;
            }
            resetRequest();
            UpTunnel.addCount(100769);
            // The retry time is recorded after the reset, and markFix measures its 2000 ms window
            // from this value.
            lastRetryTime = AmapContext.getPlatformStatus().getElapsedRealtime();
            ALLog.i(logTag, "gnss lose retryStart");
        }
    }

}
