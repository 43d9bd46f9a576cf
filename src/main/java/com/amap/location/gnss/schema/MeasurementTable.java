package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class MeasurementTable extends Table {
  public static int createDoubleVector(FlatBufferBuilder builder, double[] data) {
    builder.startVector(8, data.length, 8);
    for (int i = data.length - 1; i >= 0; i--) builder.addDouble(data[i]);
    return builder.endVector();
  }
  public static int createIntVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
    return builder.endVector();
  }
  public static void startMeasurement(FlatBufferBuilder builder) { builder.startTable(23); }
  public static void addInt0(FlatBufferBuilder builder, int timeOffsetNs) { builder.addInt(0, timeOffsetNs, 0); }
  public static void addLong1(FlatBufferBuilder builder, long timeElapsedNs) { builder.addLong(1, timeElapsedNs, 0); }
  public static int endMeasurement(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createDoubleVector2(FlatBufferBuilder builder, double[] data) {
    builder.startVector(8, data.length, 8);
    for (int i = data.length - 1; i >= 0; i--) builder.addDouble(data[i]);
    return builder.endVector();
  }
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void addInt2(FlatBufferBuilder builder, int fullBiasNs) { builder.addInt(2, fullBiasNs, 0); }
  public static int createOffsetVector2(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void addInt3(FlatBufferBuilder builder, int clockDriftNsPerSecond) { builder.addInt(3, clockDriftNsPerSecond, 0); }
  public static void addInt4(FlatBufferBuilder builder, int hardwareClockDiscontinuityCount) { builder.addInt(4, hardwareClockDiscontinuityCount, 0); }
  public static void addOffset5(FlatBufferBuilder builder, int doffsets) { builder.addOffset(5, doffsets, 0); }
  public static void addInt6(FlatBufferBuilder builder, int timeUncertaintyNs) { builder.addInt(6, timeUncertaintyNs, 0); }
  public static void addOffset7(FlatBufferBuilder builder, int noises) { builder.addOffset(7, noises, 0); }
  public static void addInt8(FlatBufferBuilder builder, int stateSet) { builder.addInt(8, stateSet, 0); }
  public static void addInt9(FlatBufferBuilder builder, int haveCarrierSets) { builder.addInt(9, haveCarrierSets, 0); }
  public static void addInt10(FlatBufferBuilder builder, int agcSets) { builder.addInt(10, agcSets, 0); }
  public static void addInt11(FlatBufferBuilder builder, int cpDeltaSets) { builder.addInt(11, cpDeltaSets, 0); }
  public static void addInt12(FlatBufferBuilder builder, int dcpDeltaSets) { builder.addInt(12, dcpDeltaSets, 0); }
  public static void addOffset13(FlatBufferBuilder builder, int cps) { builder.addOffset(13, cps, 0); }
  public static void addOffset14(FlatBufferBuilder builder, int dcps) { builder.addOffset(14, dcps, 0); }
  public static void addOffset15(FlatBufferBuilder builder, int agcs) { builder.addOffset(15, agcs, 0); }
  public static void addOffset16(FlatBufferBuilder builder, int cpDeltas) { builder.addOffset(16, cpDeltas, 0); }
  public static void addOffset17(FlatBufferBuilder builder, int dcpDeltas) { builder.addOffset(17, dcpDeltas, 0); }
  public static void addOffset18(FlatBufferBuilder builder, int multipathIndicators) { builder.addOffset(18, multipathIndicators, 0); }
  public static void addOffset19(FlatBufferBuilder builder, int cp4) { builder.addOffset(19, cp4, 0); }
  public static void addOffset20(FlatBufferBuilder builder, int dcp4) { builder.addOffset(20, dcp4, 0); }
  public static void addOffset21(FlatBufferBuilder builder, int multipathIndicator4) { builder.addOffset(21, multipathIndicator4, 0); }
  public static void addOffset22(FlatBufferBuilder builder, int multipathIndicator5) { builder.addOffset(22, multipathIndicator5, 0); }
}
