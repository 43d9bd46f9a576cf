/*
 * Builds a three-slot table holding two longs and a vector of object offsets.
 * createSatellitesVector must run before startClock; then the add calls run, then endClock returns
 * the table offset.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class ClockTable extends Table {
  public static int createSatellitesVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    // The loop runs from the last element because the builder writes backward, so data[0] ends up
    // first. Each entry must be an offset to an object that is already finished.
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void startClock(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addSatellites(FlatBufferBuilder builder, int satellitesOffset) { builder.addOffset(2, satellitesOffset, 0); }
  public static void addElapsedRealtime(FlatBufferBuilder builder, long elapsedRealtime) { builder.addLong(0, elapsedRealtime, 0); }
  public static int endClock(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static void addCurrentTime(FlatBufferBuilder builder, long currentTime) { builder.addLong(1, currentTime, 0); }
}
