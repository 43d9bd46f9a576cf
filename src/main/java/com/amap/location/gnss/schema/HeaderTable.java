/*
 * Writes a three-slot table holding an int, a long time and a float vector. createValuesVector
 * must run before createHeader, because the vector cannot be built while the table is open.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class HeaderTable extends Table {
  public static int endHeader(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createHeader(FlatBufferBuilder builder, int ints, long time, int valuesOffset) {
    builder.startTable(3);
    // The long goes in first so it sits on an eight-byte boundary without extra padding.
    addTime(builder, time);
    addValues(builder, valuesOffset);
    addInt0(builder, ints);
    return endHeader(builder);
  }
  public static int createValuesVector(FlatBufferBuilder builder, float[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addFloat(data[i]);
    return builder.endVector();
  }
  public static void addInt0(FlatBufferBuilder builder, int version) { builder.addInt(0, version, 0); }
  public static void addTime(FlatBufferBuilder builder, long time) { builder.addLong(1, time, 0); }
  public static void addValues(FlatBufferBuilder builder, int valuesOffset) { builder.addOffset(2, valuesOffset, 0); }
}
