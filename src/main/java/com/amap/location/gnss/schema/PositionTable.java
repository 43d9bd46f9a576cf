package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class PositionTable extends Table {
  public static int endPosition(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createPosition(FlatBufferBuilder builder, long longs, double doubles1, double doubles2, float floats1, float floats2, int floats, int ints) {
    builder.startTable(7);
    addDouble2(builder, doubles2);
    addDouble1(builder, doubles1);
    addLong0(builder, longs);
    addOffset6(builder, ints);
    addOffset5(builder, floats);
    addFloat4(builder, floats2);
    addFloat3(builder, floats1);
    return endPosition(builder);
  }
  public static void addDouble1(FlatBufferBuilder builder, double doubles1) { builder.addDouble(1, doubles1, 0.0); }
  public static void addFloat3(FlatBufferBuilder builder, float floats1) { builder.addFloat(3, floats1, 0.0); }
  public static void addOffset5(FlatBufferBuilder builder, int floats) { builder.addOffset(5, floats, 0); }
  public static void addLong0(FlatBufferBuilder builder, long longs) { builder.addLong(0, longs, 0); }
  public static void addDouble2(FlatBufferBuilder builder, double doubles2) { builder.addDouble(2, doubles2, 0.0); }
  public static void addFloat4(FlatBufferBuilder builder, float floats2) { builder.addFloat(4, floats2, 0.0); }
  public static void addOffset6(FlatBufferBuilder builder, int doubles) { builder.addOffset(6, doubles, 0); }
}
