/*
 * Assembles a nine-slot table that mixes scalars with references to other objects. The two vector
 * helpers, and any other object whose offset goes into a slot, must be finished first. After that
 * come startEpoch, the add calls in any order, and endEpoch, which returns the offset.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class EpochTable extends Table {
  public static int createIndexesVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    // Values are pushed in reverse so the first array element is first in the buffer. For {3, 1,
    // 2} the pushes go 2, 1, 3, and the vector reads back as 3, 1, 2.
    for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
    return builder.endVector();
  }
  public static void startEpoch(FlatBufferBuilder builder) { builder.startTable(9); }
  public static void addFixType(FlatBufferBuilder builder, byte fixType) { builder.addByte(1, fixType, 0); }
  public static void addTimeError(FlatBufferBuilder builder, double timeError) { builder.addDouble(7, timeError, 0.0); }
  public static void addLastLocation(FlatBufferBuilder builder, int lastLocationOffset) { builder.addOffset(2, lastLocationOffset, 0); }
  public static void addUtcTime(FlatBufferBuilder builder, long utcTime) { builder.addLong(0, utcTime, 0); }
  public static int endEpoch(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createMeasurementEventsVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    // Unlike createIndexesVector, this stores offsets, which the builder turns into relative
    // distances. Each entry must therefore point to an object already in the buffer.
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void addMeasurementEvents(FlatBufferBuilder builder, int measurementEventsOffset) { builder.addOffset(3, measurementEventsOffset, 0); }
  public static void addModel(FlatBufferBuilder builder, int modelOffset) { builder.addOffset(4, modelOffset, 0); }
  public static void addIndexes(FlatBufferBuilder builder, int indexesOffset) { builder.addOffset(5, indexesOffset, 0); }
  public static void addSatelliteStatus(FlatBufferBuilder builder, int satelliteStatusOffset) { builder.addOffset(6, satelliteStatusOffset, 0); }
  public static void addProductVersion(FlatBufferBuilder builder, int productVersionOffset) { builder.addOffset(8, productVersionOffset, 0); }
}
