package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class StatusTable extends Table {
  public static int endStatus(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createStatus(FlatBufferBuilder builder, byte type, int ints, float floats1, float floats2, float floats3, int ints2, byte lTable, byte gTable, float floats4) {
    builder.startTable(9);
    addFloat8(builder, floats4);
    addInt5(builder, ints2);
    addFloat4(builder, floats3);
    addFloat3(builder, floats2);
    addFloat2(builder, floats1);
    addInt1(builder, ints);
    addByte7(builder, gTable);
    addByte6(builder, lTable);
    addByte0(builder, type);
    return endStatus(builder);
  }
  public static void addByte0(FlatBufferBuilder builder, byte type) { builder.addByte(0, type, 0); }
  public static void addFloat2(FlatBufferBuilder builder, float floats1) { builder.addFloat(2, floats1, 0.0); }
  public static void addInt1(FlatBufferBuilder builder, int ints) { builder.addInt(1, ints, 0); }
  public static void addByte6(FlatBufferBuilder builder, byte lTable) { builder.addByte(6, lTable, 0); }
  public static void addFloat3(FlatBufferBuilder builder, float floats2) { builder.addFloat(3, floats2, 0.0); }
  public static void addInt5(FlatBufferBuilder builder, int ints2) { builder.addInt(5, ints2, 0); }
  public static void addByte7(FlatBufferBuilder builder, byte gTable) { builder.addByte(7, gTable, 0); }
  public static void addFloat4(FlatBufferBuilder builder, float floats3) { builder.addFloat(4, floats3, 0.0); }
  public static void addFloat8(FlatBufferBuilder builder, float floats4) { builder.addFloat(8, floats4, 0.0); }
}
