package com.amap.location.support.bean.gnss;

/**
 * 一颗卫星的原始观测; flag 的位说明哪些可选值有效
 */
public class AmapGnssMeasurement {
    public int flag;
    public int describeContents;
    public int svid;
    public int constellationType;
    public double timeOffsetNanos;
    public int state;
    public long receivedSvTimeNanos;
    public long receivedSvTimeUncertaintyNanos;
    public double cn0DbHz;
    public double pseudorangeRateMetersPerSecond;
    public double pseudorangeRateUncertaintyMetersPerSecond;
    public int accumulatedDeltaRangeState;
    public double accumulatedDeltaRangeMeters;
    public double accumulatedDeltaRangeUncertaintyMeters;
    public float carrierFrequencyHz;
    public long carrierCycles;
    public double carrierPhase;
    public double carrierPhaseUncertainty;
    public int multipathIndicator;
    public double snrInDb;
    public double automaticGainControlLevelDb;
    public String codeType;

    public void setFlag(int bit) {
        flag |= bit;
    }
}
