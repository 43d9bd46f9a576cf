/*
 * Serializes one signal measurement into a twenty-slot table with a single createSignal call that
 * opens the table, writes all twenty fields and closes it. Every input is a scalar except
 * codeTypeOffset, which refers to another object. That object must be created first, since nothing
 * else may be started while this table is open. The returned offset is what a parent vector or
 * table stores.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SignalTable extends Table {
  public static int endSignal(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createSignal(FlatBufferBuilder builder, int accumulatedDeltaRangeState, double accumulatedDeltaRangeMeters, double accumulatedDeltaRangeUncertaintyMeters, double automaticGainControlLevelDb, float carrierFrequencyHz, long carrierCycles, double carrierPhase, double carrierPhaseUncertainty, double cn0DbHz, int codeTypeOffset, int constellationType, int multipathIndicator, double pseudorangeRateMetersPerSecond, double pseudorangeRateUncertaintyMetersPerSecond, long receivedSvTimeNanos, long receivedSvTimeUncertaintyNanos, double snrInDb, int state, int svid, double timeOffsetNanos) {
    // Twenty slots cover indices 0 through 19, and the adds below use each exactly once.
    builder.startTable(20);
    // The eight-byte doubles and longs are written first, then the four-byte ints, the offset and
    // the float, so each value lands aligned with little padding. The slot numbers look shuffled
    // in this order, but that is fine because each add names its own slot.
    addTimeOffsetNanos(builder, timeOffsetNanos);
    addSnrInDb(builder, snrInDb);
    addReceivedSvTimeUncertaintyNanos(builder, receivedSvTimeUncertaintyNanos);
    addReceivedSvTimeNanos(builder, receivedSvTimeNanos);
    addPseudorangeRateUncertaintyMetersPerSecond(builder, pseudorangeRateUncertaintyMetersPerSecond);
    addPseudorangeRateMetersPerSecond(builder, pseudorangeRateMetersPerSecond);
    addCn0DbHz(builder, cn0DbHz);
    addCarrierPhaseUncertainty(builder, carrierPhaseUncertainty);
    addCarrierPhase(builder, carrierPhase);
    addCarrierCycles(builder, carrierCycles);
    addAutomaticGainControlLevelDb(builder, automaticGainControlLevelDb);
    addAccumulatedDeltaRangeUncertaintyMeters(builder, accumulatedDeltaRangeUncertaintyMeters);
    addAccumulatedDeltaRangeMeters(builder, accumulatedDeltaRangeMeters);
    // svid, state, multipath indicator and constellation type are ints with default 0, so a zero
    // value is not stored unless defaults are forced.
    addSvid(builder, svid);
    addState(builder, state);
    addMultipathIndicator(builder, multipathIndicator);
    addConstellationType(builder, constellationType);
    // Passing 0 for codeTypeOffset leaves the code type absent rather than pointing at an object.
    addCodeType(builder, codeTypeOffset);
    addCarrierFrequencyHz(builder, carrierFrequencyHz);
    addAccumulatedDeltaRangeState(builder, accumulatedDeltaRangeState);
    return endSignal(builder);
  }
  public static void addAccumulatedDeltaRangeMeters(FlatBufferBuilder builder, double accumulatedDeltaRangeMeters) { builder.addDouble(1, accumulatedDeltaRangeMeters, 0.0); }
  /**
   * The value is stored in single precision. For example, 1575420000 becomes 1575420032, the
   * nearest float, since floats of that size are spaced 128 apart.
   */
  public static void addCarrierFrequencyHz(FlatBufferBuilder builder, float carrierFrequencyHz) { builder.addFloat(4, carrierFrequencyHz, 0.0); }
  public static void addAccumulatedDeltaRangeState(FlatBufferBuilder builder, int accumulatedDeltaRangeState) { builder.addInt(0, accumulatedDeltaRangeState, 0); }
  /**
   * carrierCycles is a long between double slots. Both types take eight bytes, so layout is
   * unaffected.
   */
  public static void addCarrierCycles(FlatBufferBuilder builder, long carrierCycles) { builder.addLong(5, carrierCycles, 0); }
  public static void addAccumulatedDeltaRangeUncertaintyMeters(FlatBufferBuilder builder, double accumulatedDeltaRangeUncertaintyMeters) { builder.addDouble(2, accumulatedDeltaRangeUncertaintyMeters, 0.0); }
  public static void addCodeType(FlatBufferBuilder builder, int codeTypeOffset) { builder.addOffset(9, codeTypeOffset, 0); }
  /**
   * The received time and its uncertainty are longs in slots 14 and 15, and readers must use the
   * same types.
   */
  public static void addReceivedSvTimeNanos(FlatBufferBuilder builder, long receivedSvTimeNanos) { builder.addLong(14, receivedSvTimeNanos, 0); }
  public static void addAutomaticGainControlLevelDb(FlatBufferBuilder builder, double automaticGainControlLevelDb) { builder.addDouble(3, automaticGainControlLevelDb, 0.0); }
  public static void addConstellationType(FlatBufferBuilder builder, int constellationType) { builder.addInt(10, constellationType, 0); }
  public static void addReceivedSvTimeUncertaintyNanos(FlatBufferBuilder builder, long receivedSvTimeUncertaintyNanos) { builder.addLong(15, receivedSvTimeUncertaintyNanos, 0); }
  public static void addCarrierPhase(FlatBufferBuilder builder, double carrierPhase) { builder.addDouble(6, carrierPhase, 0.0); }
  public static void addMultipathIndicator(FlatBufferBuilder builder, int multipathIndicator) { builder.addInt(11, multipathIndicator, 0); }
  public static void addCarrierPhaseUncertainty(FlatBufferBuilder builder, double carrierPhaseUncertainty) { builder.addDouble(7, carrierPhaseUncertainty, 0.0); }
  /**
   * Readers locate fields by slot number, so changing 17, 18 or any other slot here breaks buffers
   * written before the change.
   */
  public static void addState(FlatBufferBuilder builder, int state) { builder.addInt(17, state, 0); }
  public static void addCn0DbHz(FlatBufferBuilder builder, double cn0DbHz) { builder.addDouble(8, cn0DbHz, 0.0); }
  public static void addSvid(FlatBufferBuilder builder, int svid) { builder.addInt(18, svid, 0); }
  public static void addPseudorangeRateMetersPerSecond(FlatBufferBuilder builder, double pseudorangeRateMetersPerSecond) { builder.addDouble(12, pseudorangeRateMetersPerSecond, 0.0); }
  public static void addPseudorangeRateUncertaintyMetersPerSecond(FlatBufferBuilder builder, double pseudorangeRateUncertaintyMetersPerSecond) { builder.addDouble(13, pseudorangeRateUncertaintyMetersPerSecond, 0.0); }
  public static void addSnrInDb(FlatBufferBuilder builder, double snrInDb) { builder.addDouble(16, snrInDb, 0.0); }
  public static void addTimeOffsetNanos(FlatBufferBuilder builder, double timeOffsetNanos) { builder.addDouble(19, timeOffsetNanos, 0.0); }
}
