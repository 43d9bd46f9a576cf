package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FrameTable extends Table {
  public static int createIntVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
    return builder.endVector();
  }
  public static void startFrame(FlatBufferBuilder builder) { builder.startTable(13); }
  public static void addByte4(FlatBufferBuilder builder, byte byte4) { builder.addByte(4, byte4, 0); }
  public static void addOffset1(FlatBufferBuilder builder, int intsOffset) { builder.addOffset(1, intsOffset, 0); }
  public static void addLong0(FlatBufferBuilder builder, long long0) { builder.addLong(0, long0, 0); }
  public static void addShort6(FlatBufferBuilder builder, short short6) { builder.addShort(6, short6, 0); }
  public static int endFrame(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static void addByte5(FlatBufferBuilder builder, byte byte5) { builder.addByte(5, byte5, 0); }
  public static void addOffset2(FlatBufferBuilder builder, int deltasOffset) { builder.addOffset(2, deltasOffset, 0); }
  public static void addShort7(FlatBufferBuilder builder, short short7) { builder.addShort(7, short7, 0); }
  public static void addOffset3(FlatBufferBuilder builder, int propertiesOffset) { builder.addOffset(3, propertiesOffset, 0); }
  public static void addOffset8(FlatBufferBuilder builder, int booleansOffset) { builder.addOffset(8, booleansOffset, 0); }
  public static void addOffset9(FlatBufferBuilder builder, int metaDeltasOffset) { builder.addOffset(9, metaDeltasOffset, 0); }
  public static void addOffset10(FlatBufferBuilder builder, int metaIntsOffset) { builder.addOffset(10, metaIntsOffset, 0); }
  public static void addOffset11(FlatBufferBuilder builder, int dopplersOffset) { builder.addOffset(11, dopplersOffset, 0); }
  public static void addOffset12(FlatBufferBuilder builder, int dopplerAccuracyOffset) { builder.addOffset(12, dopplerAccuracyOffset, 0); }
}
