package com.amap.location.gnss.algo.core;

import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;

import java.util.List;

/**
 * One epoch of raw measurements with its clock, stamped when it was received.
 */
public class AmapGnssMeasurementsEvent {
    public final List<AmapGnssMeasurement> measurementList;
    public final AmapGnssClock clock;
    public final long tickTime;
    public final long unixTimeMillis;
    public boolean isUpLoad;

    public AmapGnssMeasurementsEvent(List<AmapGnssMeasurement> measurementList, AmapGnssClock clock) {
        this.measurementList = measurementList;
        this.clock = clock;
        this.tickTime = AmapContext.getPlatformStatus().getElapsedRealtime();
        this.unixTimeMillis = AmapContext.getPlatformStatus().getCurrentTimeMillis();
    }
}
