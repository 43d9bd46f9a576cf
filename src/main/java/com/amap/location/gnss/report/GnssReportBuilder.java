/*
 * Serializes GNSS solve results, raw measurement events, satellite status and a reference location
 * into FlatBuffers, then gzips and Base64-encodes the bytes and hands them to UpTunnel under a
 * fixed block id. Three public entry points build different root tables (EpochTable,
 * SatelliteTable, FrameTable) from the same private encoders. Each encoder returns a builder
 * offset, or -1 when there is nothing to write. Every nested string, vector and table is created
 * before its parent's start call, because FlatBuffers does not allow building them while a table
 * is open. encodeMeasurementsEvents flags each event it encodes, so an event shared between calls
 * is sent only once.
 */
package com.amap.location.gnss.report;

import android.os.Build;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.GnssAlgoState;
import com.amap.location.gnss.algo.core.AmapGnssMeasurementsEvent;
import com.amap.location.gnss.algo.core.CoreSession;
import com.amap.location.gnss.algo.core.SolveResult;
import com.amap.location.gnss.schema.AccuracyTable;
import com.amap.location.gnss.schema.ClockTable;
import com.amap.location.gnss.schema.DopplerTable;
import com.amap.location.gnss.schema.EpochTable;
import com.amap.location.gnss.schema.FrameTable;
import com.amap.location.gnss.schema.OrbitTable;
import com.amap.location.gnss.schema.PositionTable;
import com.amap.location.gnss.schema.SatelliteTable;
import com.amap.location.gnss.schema.SignalTable;
import com.amap.location.gnss.schema.StatusTable;
import com.amap.location.support.AmapContext;
import com.amap.location.support.bean.gnss.AmapGnssClock;
import com.amap.location.support.bean.gnss.AmapGnssMeasurement;
import com.amap.location.support.bean.gnss.AmapSatellite;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.bean.location.AmapLocationNetwork;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.uptunnel.UpTunnel;
import com.amap.location.support.util.GZipUtils;
import com.amap.location.support.util.TextUtils;
import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

public class GnssReportBuilder {

    /**
     * Builds an EpochTable from the epoch time, the fix result, the not-yet-uploaded events in
     * list and timeError, and reports it under block id 100542. minTime and maxTime are stored
     * next to lastLocation in its accuracy table. A null lastLocation, null fixResult.indexes or
     * null fixResult.satellites simply leaves that field out.
     */
    public static void reportGnssMeasurements(long epochTime,
                                              SolveResult fixResult,
                                              List<AmapGnssMeasurementsEvent> list,
                                              AmapLocation lastLocation,
                                              long minTime,
                                              long maxTime,
                                              double timeError) {
        try {

            FlatBufferBuilder builder = new FlatBufferBuilder();
            int productVersion = builder.createString(HeaderConfig.getProductVersion());

            int lastLocationOffset = encodeLocationWithTimes(builder, lastLocation, minTime, maxTime);
            // 取分段内的所有测量数据
            int[] evs = encodeMeasurementsEvents(builder, list);
            // Called even when evs is empty, and it must run here, before startEpoch opens the
            // root table.
            int vectorOffset = EpochTable.createMeasurementEventsVector(builder, evs);
            // An empty or null model is written as the literal string "null", so the model field
            // is always present.
            int modelOffset = builder.createString(TextUtils.isEmpty(GnssAlgoConfig.model) ? "null" : GnssAlgoConfig.model);
            // -1 means "no vector". The > 0 checks below skip it, while real offsets from the
            // builder are positive.
            int indexVector = -1;
            if (fixResult.indexes != null) {
                indexVector = EpochTable.createIndexesVector(builder, fixResult.indexes);
            }
            // The satellite snapshot is stamped with the wall-clock time and elapsed realtime read
            // at this moment, not with epochTime.
            int satelliteStatusOffset = encodeSatellites(builder, fixResult.satellites, AmapContext.getPlatformStatus().getCurrentTimeMillis(), AmapContext.getPlatformStatus().getElapsedRealtime());

            // From here until endEpoch, only scalars and offsets that are already built may be
            // added.
            EpochTable.startEpoch(builder);
            EpochTable.addUtcTime(builder, epochTime);
            if (lastLocationOffset > 0) EpochTable.addLastLocation(builder, lastLocationOffset);
            if (vectorOffset > 0) EpochTable.addMeasurementEvents(builder, vectorOffset);
            EpochTable.addModel(builder, modelOffset);
            EpochTable.addFixType(builder, (byte) fixResult.fixType);

            if (indexVector > 0) {
                EpochTable.addIndexes(builder, indexVector);
            }
            if (satelliteStatusOffset > 0) {
                EpochTable.addSatelliteStatus(builder, satelliteStatusOffset);
            }

            EpochTable.addTimeError(builder, timeError);
            EpochTable.addProductVersion(builder, productVersion);

            int frame = EpochTable.endEpoch(builder);
            builder.finish(frame);
            // sizedByteArray copies just the finished bytes out of the builder's larger backing
            // buffer.
            byte[] bytes = builder.sizedByteArray();
            byte[] data = GZipUtils.compress(bytes);
            String res = Base64.encodeToString(data, 2);
            // Only a non-empty string is reported. Base64 output is ASCII, so getBytes with the
            // default charset gives the same bytes.
            if (!TextUtils.isEmpty(res)) {
                UpTunnel.reportBlockData(100542, res.getBytes());
            }
        } catch (Exception e) {
            // Any failure, including a null fixResult or list element, is logged and the report is
            // dropped without rethrowing.
            ALLog.e("gnss_fb", e);
        }
    }

    /**
     * Uses the same pipeline as reportGnssMeasurements, but the root is a SatelliteTable sent
     * under block id 100541. It also adds the source type, a second status location, the
     * type/sub-type/quality codes, the signal-insufficient flag and the session id. The fix
     * result's tag is added only when reportVersion is 2.
     */
    public static void reportGnssFull(long epochTime,
                                      SolveResult fixResult,
                                      List<AmapGnssMeasurementsEvent> list,
                                      boolean isSignalInsufficient,
                                      AmapLocation lastLocation,
                                      long minTime,
                                      long maxTime,
                                      AmapLocation statusLocation) {
        try {
            FlatBufferBuilder builder = new FlatBufferBuilder();
            int productVersion = builder.createString(HeaderConfig.getProductVersion());

            int lastLocationOffset = encodeLocationWithTimes(builder, lastLocation, minTime, maxTime);

            // 取分段内的所有测量数据
            int[] evs = encodeMeasurementsEvents(builder, list);
            // The vector is built with SatelliteTable's helper because it is stored in this root.
            int vectorOffset = SatelliteTable.createMeasurementEventsVector(builder, evs);
            // statusLocation uses the smaller position table, which has no altitude, bearing or
            // time range, unlike lastLocation's accuracy table.
            int statusLocationOffset = encodeLocation(builder, statusLocation);
            int modelOffset = builder.createString(TextUtils.isEmpty(GnssAlgoConfig.model) ? "null" : GnssAlgoConfig.model);
            // With any other reportVersion this stays -1 and the tag field is omitted.
            int protoAlgoInfo = (GnssAlgoConfig.reportVersion == 2)?builder.createString(fixResult.tag):-1;

            int indexVector = -1;
            if (fixResult.indexes != null) {
                indexVector = SatelliteTable.createIndexesVector(builder, fixResult.indexes);
            }
            int satelliteStatusOffset = encodeSatellites(builder, fixResult.satellites, AmapContext.getPlatformStatus().getCurrentTimeMillis(), AmapContext.getPlatformStatus().getElapsedRealtime());

            SatelliteTable.startSatellite(builder);
            SatelliteTable.addEpochTime(builder, epochTime);

            SatelliteTable.addSourceType(builder, (byte) GnssAlgoConfig.sourceType);
            if (lastLocationOffset > 0) SatelliteTable.addLastLocation(builder, lastLocationOffset);
            if (statusLocationOffset > 0) SatelliteTable.addStatusLocation(builder, statusLocationOffset);
            // The codes are narrowed to short, so values outside -32768..32767 wrap around.
            SatelliteTable.addTypeCode(builder, (short) fixResult.typeCode);
            SatelliteTable.addSubType(builder,(short) fixResult.subType);
            SatelliteTable.addQuality(builder, (short) fixResult.quality);

            if (vectorOffset > 0) SatelliteTable.addMeasurementEvents(builder, vectorOffset);
            SatelliteTable.addModel(builder, modelOffset);
            SatelliteTable.addFixType(builder, (byte) fixResult.fixType);
            if (indexVector > 0) {
                SatelliteTable.addIndexes(builder, indexVector);
            }
            if (satelliteStatusOffset > 0) {
                SatelliteTable.addSatelliteStatus(builder, satelliteStatusOffset);
            }

            // The boolean is stored as byte 1 or 0.
            SatelliteTable.addByte12(builder, (byte) (isSignalInsufficient ? 1 : 0));
            if (protoAlgoInfo > 0) SatelliteTable.addTag(builder, protoAlgoInfo);
            // The session id is read from the CoreSession singleton at build time.
            SatelliteTable.addSessionId(builder, CoreSession.getInstance().getSessionId());
            SatelliteTable.addProductVersion(builder, productVersion);

            int frame = SatelliteTable.endSatellite(builder);
            builder.finish(frame);
            byte[] bytes = builder.sizedByteArray();
            byte[] data = GZipUtils.compress(bytes);
            String res = Base64.encodeToString(data, 2);
            if (!TextUtils.isEmpty(res)) {
                UpTunnel.reportBlockData(100541, res.getBytes());
            }
        } catch (Exception e) {
            ALLog.e("gnss_fb", e);
        }
    }

    /**
     * Builds a FrameTable under block id 100840 from the solve result plus the algorithm state:
     * the state's last location, its tag, and the current satellite snapshot. When
     * saveMeasurements is true, it also adds the state's satellite list with its time range and
     * the state's most recent measurement event. It never calls encodeMeasurementsEvents, so no
     * isUpLoad flag changes here.
     */
    public static void reportGnssData(long unixTimeMillis,
                                      SolveResult fixResult,
                                      GnssAlgoState state,
                                      boolean saveMeasurements) {
        try {

            FlatBufferBuilder builder = new FlatBufferBuilder();
            int productVersion = builder.createString(HeaderConfig.getProductVersion());

            // lastFixTime goes into the accuracy table's min-time slot and gnssTime into its
            // max-time slot.
            int lastLocationOffset = encodeLocationWithTimes(builder, state.getLastLocation(), state.getLastFixTime(), state.getGnssTime());

            int dmVersion = builder.createString(TextUtils.isEmpty(GnssAlgoConfig.model) ? "null" : GnssAlgoConfig.model);
            String tag = state.getTag();
            // An empty or null tag becomes "null", the same way the model is handled.
            int dmTag = builder.createString(TextUtils.isEmpty(tag) ? "null" : tag);

            int indexVector = -1;
            if (fixResult.indexes != null) {
                indexVector = FrameTable.createIndexesVector(builder, fixResult.indexes);
            }

            int satStatus = encodeSatellites(builder,
                    fixResult.satellites,
                    AmapContext.getPlatformStatus().getCurrentTimeMillis(),
                    AmapContext.getPlatformStatus().getElapsedRealtime());
            // 上传卫星状态的时间范围
            int satStatusTime = -1;
            if (saveMeasurements) {
                // Reuses the clock table to carry the state's range: max time goes in the
                // current-time slot and min time in the elapsed-realtime slot.
                satStatusTime = encodeSatellites(builder,
                        state.getSatellites(),
                        state.getMaxTime(),
                        state.getMinTime());
            }
            // 上传最后一次测量信息
            int lastMeasurements = -1;
            if (saveMeasurements) {
                // Only the last event in the list is taken, whether or not it was uploaded before.
                // A null or empty list gives -1, and the field is then omitted.
                lastMeasurements = encodeMeasurementsEvent(builder, getLatestEvent(state.getMeasurementEvents()));
            }

            FrameTable.startFrame(builder);
            FrameTable.addUnixTimeMillis(builder, unixTimeMillis);
            if (lastMeasurements > 0) FrameTable.addLastMeasurements(builder, lastMeasurements);
            if (satStatusTime > 0) FrameTable.addSatelliteStatusTime(builder, satStatusTime);
            FrameTable.addSourceType(builder, (byte) GnssAlgoConfig.sourceType);
            if (lastLocationOffset > 0) FrameTable.addLastLocation(builder, lastLocationOffset);
            FrameTable.addTypeCode(builder, (short) fixResult.typeCode);
            FrameTable.addSubType(builder,(short) fixResult.subType);
            FrameTable.addModel(builder, dmVersion);
            FrameTable.addFixType(builder, (byte) fixResult.fixType);
            if (indexVector > 0) {
                FrameTable.addIndexes(builder, indexVector);
            }
            if (satStatus > 0) {
                FrameTable.addSatelliteStatus(builder, satStatus);
            }
            FrameTable.addProductVersion(builder, productVersion);
            FrameTable.addTag(builder, dmTag);

            int frame = FrameTable.endFrame(builder);

            builder.finish(frame);
            byte[] bytes = builder.sizedByteArray();

            byte[] data = GZipUtils.compress(bytes);
            String res = Base64.encodeToString(data, 2);
            if (!TextUtils.isEmpty(res)) {
                UpTunnel.reportBlockData(100840, res.getBytes());
            }

        } catch (Exception e) {
            ALLog.e("gnss_fb", e);
        }
    }

    /**
     * Writes a PositionTable in which the route string is always empty and the cell string carries
     * the network cache type. Returns -1 for a null location so the caller omits the field.
     */
    private static int encodeLocation(FlatBufferBuilder builder, AmapLocation ambiguity) {
        if (ambiguity == null) return -1;
        int routeOffset = builder.createString("");
        // The isEmpty check also turns a null cache type into an empty string.
        int cellOffset = builder.createString(!TextUtils.isEmpty(getLocationCacheType(ambiguity)) ? getLocationCacheType(ambiguity) : "");
        return PositionTable.createPosition(builder,
                ambiguity.getLocationUtcTime(),
                ambiguity.getLongitude(),
                ambiguity.getLatitude(),
                ambiguity.getAccuracy(),
                ambiguity.getSpeed(),
                routeOffset,
                cellOffset
        );
    }
    /**
     * Accuracy table
     */
    private static int encodeLocationWithTimes(FlatBufferBuilder fb,
                                               AmapLocation lastLocation,
                                               long minTime,
                                               long maxTime) {
        // -1 lets callers skip the field. A null or empty provider is written as an empty string.
        if (lastLocation == null) return -1;
        int providerOffset = fb.createString(TextUtils.isEmpty(lastLocation.getProvider()) ?
                "" : lastLocation.getProvider());
        return AccuracyTable.createAccuracy(fb,
                minTime,
                maxTime,
                lastLocation.getLocationUtcTime(),
                providerOffset,
                lastLocation.getLongitude(),
                lastLocation.getLatitude(),
                lastLocation.getAltitude(),
                lastLocation.getAccuracy(),
                lastLocation.getSpeed(),
                lastLocation.getBearing(),
                lastLocation.getLocationTickTime(),
                lastLocation.getSubType()
        );
    }

    /**
     * Only an AmapLocationNetwork carries a cache type; any other subtype gives "". A network
     * location may still return null here.
     */
    private static String getLocationCacheType(AmapLocation ambiguity) {
        String cacheType = "";
        if (ambiguity instanceof AmapLocationNetwork) {
            cacheType = ((AmapLocationNetwork) ambiguity).getCacheType();
        }
        return cacheType;
    }


    /**
     * Clock table
     */
    private static int encodeClock(FlatBufferBuilder builder, AmapGnssClock clock) {
        // Below API level 26 the clock is not encoded, so the orbit table gets no clock field.
        if (HeaderConfig.getSystemVersionInt() < 26 || clock == null) {
            return -1;
        }
        // A field equal to its marker (Double.MAX_VALUE, -1 or Long.MAX_VALUE) is written as
        // -9999. For example, a biasUncertaintyNanos of -1.0 is sent as -9999.0, while 0.0 passes
        // through unchanged.
        double biasNanos = (clock.biasNanos != Double.MAX_VALUE) ? clock.biasNanos : -9999.0;
        double biasUncertaintyNanos = (clock.biasUncertaintyNanos != -1.0d) ? clock.biasUncertaintyNanos : -9999.0;
        double driftNanosPerSecond = (clock.driftNanosPerSecond != Double.MAX_VALUE) ? clock.driftNanosPerSecond : -9999.0;
        double driftUncertaintyNanosPerSecond = (clock.driftUncertaintyNanosPerSecond != -1.0d) ? clock.driftUncertaintyNanosPerSecond : -9999.0;
        long fullBiasNanos = (clock.fullBiasNanos != Long.MAX_VALUE) ? clock.fullBiasNanos : -9999L;
        // The discontinuity count and timeNanos have no marker check and are passed on as they
        // are.
        int hardwareClockDiscontinuityCount = clock.hardwareClockDiscontinuityCount;
        int leapSecond = (clock.leapSecond != -1) ? clock.leapSecond : -9999;
        long timeNanos = clock.timeNanos;
        double timeUncertaintyNanos = (clock.timeUncertaintyNanos != -1.0d) ? clock.timeUncertaintyNanos : -9999.0;
        // The elapsed-realtime fields are read only on API 29 or higher with the matching has-flag
        // set; otherwise they are written as -9999.
        long elapsedRealtimeNanos = (HeaderConfig.getSystemVersionInt() >= Build.VERSION_CODES.Q && clock.hasElapsedRealtimeNanos()) ? clock.elapsedRealtimeNanos : -9999L;
        double elapsedRealtimeUncertaintyNanos = (HeaderConfig.getSystemVersionInt() >= Build.VERSION_CODES.Q && clock.hasElapsedRealtimeUncertaintyNanos()) ? clock.elapsedRealtimeUncertaintyNanos : -9999.0;

        // The clock values are stored in a DopplerTable. The arguments are positional, so their
        // order must match createDoppler's parameter order.
        return DopplerTable.createDoppler(builder,
                biasNanos,
                biasUncertaintyNanos,
                driftNanosPerSecond,
                driftUncertaintyNanosPerSecond,
                fullBiasNanos,
                hardwareClockDiscontinuityCount,
                leapSecond,
                timeNanos,
                timeUncertaintyNanos,
                elapsedRealtimeNanos,
                elapsedRealtimeUncertaintyNanos);
    }

    /**
     * The last element is treated as the latest, which depends on the list being in time order.
     */
    private static AmapGnssMeasurementsEvent getLatestEvent(List<AmapGnssMeasurementsEvent> measurementEvents) {
        if (measurementEvents == null || measurementEvents.size() == 0) return null;
        return measurementEvents.get(measurementEvents.size() - 1);
    }

    /**
     * Wraps the satellite vector in a ClockTable together with two timestamps, and returns -1 for
     * a null list. An empty or all-null list still gives a ClockTable, just without a satellites
     * field.
     */
    private static int encodeSatellites(FlatBufferBuilder fb,
                                        List<AmapSatellite> missClocks,
                                        long currentTime,
                                        long elapsedRealtime) {
        if (missClocks == null) return -1;

        try {
            // Built before startClock, because a nested vector cannot be created inside an open
            // table.
            int statusVector = encodeSatelliteList(fb, missClocks);
            ClockTable.startClock(fb);
            ClockTable.addElapsedRealtime(fb, elapsedRealtime);
            ClockTable.addCurrentTime(fb, currentTime);
            if (statusVector > 0) ClockTable.addSatellites(fb, statusVector);
            return ClockTable.endClock(fb);
        } catch (Exception e) {
            ALLog.e("gnss_fb", e);
            return -1;
        }

    }

    /**
     * Measurements table
     */
    private static int encodeMeasurementsEvent(FlatBufferBuilder builder,
                                               AmapGnssMeasurementsEvent event) {
        // Encodes one event as an OrbitTable with the same layout as each entry made by
        // encodeMeasurementsEvents, but leaves isUpLoad untouched. A null event gives -1.
        if (event == null) return -1;

        // The measurements and clock are built first because both are nested inside the orbit
        // table.
        int measurements = encodeMeasurements(builder, event.measurementList);
        int clock = encodeClock(builder, event.clock);

        OrbitTable.startOrbit(builder);
        OrbitTable.addUnixTimeMillis(builder, event.unixTimeMillis);
        OrbitTable.addTickTime(builder, event.tickTime);
        if (clock > 0) {
            OrbitTable.addClock(builder, clock);
        }
        if (measurements > 0) {

            OrbitTable.addMeasurements(builder, measurements);
        }

        return OrbitTable.endOrbit(builder);
    }

    /**
     * Returns OrbitTable offsets, in list order, for the events in inMeasurements whose isUpLoad
     * is false, and sets isUpLoad on each one selected. Example: for [A(uploaded), B, C] it
     * returns two offsets, for B and C; a later call with [B, C, D] encodes only D. A null list
     * gives an empty array, and a null element throws, which the caller catches.
     */
    private static int[] encodeMeasurementsEvents(FlatBufferBuilder builder,
                                                  List<AmapGnssMeasurementsEvent> inMeasurements) {
        List<AmapGnssMeasurementsEvent> upLoadList = new ArrayList<>();
        if (inMeasurements == null) {
            return new int[0];
        }
        for (AmapGnssMeasurementsEvent ev : inMeasurements) {
            if (ev.isUpLoad) continue;
            upLoadList.add(ev);
            // The flag is set before encoding, so an event stays marked even if this report later
            // fails and is dropped.
            ev.isUpLoad = true;
        }

        int size = upLoadList.size();
        int[] ret_vector = new int[size];
        for (int i = 0; i < size; ++i) {
            AmapGnssMeasurementsEvent ev = upLoadList.get(i);
            int measurements = encodeMeasurements(builder, ev.measurementList);
            int clock = encodeClock(builder, ev.clock);
            OrbitTable.startOrbit(builder);
            OrbitTable.addUnixTimeMillis(builder, ev.unixTimeMillis);
            OrbitTable.addTickTime(builder, ev.tickTime);
            if (clock > 0) {
                OrbitTable.addClock(builder, clock);
            }
            if (measurements > 0) {
                OrbitTable.addMeasurements(builder, measurements);
            }
            ret_vector[i] = OrbitTable.endOrbit(builder);
        }
        return ret_vector;
    }

    /**
     * Returns an OrbitTable measurements vector with one SignalTable entry per non-null
     * measurement. Returns -1 below API 26, for a null list, or when every element is null.
     */
    private static int encodeMeasurements(FlatBufferBuilder builder, List<AmapGnssMeasurement> measurements) {
        if (HeaderConfig.getSystemVersionInt() < 26 || measurements == null) {
            return -1;
        }

        // 细节： 会有null的measurement，要过滤掉
        List<AmapGnssMeasurement> nonNullMeasurements = new ArrayList<>();
        for (AmapGnssMeasurement ms : measurements) {
            if (ms != null) {
                nonNullMeasurements.add(ms);
            }
        }
        int len = nonNullMeasurements.size();
        if (len == 0) {
            return -1;
        }
        int[] ret_vector = new int[len];
        for (int i = 0; i < nonNullMeasurements.size(); ++i) {
            AmapGnssMeasurement measurement = nonNullMeasurements.get(i);
            // note: code type 在api level的版本为 29 以上才有的字段，为了防止有崩溃，所以在这里做了版本安全判断
            int codeTypeFbString = builder.createString(
                    (HeaderConfig.getSystemVersionInt() >= Build.VERSION_CODES.Q &&
                            !TextUtils.isEmpty(measurement.codeType)) ?
                            measurement.codeType : "null");

            int accumulatedDeltaRangeState = measurement.accumulatedDeltaRangeState;

            double accumulatedDeltaRangeMeters = measurement.accumulatedDeltaRangeMeters;
            double accumulatedDeltaRangeUncertaintyMeters = measurement.accumulatedDeltaRangeUncertaintyMeters;
            // Uses the same marker scheme as the clock: Double.MAX_VALUE, -1.0f or Long.MAX_VALUE
            // becomes -9999. Fields without a check, such as cn0DbHz or svid, are passed through
            // as they are.
            double automaticGainControlLevelDb = (measurement.automaticGainControlLevelDb != Double.MAX_VALUE) ?
                    measurement.automaticGainControlLevelDb : -9999.0;
            float carrierFrequencyHz = (measurement.carrierFrequencyHz != -1.0f) ?
                    measurement.carrierFrequencyHz : -9999.0f;
            long carrierCycles = (measurement.carrierCycles != Long.MAX_VALUE) ?
                    measurement.carrierCycles : -9999L;
            double carrierPhase = (measurement.carrierPhase != Double.MAX_VALUE) ?
                    measurement.carrierPhase : -9999.0;
            double carrierPhaseUncertainty = (measurement.carrierPhaseUncertainty != Double.MAX_VALUE) ?
                    measurement.carrierPhaseUncertainty : -9999.0;
            double cn0DbHz = measurement.cn0DbHz;
            int constellationType = measurement.constellationType;
            int multipathIndicator = measurement.multipathIndicator;
            double pseudorangeRateMetersPerSecond = measurement.pseudorangeRateMetersPerSecond;
            double pseudorangeRateUncertaintyMetersPerSecond = measurement.pseudorangeRateUncertaintyMetersPerSecond;
            long receivedSvTimeNanos = measurement.receivedSvTimeNanos;
            long receivedSvTimeUncertaintyNanos = measurement.receivedSvTimeUncertaintyNanos;
            double snrInDb = (measurement.snrInDb != Double.MAX_VALUE) ?
                    measurement.snrInDb : -9999.0;

            int state = measurement.state;
            int svid = measurement.svid;
            double timeOffsetNanos = measurement.timeOffsetNanos;
            // createSignal takes its fields by position, so this argument order must match the
            // table's field order.
            int signalOffset = SignalTable.createSignal(builder,
                    accumulatedDeltaRangeState,
                    accumulatedDeltaRangeMeters,
                    accumulatedDeltaRangeUncertaintyMeters,
                    automaticGainControlLevelDb,
                    carrierFrequencyHz,
                    carrierCycles,
                    carrierPhase,
                    carrierPhaseUncertainty,
                    cn0DbHz,
                    codeTypeFbString,
                    constellationType,
                    multipathIndicator,
                    pseudorangeRateMetersPerSecond,
                    pseudorangeRateUncertaintyMetersPerSecond,
                    receivedSvTimeNanos,
                    receivedSvTimeUncertaintyNanos,
                    snrInDb,
                    state,
                    svid,
                    timeOffsetNanos);
            ret_vector[i] = signalOffset;
        }
        // The vector is built with OrbitTable's helper because it is stored in an orbit's
        // measurements field.
        return OrbitTable.createMeasurementsVector(builder, ret_vector);
    }

    /**
     * Returns a ClockTable satellites vector with one StatusTable entry per non-null satellite.
     * Returns -1 for a null list, for a list with no non-null entries, or on a logged exception.
     */
    private static int encodeSatelliteList(FlatBufferBuilder builder, List<AmapSatellite> satellites) {
        if (satellites == null) return -1;

        try {
            List<AmapSatellite> filterData = new ArrayList<>();
            for (AmapSatellite satellite : satellites) {
                if (satellite != null) {
                    filterData.add(satellite);
                }
            }
            if (filterData.size() == 0) return -1;

            int[] statusOffsets = new int[filterData.size()];
            for (int i = 0; i < filterData.size(); i++) {
                AmapSatellite satellite = filterData.get(i);
                // The boolean fields are stored as bytes 1 or 0.
                statusOffsets[i] = StatusTable.createStatus(builder,
                        (byte) (satellite.isUsedInFix() ? 1 : 0),
                        satellite.getSvid(),
                        satellite.getCn0(),
                        satellite.getElevation(),
                        satellite.getAzimuth(),
                        satellite.getSystemType(),
                        (byte) (satellite.isHasEphemeris() ? 1 : 0),
                        (byte) (satellite.isHasAlmanac() ? 1 : 0),
                        satellite.getCarrierFrequencyHz());
            }

            return ClockTable.createSatellitesVector(builder, statusOffsets);
        } catch (Exception e) {
            ALLog.e("gnss_fb", e);
            return -1;
        }
    }
}
