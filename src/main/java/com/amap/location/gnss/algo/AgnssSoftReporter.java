/*
 * Runs a software GNSS solve on the measurement events held in a GnssAlgoState and reports what it
 * produces. It reports the raw result, a merged RGM snapshot, and any fixed location, which goes
 * to the state's callback. processRequest is the only entry point: it checks the platform API
 * level and a minimum interval, picks a solve mode, calls AlgoCore.solve, then records and
 * reports. Mode 6 is downgraded to mode 4 until enough consecutive good frames have been seen. The
 * fields keep the last request time, the last delivered location and a run of good frames across
 * calls, so one instance should serve one request stream.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AlgoCore;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.SolveResult;
import com.amap.location.gnss.report.GnssReportBuilder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapMergeSoftRgm;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.fusion.RemoteProcessHelper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.IOUtils;

import java.util.List;

public class AgnssSoftReporter {

    private long lastReportTime;
    private AmapLocation lastLocation;
    private boolean useExactFlag = false;
    private int goodCount = 0;


    /**
     * Counts measurements whose state has bit 8 or bit 0x80 set, C/N0 above 20 dB-Hz, and time
     * uncertainty under 50 m once converted from nanoseconds by multiplying by the speed of light
     * and 1e-9 (100 ns is about 30 m, so it passes). Returns -1 if the API level is below 26,
     * either input is null, or the clock lacks a full or sub-nanosecond bias.
     */
    private int countGoodMeasurements(List<AmapGnssMeasurement> measurements, AmapGnssClock clock) {
        if (HeaderConfig.getSystemVersionInt() < 26 || measurements == null || clock == null || !clock.hasFullBiasNanos() || !clock.hasBiasNanos()) {
            return -1;
        }

        int count = 0;
        for (AmapGnssMeasurement measurement : measurements) {
            if (((measurement.state & 8) > 0 || (measurement.state & 0x80) > 0)
                    && measurement.cn0DbHz > 20.0 && (measurement.receivedSvTimeUncertaintyNanos * 2.99792458E8 * 1.0E-9) < 50.0) {
                count++;
            }
        }
        return count;
    }


    private void reportMergeSoftRgm() {
        if (RemoteProcessHelper.getStatusListener() == null) {
            return;
        }
        try {
            // Builds the report from the shared static AlgoCore.softRgm; snapshots that are
            // invalid or have no satellites are not sent.
            AmapMergeSoftRgm rgm = new AmapMergeSoftRgm(AlgoCore.softRgm);
            if (!rgm.valid || rgm.satNum <= 0) {
                return;
            }
            byte[] data = IOUtils.objToBytes(rgm);
            if (data != null) {
                // Serialized payloads of 520192 bytes or more are logged and dropped instead of
                // being passed to the listener.
                if (data.length >= 520192) {
                    ALLog.e("gnssalgo", "onDataReport transfer too much data, size:" + data.length);
                    return;
                }
                RemoteProcessHelper.getStatusListener().onDataReport("merge_soft_rgm", -1L, -1L, data);
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }

    /**
     * Looks only at the newest event, so the list must not be empty. A frame with at least 10 good
     * measurements adds one to goodCount, and any other frame resets it to zero; a result of -1
     * counts as a weak frame.
     */
    private void updateGoodCount(List<AmapGnssMeasurementsEvent> measurementEvents) {
        AmapGnssMeasurementsEvent event = measurementEvents.get(measurementEvents.size() - 1);
        int numGood = countGoodMeasurements(event.measurementList, event.clock);
        int i = (numGood < 10) ? 0 : 1 + goodCount;
        goodCount = i;
    }

    public void processRequest(GnssAlgoState state) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return;
        }

        long nowTime = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // Until a location has been delivered, every request runs; after that, requests closer
        // than softGnssInterval ms to the previous one are skipped. The time is stored before the
        // events are checked, so a request with no events still starts a new interval.
        if (lastLocation != null && nowTime - lastReportTime < GnssAlgoConfig.softGnssInterval) {
            return;
        }
        lastReportTime = nowTime;
        try {
            List<AmapGnssMeasurementsEvent> events = state.getMeasurementEvents();
            if (events == null || events.size() <= 0) {
                return;
            }
            CloudSdkUtils.addCount("request_agnss_soft_count");

            AmapLocation stableLocation = state.getLastLocation();
            AmapLocation gnssLocation = state.getPreviousLocation();
            useExactFlag = state.isValid();

            int mode = GnssAlgoConfig.softSolveMode;
            if (mode == 6) {
                // mode 6 is used only after enough consecutive frames with good measurements, else mode 4
                updateGoodCount(events);
                // For example, after five good frames in a row goodCount reaches 5 and the
                // configured mode 6 is kept.
                if (goodCount < 5) {
                    mode = 4;
                } else {
                    mode = GnssAlgoConfig.softSolveMode;
                }
            }

            SolveResult solveResult = AlgoCore.solve(mode, lastReportTime, events, stableLocation,
                    gnssLocation, useExactFlag);
            if (solveResult != null) {
                AlgoCore.recordResult(solveResult.rawResult, useExactFlag);
                boolean isResultGood = AlgoCore.isResultGood(solveResult.rawResult);
                // With reportLevel 0 only good results are reported. Events are attached at level
                // 2 or when the result is good, and null is sent otherwise. The GNSS location is
                // passed only when the solver reports locationType 1.
                if (GnssAlgoConfig.reportLevel != 0 || isResultGood) {
                    boolean useGnssLocation = gnssLocation != null && solveResult.locationType == 1;
                    GnssReportBuilder.reportGnssFull(nowTime, solveResult, (GnssAlgoConfig.reportLevel == 2 || isResultGood) ? events : null, useExactFlag,
                            stableLocation, state.getLastFixTime(), state.getGnssTime(), useGnssLocation ? gnssLocation : null);
                }
                reportMergeSoftRgm();
                // The fix result is recorded only when a location exists. lastLocation is set only
                // when a callback is present, so without a callback the interval throttle never
                // takes effect.
                if (solveResult.location != null) {
                    AlgoCore.recordResult(solveResult.fixResult, useExactFlag);
                    SoftGnssSink callback = state.getCallback();
                    if (callback != null) {
                        CloudSdkUtils.addCount("agnss_soft_count");
                        // Product id 8 also gets the newest event's Unix and tick times on the
                        // location.
                        if (HeaderConfig.getProductId() == 8) {
                            solveResult.location.putOptAttr("eventUnixTime", state.getMeasurementEvents().get(state.getMeasurementEvents().size() - 1).unixTimeMillis);
                            solveResult.location.putOptAttr("eventTickTime", state.getMeasurementEvents().get(state.getMeasurementEvents().size() - 1).tickTime);
                        }
                        solveResult.location.putOptAttr("softGnssType", 1);
                        callback.onSoftLocation(-1, solveResult.location);
                        lastLocation = solveResult.location;
                    }
                }
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }
}
