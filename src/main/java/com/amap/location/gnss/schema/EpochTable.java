package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class EpochTable extends Table {
  public static int createIntVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
    return builder.endVector();
  }
  public static void startEpoch(FlatBufferBuilder builder) { builder.startTable(9); }
  public static void addByte1(FlatBufferBuilder builder, byte type) { builder.addByte(1, type, 0); }
  public static void addDouble7(FlatBufferBuilder builder, double fields) { builder.addDouble(7, fields, 0.0); }
  public static void addOffset2(FlatBufferBuilder builder, int frames) { builder.addOffset(2, frames, 0); }
  public static void addLong0(FlatBufferBuilder builder, long utcTime) { builder.addLong(0, utcTime, 0); }
  public static int endEpoch(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void addOffset3(FlatBufferBuilder builder, int frameIntsOffset) { builder.addOffset(3, frameIntsOffset, 0); }
  public static void addOffset4(FlatBufferBuilder builder, int framePropertiesOffset) { builder.addOffset(4, framePropertiesOffset, 0); }
  public static void addOffset5(FlatBufferBuilder builder, int frameBooleansOffset) { builder.addOffset(5, frameBooleansOffset, 0); }
  public static void addOffset6(FlatBufferBuilder builder, int frameDeltasOffset) { builder.addOffset(6, frameDeltasOffset, 0); }
  public static void addOffset8(FlatBufferBuilder builder, int floatsOffset) { builder.addOffset(8, floatsOffset, 0); }
}
