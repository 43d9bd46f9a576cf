package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SignalTable extends Table {
  public static int endSignal(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createSignal(FlatBufferBuilder builder, int ints, double doubles, double doubles1, double doubles2, float floats, long longs, double doubles3, double doubles4, double doubles5, int ints2, int ints3, int ints4, double doubles6, double doubles7, long longs2, long longs3, double doubles8, int ints5, int ints6, double doubles9) {
    builder.startTable(20);
    addDouble19(builder, doubles9);
    addDouble16(builder, doubles8);
    addLong15(builder, longs3);
    addLong14(builder, longs2);
    addDouble13(builder, doubles7);
    addDouble12(builder, doubles6);
    addDouble8(builder, doubles5);
    addDouble7(builder, doubles4);
    addDouble6(builder, doubles3);
    addLong5(builder, longs);
    addDouble3(builder, doubles2);
    addDouble2(builder, doubles1);
    addDouble1(builder, doubles);
    addInt18(builder, ints6);
    addInt17(builder, ints5);
    addInt11(builder, ints4);
    addInt10(builder, ints3);
    addOffset9(builder, ints2);
    addFloat4(builder, floats);
    addInt0(builder, ints);
    return endSignal(builder);
  }
  public static void addDouble1(FlatBufferBuilder builder, double doubles) { builder.addDouble(1, doubles, 0.0); }
  public static void addFloat4(FlatBufferBuilder builder, float floats) { builder.addFloat(4, floats, 0.0); }
  public static void addInt0(FlatBufferBuilder builder, int ints) { builder.addInt(0, ints, 0); }
  public static void addLong5(FlatBufferBuilder builder, long longs) { builder.addLong(5, longs, 0); }
  public static void addDouble2(FlatBufferBuilder builder, double doubles1) { builder.addDouble(2, doubles1, 0.0); }
  public static void addOffset9(FlatBufferBuilder builder, int ints1) { builder.addOffset(9, ints1, 0); }
  public static void addLong14(FlatBufferBuilder builder, long longs1) { builder.addLong(14, longs1, 0); }
  public static void addDouble3(FlatBufferBuilder builder, double doubles2) { builder.addDouble(3, doubles2, 0.0); }
  public static void addInt10(FlatBufferBuilder builder, int ints2) { builder.addInt(10, ints2, 0); }
  public static void addLong15(FlatBufferBuilder builder, long longs2) { builder.addLong(15, longs2, 0); }
  public static void addDouble6(FlatBufferBuilder builder, double doubles3) { builder.addDouble(6, doubles3, 0.0); }
  public static void addInt11(FlatBufferBuilder builder, int ints3) { builder.addInt(11, ints3, 0); }
  public static void addDouble7(FlatBufferBuilder builder, double doubles4) { builder.addDouble(7, doubles4, 0.0); }
  public static void addInt17(FlatBufferBuilder builder, int ints4) { builder.addInt(17, ints4, 0); }
  public static void addDouble8(FlatBufferBuilder builder, double doubles5) { builder.addDouble(8, doubles5, 0.0); }
  public static void addInt18(FlatBufferBuilder builder, int ints5) { builder.addInt(18, ints5, 0); }
  public static void addDouble12(FlatBufferBuilder builder, double doubles6) { builder.addDouble(12, doubles6, 0.0); }
  public static void addDouble13(FlatBufferBuilder builder, double doubles7) { builder.addDouble(13, doubles7, 0.0); }
  public static void addDouble16(FlatBufferBuilder builder, double doubles8) { builder.addDouble(16, doubles8, 0.0); }
  public static void addDouble19(FlatBufferBuilder builder, double doubles9) { builder.addDouble(19, doubles9, 0.0); }
}
