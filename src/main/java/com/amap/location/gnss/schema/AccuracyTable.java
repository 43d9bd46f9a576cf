package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class AccuracyTable extends Table {
  public static int endAccuracy(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createAccuracy(FlatBufferBuilder builder, long longs, long longs1, long longs2, int ints, double doubles, double doubles1, double doubles2, float floats, float floats1, float floats2, long longs3, int ints1) {
    builder.startTable(12);
    addLong10(builder, longs3);
    addDouble6(builder, doubles2);
    addDouble5(builder, doubles1);
    addDouble4(builder, doubles);
    addLong2(builder, longs2);
    addLong1(builder, longs1);
    addLong0(builder, longs);
    addInt11(builder, ints1);
    addFloat9(builder, floats2);
    addFloat8(builder, floats1);
    addFloat7(builder, floats);
    addOffset3(builder, ints);
    return endAccuracy(builder);
  }
  public static void addDouble4(FlatBufferBuilder builder, double doubles) { builder.addDouble(4, doubles, 0.0); }
  public static void addFloat7(FlatBufferBuilder builder, float floats) { builder.addFloat(7, floats, 0.0); }
  public static void addOffset3(FlatBufferBuilder builder, int ints) { builder.addOffset(3, ints, 0); }
  public static void addLong0(FlatBufferBuilder builder, long longs) { builder.addLong(0, longs, 0); }
  public static void addDouble5(FlatBufferBuilder builder, double doubles1) { builder.addDouble(5, doubles1, 0.0); }
  public static void addFloat8(FlatBufferBuilder builder, float floats1) { builder.addFloat(8, floats1, 0.0); }
  public static void addInt11(FlatBufferBuilder builder, int ints1) { builder.addInt(11, ints1, 0); }
  public static void addLong1(FlatBufferBuilder builder, long longs1) { builder.addLong(1, longs1, 0); }
  public static void addDouble6(FlatBufferBuilder builder, double doubles2) { builder.addDouble(6, doubles2, 0.0); }
  public static void addFloat9(FlatBufferBuilder builder, float floats2) { builder.addFloat(9, floats2, 0.0); }
  public static void addLong2(FlatBufferBuilder builder, long longs2) { builder.addLong(2, longs2, 0); }
  public static void addLong10(FlatBufferBuilder builder, long longs3) { builder.addLong(10, longs3, 0); }
}
