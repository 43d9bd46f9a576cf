/*
 * Writes a four-slot table with two longs, a vector of object offsets and one more offset.
 * createMeasurementsVector and the clock object must exist first; then startOrbit, the add calls
 * and endOrbit follow.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class OrbitTable extends Table {
  public static int createMeasurementsVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    // The reverse loop keeps data[0] first in the finished vector.
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void startOrbit(FlatBufferBuilder builder) { builder.startTable(4); }
  public static void addMeasurements(FlatBufferBuilder builder, int measurementsOffset) { builder.addOffset(2, measurementsOffset, 0); }
  public static void addUnixTimeMillis(FlatBufferBuilder builder, long unixTimeMillis) { builder.addLong(0, unixTimeMillis, 0); }
  public static int endOrbit(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static void addClock(FlatBufferBuilder builder, int clockOffset) { builder.addOffset(3, clockOffset, 0); }
  public static void addTickTime(FlatBufferBuilder builder, long tickTime) { builder.addLong(1, tickTime, 0); }
}
