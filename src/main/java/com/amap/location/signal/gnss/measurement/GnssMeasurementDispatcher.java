/*
 * Keeps the latest GNSS measurement batch together with its clock and forwards batches to
 * listeners, dropping any that arrive sooner than a minimum interval after the last accepted one.
 * It registers itself with GnssServiceProxy on the work looper only while at least one listener
 * exists, and unregisters when the last one goes. getCachedMeasurements serves the cache to
 * pollers, but only while it is fresh.
 */
package com.amap.location.signal.gnss.measurement;

import com.amap.location.signal.system.GnssServiceProxy;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.dispatch.Dispatcher;
import com.amap.location.support.dispatch.ListenerWrapper;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.signal.gnss.AmapGnssMeasurementListener;

import java.util.List;

public class GnssMeasurementDispatcher extends Dispatcher implements AmapGnssMeasurementListener {

    /**
     * Slot 0 holds the measurement list and slot 1 the clock. The same array object is handed to
     * callers and overwritten in place by each accepted batch.
     */
    private Object[] measurementCache = new Object[2];

    /**
     * Elapsed-realtime of the last accepted batch. It stays 0 until the first batch, so that batch
     * always passes the throttle.
     */
    private long lastTimestamp;

    /**
     * Overwritten from the cloud value "maxrgminter" each time registration starts. A value of 0
     * or below turns throttling off.
     */
    private long minIntervalMs = 500;

    public ListenerWrapper<AmapGnssMeasurementListener> createListenerWrapper(
            AmapGnssMeasurementListener listener, AmapLooper looper) {
        return new MeasurementListenerWrapper(listener, looper);
    }

    public Object[] getCachedMeasurements() {
        long currentTimestamp = AmapContext.getPlatformStatus().getElapsedRealtime();
        // Example: last batch at 10000 and now 15001 gives 5001 > 5000, so the result is null.
        // Before any batch arrives, lastTimestamp is 0 and the result is null once elapsed
        // realtime passes 5000.
        if (currentTimestamp - lastTimestamp > 5000) {
            return null;
        }
        return measurementCache;
    }

    @Override
    public ListenerWrapper newListenInstance(Object listener, AmapLooper looper) {
        return createListenerWrapper((AmapGnssMeasurementListener) listener, looper);
    }

    @Override
    public void onGnssMeasurementsReceived(List<AmapGnssMeasurement> measurements,
            AmapGnssClock amapGnssClock) {
        long currentTimestamp = AmapContext.getPlatformStatus().getElapsedRealtime();
        // Example with a 500 ms interval: last batch at 1000 and now 1400 gives 400, so the batch
        // is dropped and neither cached nor forwarded. At 1500 it is accepted.
        if (minIntervalMs <= 0 || lastTimestamp <= 0
                || currentTimestamp - lastTimestamp >= minIntervalMs) {
            measurementCache[0] = measurements;
            measurementCache[1] = amapGnssClock;
            lastTimestamp = currentTimestamp;
            // 1: measurements received
            callback(1,
                    new Object[]{measurements, amapGnssClock});
        }
    }

    @Override
    public void onListenChanged() {
        // The interval is read before registering, so the first batch already uses it. mHasStart
        // takes the registration result, so a failed registration is tried again on the next
        // listener change.
        if (getSize() > 0 && !mHasStart) {
            minIntervalMs = AmapCloudManager.getInstance().getCloud("maxrgminter", 500);
            mHasStart = GnssServiceProxy.getInstance()
                    .registerGnssMeasurementsCallback(this, AmapContext.getWorkLooper());
        } else if (getSize() == 0 && mHasStart) {
            mHasStart = false;
            GnssServiceProxy.getInstance().unregisterGnssMeasurementsCallback(this);
        }
    }

    @Override
    public void onStatusChanged(int status) {
        // 2: measurement status changed
        callback(2, status);
    }
}
