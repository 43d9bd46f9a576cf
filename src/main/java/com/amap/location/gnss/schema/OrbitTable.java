package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class OrbitTable extends Table {
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void startOrbit(FlatBufferBuilder builder) { builder.startTable(4); }
  public static void addOffset2(FlatBufferBuilder builder, int ints) { builder.addOffset(2, ints, 0); }
  public static void addLong0(FlatBufferBuilder builder, long longs) { builder.addLong(0, longs, 0); }
  public static int endOrbit(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static void addOffset3(FlatBufferBuilder builder, int doubles) { builder.addOffset(3, doubles, 0); }
  public static void addLong1(FlatBufferBuilder builder, long longs1) { builder.addLong(1, longs1, 0); }
}
