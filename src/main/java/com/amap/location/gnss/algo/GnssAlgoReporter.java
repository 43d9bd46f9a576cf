/*
 * Classifies each GNSS measurement epoch as result 0 or 1, applies hysteresis to decide whether a
 * fallback state is active, and returns a status code through the state's callback. Classification
 * uses either the tree model over an assembled feature vector (algoMode 1) or simpler classifiers
 * chosen by the state's mode. Each classified or tolerated-failure epoch is then serialised by
 * buildAndReport into a FlatBuffer, gzip-compressed, Base64-encoded and sent through UpTunnel. The
 * counters, the last report time, the hysteresis state and the latest solver outputs and features
 * live in instance fields, so one instance must be fed epochs in order and process and
 * buildAndReport share that state.
 */
package com.amap.location.gnss.algo;

import com.amap.location.gnss.algo.core.AlgoCore;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.SolveResult;
import com.amap.location.gnss.algo.tree.CnoClassifier;
import com.amap.location.gnss.algo.tree.DmaOutputClassifier;
import com.amap.location.gnss.algo.tree.GnssFeatureExtractor;
import com.amap.location.gnss.algo.tree.HeadingEstimator;
import com.amap.location.gnss.algo.tree.SensorSample;
import com.amap.location.gnss.algo.tree.TreeModelHolder;
import com.amap.location.gnss.schema.AccuracyTable;
import com.amap.location.gnss.schema.DopplerTable;
import com.amap.location.gnss.schema.HeaderTable;
import com.amap.location.gnss.schema.MeasurementTable;
import com.amap.location.gnss.schema.PositionTable;
import com.amap.location.gnss.schema.SignalTable;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.security.gnssrtk.RtkSolM;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssAlgoReporter {
    /**
     * Incremented on every buildAndReport call, including calls the report limit skips. It is also
     * passed to GnssFeatureExtractor as an input.
     */
    private int callCount = 0;
    /**
     * Set by process when the throttle passes, not when a report is actually sent.
     */
    private long lastReportTime;
    /**
     * Number of consecutive epochs whose result equals lastResult; compared against the enter or
     * exit threshold.
     */
    private int sameResultCount;
    private int lastResult;
    /**
     * Consecutive epochs without a 0 or 1 result; reset by any valid result.
     */
    private int failCount;
    private boolean fallbackActive = false;
    /**
     * Reused buffer passed to GnssFeatureExtractor on every mode-1 epoch, so its contents carry
     * between calls.
     */
    private double[] locationBuf = new double[2];
    /**
     * Replaced on each process run, either with fresh zeroed arrays or with AlgoCore's latest
     * outputs and error codes, and serialised by buildAndReport.
     */
    private double[] dmaOutputs = new double[6];
    private int[] dmaIndices = new int[2];
    private HeadingEstimator featureBuilder = new HeadingEstimator();
    /**
     * Null until the first algoMode 1 epoch. It is kept between calls and serialised whenever it
     * is non-null.
     */
    private double[] features;

    /**
     * Gives the network cache type, or an empty string for non-network locations or a blank value.
     */
    private String cacheTypeOf(AmapLocation loc) {
        String cacheType = "";
        if (loc instanceof AmapLocationNetwork) {
            AmapLocationNetwork locationNetwork = (AmapLocationNetwork) loc;
            if (!TextUtils.isEmpty(locationNetwork.getCacheType())) {
                cacheType = locationNetwork.getCacheType();
            }
        }
        return cacheType;
    }

    private String retypeOf(AmapLocation loc) {
        String reType = "";
        if (loc instanceof AmapLocationNetwork) {
            AmapLocationNetwork locationNetwork = (AmapLocationNetwork) loc;
            if (!TextUtils.isEmpty(locationNetwork.getRetype())) {
                reType = locationNetwork.getRetype();
            }
        }
        return reType;
    }

    /**
     * Returns -1 for a null location, which buildAndReport treats as absent. Both strings are
     * created before the table because FlatBuffers forbids building objects inside an open table.
     * A cache type "x" with no retype gives the types string "x;".
     */
    private int encodeLocation(FlatBufferBuilder builder, AmapLocation location) {
        if (location != null) {
            int emptyOffset = builder.createString("");
            int typesOffset = builder.createString(cacheTypeOf(location) + ";" + retypeOf(location));
            return PositionTable.createPosition(builder, location.getLocationUtcTime(), location.getLongitude(), location.getLatitude(), location.getAccuracy(), location.getSpeed(), emptyOffset, typesOffset);
        }
        return -1;
    }

    /**
     * The two event times are stored alongside the fix. buildAndReport passes the state's last fix
     * time and GNSS time here, and a blank provider is written as an empty string.
     */
    private int encodeLocationWithTime(FlatBufferBuilder builder, AmapLocation location, long eventUnixTime, long eventTickTime) {
        if (location != null) {
            int providerOffset = builder.createString(TextUtils.isEmpty(location.getProvider()) ? "" : location.getProvider());
            return AccuracyTable.createAccuracy(builder, eventUnixTime, eventTickTime, location.getLocationUtcTime(), providerOffset, location.getLongitude(), location.getLatitude(), location.getAltitude(), location.getAccuracy(), location.getSpeed(), location.getBearing(), location.getLocationTickTime(), location.getSubType());
        }
        return -1;
    }

    /**
     * Returns -1 below version 26, for a null list, or when every entry is null. Null entries are
     * dropped first so the offsets array has no gaps. The code type is only read from version 29
     * up, and "null" is written otherwise.
     */
    private int encodeMeasurements(FlatBufferBuilder builder, List<AmapGnssMeasurement> measurements) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return -1;
        }
        if (measurements == null) {
            return -1;
        } else {
            List<AmapGnssMeasurement> validMeasurements = new ArrayList<>();
            for (AmapGnssMeasurement m : measurements) {
                if (m != null) {
                    validMeasurements.add(m);
                }
            }
            int len = validMeasurements.size();
            if (len == 0) {
                return -1;
            }
            int[] offsets = new int[len];
            for (int ii = 0; ii < len; ii++) {
                AmapGnssMeasurement m = validMeasurements.get(ii);
                int codeTypeOffset = builder.createString(HeaderConfig.getSystemVersionInt() >= 29 && !TextUtils.isEmpty(m.codeType) ? m.codeType : "null");
                int state = m.accumulatedDeltaRangeState;
                double deltaRange = m.accumulatedDeltaRangeMeters;
                double deltaRangeUnc = m.accumulatedDeltaRangeUncertaintyMeters;
                // unavailable values are written as -9999
                double agcDb = m.automaticGainControlLevelDb == Double.MAX_VALUE ? -9999.0 : m.automaticGainControlLevelDb;
                // A carrier frequency of -1 is also treated as unavailable.
                float carrierFreq = m.carrierFrequencyHz == -1.0f ? -9999.0f : m.carrierFrequencyHz;
                long carrierCyc = m.carrierCycles == Long.MAX_VALUE ? -9999L : m.carrierCycles;
                double carrierPh = m.carrierPhase == Double.MAX_VALUE ? -9999.0 : m.carrierPhase;
                double carrierPhUnc = m.carrierPhaseUncertainty == Double.MAX_VALUE ? -9999.0 : m.carrierPhaseUncertainty;
                double cn0 = m.cn0DbHz;
                int constType = m.constellationType;
                int multipath = m.multipathIndicator;
                double prRate = m.pseudorangeRateMetersPerSecond;
                double prRateUnc = m.pseudorangeRateUncertaintyMetersPerSecond;
                long rcvSvTime = m.receivedSvTimeNanos;
                long rcvSvTimeUnc = m.receivedSvTimeUncertaintyNanos;
                double snrInDb = m.snrInDb == Double.MAX_VALUE ? -9999.0 : m.snrInDb;
                int gs = m.state;
                int svid = m.svid;
                double timeOffset = m.timeOffsetNanos;
                offsets[ii] = SignalTable.createSignal(builder, state, deltaRange, deltaRangeUnc, agcDb, carrierFreq, carrierCyc, carrierPh, carrierPhUnc, cn0, codeTypeOffset, constType, multipath, prRate, prRateUnc, rcvSvTime, rcvSvTimeUnc, snrInDb, gs, svid, timeOffset);
            }
            int measurementsOffset = MeasurementTable.createMeasurementsVector(builder, offsets);
            return measurementsOffset;
        }
    }

    /**
     * Maps unavailable clock fields to -9999. Bias, drift and full bias use MAX_VALUE as the unset
     * marker, while the uncertainties and leap second use -1. Elapsed-realtime fields are used
     * only from version 29 and only when their has-flag is set.
     */
    private int encodeClock(FlatBufferBuilder builder, AmapGnssClock clock) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            return -1;
        }
        if (clock == null) {
            return -1;
        }
        // unavailable values are written as -9999
        double biasNanos = clock.biasNanos == Double.MAX_VALUE ? -9999.0 : clock.biasNanos;
        double biasUncertaintyNanos = clock.biasUncertaintyNanos == -1.0 ? -9999.0 : clock.biasUncertaintyNanos;
        double driftNanosPerSecond = clock.driftNanosPerSecond == Double.MAX_VALUE ? -9999.0 : clock.driftNanosPerSecond;
        double driftUncertaintyNanosPerSecond = clock.driftUncertaintyNanosPerSecond == -1.0 ? -9999.0 : clock.driftUncertaintyNanosPerSecond;
        long fullBiasNanos = clock.fullBiasNanos == Long.MAX_VALUE ? -9999L : clock.fullBiasNanos;
        int hardwareClockDiscontinuityCount = clock.hardwareClockDiscontinuityCount;
        int leapSecond = clock.leapSecond == -1 ? -9999 : clock.leapSecond;
        long timeNanos = clock.timeNanos;
        double timeUncertaintyNanos = clock.timeUncertaintyNanos == -1.0 ? -9999.0 : clock.timeUncertaintyNanos;
        long elapsedRealtimeNanos = HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeNanos() ? clock.elapsedRealtimeNanos : -9999L;
        double elapsedRealtimeUncertaintyNanos = HeaderConfig.getSystemVersionInt() >= 29 && clock.hasElapsedRealtimeUncertaintyNanos() ? clock.elapsedRealtimeUncertaintyNanos : -9999.0;
        int clockOffset = DopplerTable.createDoppler(builder, biasNanos, biasUncertaintyNanos, driftNanosPerSecond, driftUncertaintyNanosPerSecond, fullBiasNanos, hardwareClockDiscontinuityCount, leapSecond, timeNanos, timeUncertaintyNanos, elapsedRealtimeNanos, elapsedRealtimeUncertaintyNanos);
        return clockOffset;
    }

    /**
     * Returns -1 for an empty list. Each sample's value vector is built before its header, which
     * gets 0 as its first field and the sample timestamp.
     */
    private int encodeCells(FlatBufferBuilder fbb, List<SensorSample> pending) {
        int n = pending.size();
        if (n == 0) {
            return -1;
        }
        int[] offsets = new int[n];
        for (int i = 0; i < n; i++) {
            int valuesOffset = HeaderTable.createValuesVector(fbb, pending.get(i).values);
            offsets[i] = HeaderTable.createHeader(fbb, 0, pending.get(i).timestamp, valuesOffset);
        }
        return MeasurementTable.createSensorSamplesVector(fbb, offsets);
    }

    /**
     * Once callCount reaches maxReportCount nothing more is sent. With a limit of 5, calls 1 to 4
     * report and later calls return early, and the counter has already been incremented before the
     * check. Every string and vector is created before startMeasurement, because FlatBuffers
     * cannot build objects while a table is open.
     */
    private void buildAndReport(int c, int s, int reason, List<AmapGnssMeasurement> measurements, AmapGnssClock clock, AmapLocation location, long locationTime, long locationSourceTime, AmapLocation prevLocation, int mode, String tag, List<SensorSample> pending) {
        ++this.callCount;
        if (this.callCount >= GnssAlgoConfig.maxReportCount) {
            return;
        }
        try {
            FlatBufferBuilder fbb = new FlatBufferBuilder();
            int productVersionOffset = fbb.createString(HeaderConfig.getProductVersion());
            int locationOffset = this.encodeLocationWithTime(fbb, location, locationTime, locationSourceTime);
            int measurementsOffset = this.encodeMeasurements(fbb, measurements);
            int clockOffset = this.encodeClock(fbb, clock);
            int previousLocationOffset = this.encodeLocation(fbb, prevLocation);
            int configIdOffset = fbb.createString(TextUtils.isEmpty(GnssAlgoConfig.configId) ? "null" : GnssAlgoConfig.configId);
            int dmaIndicesOffset = -1;
            if (this.dmaIndices != null) {
                dmaIndicesOffset = MeasurementTable.createDmaIndicesVector(fbb, this.dmaIndices);
            }
            int dmaOutputsOffset = -1;
            if (this.dmaOutputs != null) {
                dmaOutputsOffset = MeasurementTable.createDmaOutputsVector(fbb, this.dmaOutputs);
            }
            int featuresOffset = -1;
            if (this.features != null) {
                featuresOffset = MeasurementTable.createFeaturesVector(fbb, this.features);
            }
            // Written as model name and model version joined by an underscore, or "null" when no
            // model name is set.
            int modelNameOffset = fbb.createString(TextUtils.isEmpty(TreeModelHolder.modelName) ? "null" : TreeModelHolder.modelName + "_" + GnssAlgoConfig.modelVersion);
            int tagOffset = fbb.createString(!TextUtils.isEmpty(tag) ? tag : "null");
            int sensorSamplesOffset = this.encodeCells(fbb, pending);
            MeasurementTable.startMeasurement(fbb);
            MeasurementTable.addCallCount(fbb, this.callCount);
            MeasurementTable.addLastReportTime(fbb, this.lastReportTime);
            MeasurementTable.addResult(fbb, c);
            MeasurementTable.addFallbackActive(fbb, this.fallbackActive ? 1 : 0);
            MeasurementTable.addAlgoMode(fbb, GnssAlgoConfig.algoMode);
            MeasurementTable.addModelName(fbb, modelNameOffset);
            MeasurementTable.addMode(fbb, mode);
            MeasurementTable.addTag(fbb, tagOffset);
            MeasurementTable.addEnterThreshold(fbb, GnssAlgoConfig.enterThreshold);
            MeasurementTable.addExitThreshold(fbb, GnssAlgoConfig.exitThreshold);
            // A null measurement list is recorded as count -1, unlike an empty list, which gives
            // 0.
            MeasurementTable.addMeasurementCount(fbb, measurements != null ? measurements.size() : -1);
            MeasurementTable.addVisibleCount(fbb, s);
            MeasurementTable.addReason(fbb, reason);
            // Offsets of -1 mark parts that could not be encoded, and those fields are left out of
            // the record.
            if (dmaIndicesOffset > 0) {
                MeasurementTable.addDmaIndices(fbb, dmaIndicesOffset);
            }
            if (dmaOutputsOffset > 0) {
                MeasurementTable.addDmaOutputs(fbb, dmaOutputsOffset);
            }
            if (featuresOffset > 0) {
                MeasurementTable.addFeatures(fbb, featuresOffset);
            }
            if (locationOffset > 0) {
                MeasurementTable.addLocation(fbb, locationOffset);
            }
            if (previousLocationOffset > 0) {
                MeasurementTable.addPreviousLocation(fbb, previousLocationOffset);
            }
            if (measurementsOffset > 0) {
                MeasurementTable.addMeasurements(fbb, measurementsOffset);
            }
            if (clockOffset > 0) {
                MeasurementTable.addClock(fbb, clockOffset);
            }
            MeasurementTable.addConfigId(fbb, configIdOffset);
            if (sensorSamplesOffset > 0) {
                MeasurementTable.addSensorSamples(fbb, sensorSamplesOffset);
            }
            MeasurementTable.addProductVersion(fbb, productVersionOffset);
            int root = MeasurementTable.endMeasurement(fbb);
            fbb.finish(root);
            // The finished buffer is trimmed to its used bytes, gzip-compressed and
            // Base64-encoded, and it is sent only if the encoded text is non-empty.
            byte[] payload = fbb.sizedByteArray();
            byte[] compressed = GZipUtils.compress(payload);
            String encoded = Base64.encodeToString(compressed, 2);
            if (!TextUtils.isEmpty(encoded)) {
                UpTunnel.reportBlockData(100212, encoded.getBytes());
            }
        } catch (Exception e) {
            // Failures are logged only; callCount has already been incremented, so a failed upload
            // still counts toward the limit.
            ALLog.e("gnssalgo", e);
        }
    }

    public void process(GnssAlgoState state) {
        if (HeaderConfig.getSystemVersionInt() < 26) {
            state.getCallback().onResult(0, null);
            return;
        }
        long md = AmapContext.getPlatformStatus().getCurrentTimeMillis();
        AmapLocation lastLoc = state.getLastLocation();
        // A missing last location, or one more than 10 s old, ends the epoch with code 4 before
        // the throttle is touched.
        if (lastLoc == null || md - lastLoc.getLocationUtcTime() > 10000L) {
            state.getCallback().onResult(4, null);
            return;
        }
        // Allows one epoch per 90% of the configured interval; for example, an interval of 1000 ms
        // allows a run after 900 ms. The time is stamped before any work, so failed epochs also
        // count.
        if (md - this.lastReportTime < GnssAlgoConfig.intervalMillis * 0.9d) {
            state.getCallback().onResult(0, null);
            return;
        }
        this.lastReportTime = md;
        try {
            List<AmapGnssMeasurementsEvent> events = state.getMeasurementEvents();
            if (events == null || events.size() <= 0) {
                return;
            }
            // Only the newest event in the list is classified.
            AmapGnssMeasurementsEvent event = events.get(events.size() - 1);
            if (event == null) {
                state.getCallback().onResult(0, null);
                return;
            }
            List<AmapGnssMeasurement> measurements = event.measurementList;
            AmapGnssClock clock = event.clock;
            // Fresh zeroed arrays keep the previous epoch's solver values out of the report when
            // the solver does not run this time.
            this.dmaOutputs = new double[6];
            this.dmaIndices = new int[2];
            double[] pValue = new double[]{30.0};
            RtkSolM solM = new RtkSolM();
            int visibleCount = event.measurementList.size();
            int c = -1;
            int reason = -1;
            int offset;
            if (GnssAlgoConfig.algoMode == 1) {
                this.features = new double[32];
                // A model with more than 31 classes switches the shared config to algoMode 2 for
                // all later epochs, uploads a message and returns code 0.
                if (TreeModelHolder.maxClass > 31) {
                    GnssAlgoConfig.algoMode = 2;
                    String msg = "modle size error:" + TreeModelHolder.maxClass;
                    UpTunnel.reportBlockData(100225, msg.getBytes());
                    state.getCallback().onResult(0, null);
                    return;
                }
                // Feature slot layout: the solver block fills slots 0 to 5, then 7
                // carrier-to-noise features, 17 GNSS features and 2 heading features follow at the
                // running offset. With every switch on this gives 6+7+17+2 = 32 slots, which fills
                // the array exactly, and slots that are switched off stay zero.
                offset = 0;
                if (GnssAlgoConfig.featureSwitches[0] == 1) {
                    SolveResult solveResult = AlgoCore.solveEvent(0, md, event, null, null, false, 0, pValue);
                    int[] ec = solveResult.errorCodes;
                    // The first error code decides what happens next: -2 or -3 gives code 0, -9
                    // gives code 3, and 1 marks a successful solve.
                    reason = ec[0];
                    this.dmaOutputs = AlgoCore.lastOutputs;
                    this.dmaIndices = ec;
                    solM = AlgoCore.lastSolution;
                    if (reason != -2 && reason != -3) {
                        if (reason == -9) {
                            state.getCallback().onResult(3, null);
                            return;
                        }
                        if (reason == 1) {
                            this.features[0] = 1.0;
                        } else {
                            this.features[0] = 0.0;
                        }
                        // Fraction of measurements used by the solver; for example, 8 used of 20
                        // gives 0.4.
                        this.features[1] = solveResult.usedSatelliteCount * 1.0 / measurements.size();
                        System.arraycopy(this.dmaOutputs, 0, this.features, 2, 4);
                        offset = 6;
                    } else {
                        state.getCallback().onResult(0, null);
                        return;
                    }
                }
                if (GnssAlgoConfig.featureSwitches[1] == 1) {
                    double[] cnFeats = CnoClassifier.extractFeatures(measurements, state.getParams());
                    System.arraycopy(cnFeats, 0, this.features, offset, 7);
                    offset += 7;
                }
                if (GnssAlgoConfig.featureSwitches[2] == 1) {
                    double[] gnssFeats = GnssFeatureExtractor.extractFeatures(measurements, clock, this.callCount, lastLoc, this.locationBuf);
                    System.arraycopy(gnssFeats, 0, this.features, offset, 17);
                    offset += 17;
                }
                // Heading features are added only when slot 0 records a successful solve, which
                // needs the solver block switched on.
                if (GnssAlgoConfig.featureSwitches[3] == 1 && this.features[0] == 1.0) {
                    double[] rtkFeats = this.featureBuilder.estimate(solM, this.lastReportTime, state.getExtras());
                    System.arraycopy(rtkFeats, 0, this.features, offset, 2);
                }
                // The tree model's class becomes the epoch result; only 0 and 1 count as valid
                // below.
                c = TreeModelHolder.predict(this.features);
            } else {
                int mode = state.getMode();
                // State mode 0 classifies the solver outputs, but only when the solve returned 1;
                // otherwise c stays -1 and counts as a failure. Any other mode classifies the
                // measurements with CnoClassifier.
                if (mode == 0) {
                    SolveResult solveResult = AlgoCore.solveEvent(0, md, event, null, null, false, 0, pValue);
                    int[] ec = solveResult.errorCodes;
                    reason = ec[0];
                    this.dmaOutputs = AlgoCore.lastOutputs;
                    this.dmaIndices = ec;
                    if (reason != -2 && reason != -3) {
                        if (reason == -9) {
                            state.getCallback().onResult(3, null);
                            return;
                        } else if (reason == 1) {
                            c = DmaOutputClassifier.classify(this.dmaOutputs);
                        }
                    } else {
                        state.getCallback().onResult(0, null);
                        return;
                    }
                } else {
                    c = CnoClassifier.classify(measurements);
                }
            }
            // Hysteresis: a change of result restarts the count, and the state flips only when the
            // count equals the threshold for the current side. For example, with enterThreshold 3
            // and fallback inactive, three 1s in a row switch it on at the third and return code
            // 2. Further 1s return 0, and while active, exitThreshold consecutive 0s switch it off
            // and return code 1.
            if (c == 0 || c == 1) {
                if (c != this.lastResult) {
                    this.sameResultCount = 0;
                }
                // the state only switches after the same result repeats the configured number of times
                ++this.sameResultCount;
                if (this.sameResultCount == (this.fallbackActive ? GnssAlgoConfig.exitThreshold : GnssAlgoConfig.enterThreshold)) {
                    this.fallbackActive = c != 0;
                    // offset is reused here as the callback code: 2 when fallback turns on, 1 when
                    // it turns off, and 0 when nothing changes.
                    offset = this.fallbackActive ? 2 : 1;
                } else {
                    offset = 0;
                }
                this.lastResult = c;
                this.failCount = 0;
                state.getCallback().onResult(offset, null);
                buildAndReport(c, visibleCount, reason, measurements, clock, lastLoc, state.getLastFixTime(), state.getGnssTime(), state.getPreviousLocation(), state.getMode(), state.getTag(), state.getExtras());
                return;
            }
            // Up to maxFailCount-1 consecutive failures still return 0 and upload. For example,
            // with a limit of 3, the third failure in a row returns code 3 and nothing is
            // uploaded.
            ++this.failCount;
            if (this.failCount < GnssAlgoConfig.maxFailCount) {
                state.getCallback().onResult(0, null);
                buildAndReport(c, visibleCount, reason, measurements, clock, lastLoc, state.getLastFixTime(), state.getGnssTime(), state.getPreviousLocation(), state.getMode(), state.getTag(), state.getExtras());
            } else {
                state.getCallback().onResult(3, null);
            }
        } catch (Exception e) {
            // On an exception the error is logged and the callback is not invoked for this epoch.
            ALLog.e("gnssalgo", e);
        }
    }
}
