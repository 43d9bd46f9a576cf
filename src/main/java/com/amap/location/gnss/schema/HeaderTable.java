package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class HeaderTable extends Table {
  public static int endHeader(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createHeader(FlatBufferBuilder builder, int ints, long longs, int floats) {
    builder.startTable(3);
    addLong1(builder, longs);
    addOffset2(builder, floats);
    addInt0(builder, ints);
    return endHeader(builder);
  }
  public static int createFloatVector(FlatBufferBuilder builder, float[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]);
    return builder.endVector();
  }
  public static void addInt0(FlatBufferBuilder builder, int version) { builder.addInt(0, version, 0); }
  public static void addLong1(FlatBufferBuilder builder, long time) { builder.addLong(1, time, 0); }
  public static void addOffset2(FlatBufferBuilder builder, int floats) { builder.addOffset(2, floats, 0); }
}
