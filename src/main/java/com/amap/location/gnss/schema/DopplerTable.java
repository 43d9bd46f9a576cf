/*
 * Serializes clock measurement values (bias, drift, their uncertainties, timestamps and two int
 * counters) into an eleven-slot table with one createDoppler call. That call starts the table,
 * adds each field and ends it. All fields are scalars, so nothing has to be built beforehand, and
 * the call only needs the builder to have no other object open. The returned offset is what a
 * parent table stores.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class DopplerTable extends Table {
  public static int endDoppler(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createDoppler(FlatBufferBuilder builder, double biasNanos, double biasUncertaintyNanos, double driftNanosPerSecond, double driftUncertaintyNanosPerSecond, long fullBiasNanos, int hardwareClockDiscontinuityCount, int leapSecond, long timeNanos, double timeUncertaintyNanos, long elapsedRealtimeNanos, double elapsedRealtimeUncertaintyNanos) {
    // Slots 0 through 10 are used, so eleven is the smallest count that fits.
    builder.startTable(11);
    // The doubles and longs go in before the two ints so that eight-byte values sit together
    // without padding between them. Call order affects layout only.
    addElapsedRealtimeUncertaintyNanos(builder, elapsedRealtimeUncertaintyNanos);
    addElapsedRealtimeNanos(builder, elapsedRealtimeNanos);
    addTimeUncertaintyNanos(builder, timeUncertaintyNanos);
    addTimeNanos(builder, timeNanos);
    addFullBiasNanos(builder, fullBiasNanos);
    addDriftUncertaintyNanosPerSecond(builder, driftUncertaintyNanosPerSecond);
    addDriftNanosPerSecond(builder, driftNanosPerSecond);
    addBiasUncertaintyNanos(builder, biasUncertaintyNanos);
    addBiasNanos(builder, biasNanos);
    addLeapSecond(builder, leapSecond);
    addHardwareClockDiscontinuityCount(builder, hardwareClockDiscontinuityCount);
    return endDoppler(builder);
  }
  /**
   * A default of 0.0 means a zero bias is skipped unless defaults are forced, and readers still
   * see zero.
   */
  public static void addBiasNanos(FlatBufferBuilder builder, double biasNanos) { builder.addDouble(0, biasNanos, 0.0); }
  /**
   * Readers find each field by its slot number, not by parameter or call order. Changing a slot
   * number here makes buffers written earlier read the wrong field.
   */
  public static void addHardwareClockDiscontinuityCount(FlatBufferBuilder builder, int hardwareClockDiscontinuityCount) { builder.addInt(5, hardwareClockDiscontinuityCount, 0); }
  public static void addFullBiasNanos(FlatBufferBuilder builder, long fullBiasNanos) { builder.addLong(4, fullBiasNanos, 0); }
  public static void addBiasUncertaintyNanos(FlatBufferBuilder builder, double biasUncertaintyNanos) { builder.addDouble(1, biasUncertaintyNanos, 0.0); }
  public static void addLeapSecond(FlatBufferBuilder builder, int leapSecond) { builder.addInt(6, leapSecond, 0); }
  public static void addTimeNanos(FlatBufferBuilder builder, long timeNanos) { builder.addLong(7, timeNanos, 0); }
  public static void addDriftNanosPerSecond(FlatBufferBuilder builder, double driftNanosPerSecond) { builder.addDouble(2, driftNanosPerSecond, 0.0); }
  public static void addElapsedRealtimeNanos(FlatBufferBuilder builder, long elapsedRealtimeNanos) { builder.addLong(9, elapsedRealtimeNanos, 0); }
  public static void addDriftUncertaintyNanosPerSecond(FlatBufferBuilder builder, double driftUncertaintyNanosPerSecond) { builder.addDouble(3, driftUncertaintyNanosPerSecond, 0.0); }
  public static void addTimeUncertaintyNanos(FlatBufferBuilder builder, double timeUncertaintyNanos) { builder.addDouble(8, timeUncertaintyNanos, 0.0); }
  public static void addElapsedRealtimeUncertaintyNanos(FlatBufferBuilder builder, double elapsedRealtimeUncertaintyNanos) { builder.addDouble(10, elapsedRealtimeUncertaintyNanos, 0.0); }
}
