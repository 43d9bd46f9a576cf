/*
 * Runs the 3DMA solver over the measurement events held in a GnssAlgoState and hands any resulting
 * location to the state's sink. process returns at once on system versions below 26, then
 * throttles runs and calls AlgoCore.solve3dma with the state's events, satellites, minimum time,
 * last location and GNSS time. The error codes are passed back to AlgoCore and may trigger a
 * GnssReportBuilder upload. A location is then tagged and delivered through onResult(-1,
 * location). Across calls only the last delivered location and the last run time are kept, and
 * debug logging happens only when the product id is 8.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AlgoCore;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.SolveResult;
import com.amap.location.gnss.report.GnssReportBuilder;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.util.CloudSdkUtils;
import com.amap.location.support.util.TestCaseUtil;

import java.util.Arrays;
import java.util.List;

public class Gnss3DmaProcessor {
    /**
     * Stays null until a location has been delivered to a sink, so there is no throttling before
     * the first success.
     */
    private AmapLocation lastLocation;
    /**
     * Time of the last run that passed the throttle; it is also passed to the solver as the solve
     * time.
     */
    private long lastRunMillis;

    public void process(GnssAlgoState state) {
        TestCaseUtil.writeLog("3dma start");
        if(HeaderConfig.getProductId() == 8 ){
            ALLog.d("gnss3dma", "gnssAlgo3DMA");
        }
        // Returns before the run time is stamped, so these calls never count toward the throttle
        // window.
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return;
        }
        long current = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        // once a fix has been produced, runs are throttled to one per 900 ms
        if (this.lastLocation != null && current - this.lastRunMillis < 900) {
            if(HeaderConfig.getProductId() == 8 ){
                ALLog.d("gnss3dma","return1");
            }
            return;
        }
        // Stamped before solving, so an empty, failed or throwing run still blocks the next 900
        // ms. For example, with a fix already delivered, a run at 1000 means a call at 1800
        // returns early and a call at 1950 proceeds.
        this.lastRunMillis = current;
        try {
            List<AmapGnssMeasurementsEvent> measurementEvents = state.getMeasurementEvents();
            if (measurementEvents != null && measurementEvents.size() > 0) {
                CloudSdkUtils.addCount("request_3dma_count");
                SolveResult solveResult = AlgoCore.solve3dma(this.lastRunMillis, measurementEvents, state.getSatellites(), state.getMinTime(), state.getLastLocation(), state.getGnssTime());
                if (solveResult == null) {
                    if(HeaderConfig.getProductId() == 8 ){
                        ALLog.d("gnss3dma","return3");
                    }
                    return;
                }
                // Error codes are handed to AlgoCore whether or not a location came out.
                AlgoCore.handleErrorCodes(solveResult.errorCodes);
                if(HeaderConfig.getProductId() == 8 ){
                    ALLog.d("gnss3dma", "RtkErrorCode:" + Arrays.toString(solveResult.errorCodes));
                }
                boolean forceReport = AlgoCore.isReportRequired(solveResult.errorCodes);
                int reportMode = GnssAlgoConfig.dmaReportMode;
                // Reports when the configured mode is non-zero or the codes demand it. The last
                // argument is true for mode 2 or a forced report, so mode 1 without force reports
                // with false.
                if (reportMode != 0 || forceReport) {
                    GnssReportBuilder.reportGnssData(current, solveResult, state, reportMode == 2 || forceReport);
                }
                // With no location the call ends after any report, and lastLocation keeps its
                // earlier value.
                if (solveResult.location == null) {
                    if(HeaderConfig.getProductId() == 8 ){
                        ALLog.d("gnss3dma", "return4");
                    }
                    return;
                }
                SoftGnssSink callback = state.getCallback();
                if (callback != null) {
                    CloudSdkUtils.addCount("3dma_soft_count");
                    if(HeaderConfig.getProductId() == 8 ){
                        solveResult.location.putOptAttr("eventUnixTime", state.getMeasurementEvents().get(state.getMeasurementEvents().size() - 1).unixTimeMillis);
                        solveResult.location.putOptAttr("eventTickTime", state.getMeasurementEvents().get(state.getMeasurementEvents().size() - 1).tickTime);
                    }
                    // Marks the delivered location with soft GNSS type 3.
                    solveResult.location.putOptAttr("softGnssType", Integer.valueOf(3));
                    TestCaseUtil.writeLog("3dma success");
                    if(HeaderConfig.getProductId() == 8) ALLog.d("gnss3dma", "onGnssAlogComplete:" + solveResult.location);
                    callback.onResult(-1, solveResult.location);
                    // Recorded only after the sink returns. If onResult throws, the exception is
                    // caught below and throttling stays as before.
                    this.lastLocation = solveResult.location;
                    return;
                }
                if(HeaderConfig.getProductId() == 8 ){
                    ALLog.d("gnss3dma", "callback == null");
                }
            } else if(HeaderConfig.getProductId() == 8 ){
                ALLog.d("gnss3dma", "return2");
            }
        } catch (Exception e) {
            // Exceptions are logged and not rethrown, so the caller never sees a failure.
            ALLog.e("gnss3dma", e);
        }
    }
}
