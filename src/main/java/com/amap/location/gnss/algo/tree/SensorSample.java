package com.amap.location.gnss.algo.tree;

/**
 * One sensor reading: its time (ns, as the sensor gives it) and values.
 */
public class SensorSample {
    public final long timestamp;
    public final float[] values;

    public SensorSample(long timestamp, float[] values) {
        this.timestamp = timestamp;
        this.values = values;
    }
}
