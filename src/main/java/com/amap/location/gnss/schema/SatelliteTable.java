package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SatelliteTable extends Table {
  public static int createIntVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
    return builder.endVector();
  }
  public static void startSatellite(FlatBufferBuilder builder) { builder.startTable(16); }
  public static void addByte1(FlatBufferBuilder builder, byte system) { builder.addByte(1, system, 0); }
  public static void addOffset2(FlatBufferBuilder builder, int signals) { builder.addOffset(2, signals, 0); }
  public static void addLong0(FlatBufferBuilder builder, long constellationTime) { builder.addLong(0, constellationTime, 0); }
  public static void addShort5(FlatBufferBuilder builder, short glonassFrequency) { builder.addShort(5, glonassFrequency, 0); }
  public static int endSatellite(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void addByte4(FlatBufferBuilder builder, byte id) { builder.addByte(4, id, 0); }
  public static void addOffset3(FlatBufferBuilder builder, int aggregatedQuality) { builder.addOffset(3, aggregatedQuality, 0); }
  public static void addLong14(FlatBufferBuilder builder, long sisvn) { builder.addLong(14, sisvn, 0); }
  public static void addShort6(FlatBufferBuilder builder, short mixedHealthCondition) { builder.addShort(6, mixedHealthCondition, 0); }
  public static void addByte12(FlatBufferBuilder builder, byte frequency) { builder.addByte(12, frequency, 0); }
  public static void addOffset8(FlatBufferBuilder builder, int phaseAcceleration) { builder.addOffset(8, phaseAcceleration, 0); }
  public static void addShort7(FlatBufferBuilder builder, short highestQualityPseudoRange) { builder.addShort(7, highestQualityPseudoRange, 0); }
  public static void addOffset9(FlatBufferBuilder builder, int position) { builder.addOffset(9, position, 0); }
  public static void addOffset10(FlatBufferBuilder builder, int velocity) { builder.addOffset(10, velocity, 0); }
  public static void addOffset11(FlatBufferBuilder builder, int orbit) { builder.addOffset(11, orbit, 0); }
  public static void addOffset13(FlatBufferBuilder builder, int helperPseudoRange) { builder.addOffset(13, helperPseudoRange, 0); }
  public static void addOffset15(FlatBufferBuilder builder, int clock) { builder.addOffset(15, clock, 0); }
}
