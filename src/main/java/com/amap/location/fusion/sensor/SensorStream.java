package com.amap.location.fusion.sensor;

/**
 * One sensor's samples (6 values, nanosecond time stamps) handed on at most every 40 ms, each as a copy.
 */
public class SensorStream {
    private static final long PERIOD_NS = 40000000L;
    private final Listener listener;
    private long lastTimestamp = -1;

    public interface Listener {
        void onSample(long timestamp, float[] data);
    }

    public SensorStream(Listener listener) {
        this.listener = listener;
    }

    public void feed(long timestamp, float[] data) {
        if (lastTimestamp >= 0 && timestamp - lastTimestamp < PERIOD_NS) {
            return;
        }
        lastTimestamp = timestamp;
        listener.onSample(timestamp, data.clone());
    }
}
