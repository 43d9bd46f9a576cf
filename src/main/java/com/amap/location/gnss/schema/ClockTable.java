package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ClockTable extends Table {
  public static int createOffsetVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void startClock(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addOffset2(FlatBufferBuilder builder, int ints) { builder.addOffset(2, ints, 0); }
  public static void addLong0(FlatBufferBuilder builder, long longs) { builder.addLong(0, longs, 0); }
  public static int endClock(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static void addLong1(FlatBufferBuilder builder, long longs1) { builder.addLong(1, longs1, 0); }
}
