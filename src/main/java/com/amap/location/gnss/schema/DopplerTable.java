package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class DopplerTable extends Table {
  public static int endDoppler(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createDoppler(FlatBufferBuilder builder, double doubles, double doubles1, double doubles2, double doubles3, long longs, int ints, int ints1, long longs1, double doubles4, long longs2, double doubles5) {
    builder.startTable(11);
    addDouble10(builder, doubles5);
    addLong9(builder, longs2);
    addDouble8(builder, doubles4);
    addLong7(builder, longs1);
    addLong4(builder, longs);
    addDouble3(builder, doubles3);
    addDouble2(builder, doubles2);
    addDouble1(builder, doubles1);
    addDouble0(builder, doubles);
    addInt6(builder, ints1);
    addInt5(builder, ints);
    return endDoppler(builder);
  }
  public static void addDouble0(FlatBufferBuilder builder, double doubles) { builder.addDouble(0, doubles, 0.0); }
  public static void addInt5(FlatBufferBuilder builder, int ints) { builder.addInt(5, ints, 0); }
  public static void addLong4(FlatBufferBuilder builder, long longs) { builder.addLong(4, longs, 0); }
  public static void addDouble1(FlatBufferBuilder builder, double doubles1) { builder.addDouble(1, doubles1, 0.0); }
  public static void addInt6(FlatBufferBuilder builder, int ints1) { builder.addInt(6, ints1, 0); }
  public static void addLong7(FlatBufferBuilder builder, long longs1) { builder.addLong(7, longs1, 0); }
  public static void addDouble2(FlatBufferBuilder builder, double doubles2) { builder.addDouble(2, doubles2, 0.0); }
  public static void addLong9(FlatBufferBuilder builder, long longs2) { builder.addLong(9, longs2, 0); }
  public static void addDouble3(FlatBufferBuilder builder, double doubles3) { builder.addDouble(3, doubles3, 0.0); }
  public static void addDouble8(FlatBufferBuilder builder, double doubles4) { builder.addDouble(8, doubles4, 0.0); }
  public static void addDouble10(FlatBufferBuilder builder, double doubles5) { builder.addDouble(10, doubles5, 0.0); }
}
