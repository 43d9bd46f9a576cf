package com.amap.location.support.bean.gnss;

/**
 * GNSS 接收机时钟; flag 的位说明哪些可选值有效
 */
public class AmapGnssClock {
    public static final int HAS_LEAP_SECOND = 1;
    public static final int HAS_TIME_UNCERTAINTY = 2;
    public static final int HAS_FULL_BIAS = 4;
    public static final int HAS_BIAS = 8;
    public static final int HAS_BIAS_UNCERTAINTY = 16;
    public static final int HAS_DRIFT = 32;
    public static final int HAS_DRIFT_UNCERTAINTY = 64;
    public static final int HAS_ELAPSED_REALTIME_NANOS = 128;
    public static final int HAS_ELAPSED_REALTIME_UNCERTAINTY_NANOS = 256;

    public int flag;
    public int describeContents;
    public int leapSecond;
    public long timeNanos;
    public double timeUncertaintyNanos;
    public long fullBiasNanos;
    public double biasNanos;
    public double biasUncertaintyNanos;
    public double driftNanosPerSecond;
    public double driftUncertaintyNanosPerSecond;
    public int hardwareClockDiscontinuityCount;
    public long elapsedRealtimeNanos;
    public double elapsedRealtimeUncertaintyNanos;

    public void setFlag(int bit) {
        flag |= bit;
    }

    public boolean hasFullBiasNanos() {
        return (flag & HAS_FULL_BIAS) != 0;
    }

    public boolean hasBiasNanos() {
        return (flag & HAS_BIAS) != 0;
    }

    public boolean hasElapsedRealtimeNanos() {
        return (flag & HAS_ELAPSED_REALTIME_NANOS) != 0;
    }

    public boolean hasElapsedRealtimeUncertaintyNanos() {
        return (flag & HAS_ELAPSED_REALTIME_UNCERTAINTY_NANOS) != 0;
    }
}
