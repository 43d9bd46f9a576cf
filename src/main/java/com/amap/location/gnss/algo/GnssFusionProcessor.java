package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AlgoCore;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.SolveResult;
import com.amap.location.gnss.report.GnssReportBuilder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.log.ALLog;

import java.util.List;

/**
 * Drift fusion (algo type 2): solves the raw measurements together with the chip's fix, at most once per location
 * interval, reports the epochs (100542) and hands the fix to the sink.
 */
public class GnssFusionProcessor {
    private long lastRunMillis;

    public void process(GnssAlgoState state) {
        long now = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        if (now - lastRunMillis < GnssAlgoConfig.locationIntervalThreshold) {
            return;
        }
        lastRunMillis = now;
        try {
            List<AmapGnssMeasurementsEvent> events = state.getMeasurementEvents();
            if (events == null || events.size() == 0) {
                return;
            }
            SolveResult solveResult = AlgoCore.solve(GnssAlgoConfig.softSolveMode, now, events, state.getLastLocation(),
                    null, state.isValid());
            if (solveResult == null) {
                return;
            }
            if (GnssAlgoConfig.reportLevel != 0) {
                long eventTime = events.get(events.size() - 1).unixTimeMillis;
                GnssReportBuilder.reportGnssMeasurements(now, solveResult, events, state.getLastLocation(),
                        state.getLastFixTime(), state.getGnssTime(), eventTime - state.getLastFixTime());
            }
            SoftGnssSink callback = state.getCallback();
            if (solveResult.location != null && callback != null) {
                solveResult.location.putOptAttr("softGnssType", 2);
                callback.onSoftLocation(-1, solveResult.location);
            }
        } catch (Exception e) {
            ALLog.e("gnssalgo", e);
        }
    }
}
