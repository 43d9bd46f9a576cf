/*
 * Mutable bundle of one epoch's inputs for Gnss3DmaProcessor and GnssAlgoReporter: measurement
 * events, satellites with a time window, locations, timestamps, mode, tag, sensor samples,
 * classifier parameters and the result sink. Setters store the references they are given, with no
 * checks. Several setter names differ from the getters they feed: setLocationTimeMillis feeds
 * getLastFixTime, setLocationElapsedMillis feeds getGnssTime, setFenceId feeds getTag,
 * setOrientation feeds getExtras, setExternalLocation feeds getPreviousLocation and setLocation
 * feeds getLastLocation.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.tree.SensorSample;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;

import java.util.ArrayList;
import java.util.List;

public class GnssAlgoState {
    private SoftGnssSink callback;
    /**
     * Passed to the 3DMA solver and written as the event tick time of the reporter's location
     * record.
     */
    private long gnssTime;
    /**
     * The reporter refuses epochs when this is null or more than 10 s older than the current time.
     */
    private AmapLocation lastLocation;
    private String tag;
    private int mode;
    private boolean valid;
    /**
     * Written as the event Unix time in the reporter's location record.
     */
    private long lastFixTime;
    /**
     * Starts as an empty list, so the report leaves out sensor samples until setOrientation
     * supplies some.
     */
    private List<SensorSample> extras = new ArrayList<>();
    private List<AmapGnssMeasurementsEvent> measurementEvents;
    private AmapLocation previousLocation;
    /**
     * Passed to CnoClassifier.extractFeatures in the reporter's tree-model path; these defaults
     * apply until setParams replaces them.
     */
    private double[] params = {-0.75, 30};
    private List<AmapSatellite> satellites;
    /**
     * Passed to the 3DMA solver together with the satellites list.
     */
    private long minTime;
    private long maxTime;
    private boolean highFrequency;

    public long getGnssTime() {
        return this.gnssTime;
    }

    public List<AmapSatellite> getSatellites() {
        return this.satellites;
    }

    public void setLocationTimeMillis(long lastFixTime) {
        this.lastFixTime = lastFixTime;
    }

    public long getMaxTime() {
        return this.maxTime;
    }

    public SoftGnssSink getCallback() {
        return this.callback;
    }

    public double[] getParams() {
        return this.params;
    }

    public int getMode() {
        return this.mode;
    }

    public String getTag() {
        return this.tag;
    }

    public List<SensorSample> getExtras() {
        return this.extras;
    }

    public void setCallback(SoftGnssSink callback) {
        this.callback = callback;
    }

    public void setFenceId(String tag) {
        this.tag = tag;
    }

    public void setOrientation(List<SensorSample> extras) {
        this.extras = extras;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Sets the satellite list and its time window together, so the three values always come from
     * the same call.
     */
    public void setSatellites(List<AmapSatellite> satellites, long minTime, long maxTime) {
        this.satellites = satellites;
        this.minTime = minTime;
        this.maxTime = maxTime;
    }

    public void setParams(double[] params) {
        this.params = params;
    }

    public void setLocationElapsedMillis(long time) {
        this.gnssTime = time;
    }

    public void setMeasurementEvents(List<AmapGnssMeasurementsEvent> events) {
        this.measurementEvents = events;
    }

    public void setExternalLocation(AmapLocation loc) {
        this.previousLocation = loc;
    }

    public AmapLocation getPreviousLocation() {
        return this.previousLocation;
    }

    public void setLocation(AmapLocation loc) {
        this.lastLocation = loc;
    }

    public void setValid(boolean valid) {
        this.valid = valid;
    }

    public long getMinTime() {
        return this.minTime;
    }

    public List<AmapGnssMeasurementsEvent> getMeasurementEvents() {
        return this.measurementEvents;
    }

    public boolean isValid() {
        return this.valid;
    }

    public long getLastFixTime() {
        return this.lastFixTime;
    }

    public AmapLocation getLastLocation() {
        return this.lastLocation;
    }

    public void setHighFrequency(boolean highFrequency) {
        this.highFrequency = highFrequency;
    }
}
