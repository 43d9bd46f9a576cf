/*
 * Builds a thirteen-slot table with a long timestamp, byte and short codes, an int vector, and
 * offsets to several other objects. Every referenced object has to be completed before startFrame.
 * After that, the add calls may come in any order, and endFrame closes the table and returns its
 * offset.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class FrameTable extends Table {
  public static int createIndexesVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    // Built back to front so data[0] is the first element read. An empty array yields a valid
    // zero-length vector, and a null array throws NullPointerException at data.length.
    for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
    return builder.endVector();
  }
  public static void startFrame(FlatBufferBuilder builder) { builder.startTable(13); }
  public static void addSourceType(FlatBufferBuilder builder, byte sourceType) { builder.addByte(4, sourceType, 0); }
  public static void addLastLocation(FlatBufferBuilder builder, int lastLocationOffset) { builder.addOffset(1, lastLocationOffset, 0); }
  public static void addUnixTimeMillis(FlatBufferBuilder builder, long unixTimeMillis) { builder.addLong(0, unixTimeMillis, 0); }
  /**
   * A short of 0 matches the default and is left out of the buffer unless defaults are forced.
   */
  public static void addTypeCode(FlatBufferBuilder builder, short typeCode) { builder.addShort(6, typeCode, 0); }
  public static int endFrame(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static void addFixType(FlatBufferBuilder builder, byte fixType) { builder.addByte(5, fixType, 0); }
  public static void addLastMeasurements(FlatBufferBuilder builder, int lastMeasurementsOffset) { builder.addOffset(2, lastMeasurementsOffset, 0); }
  public static void addSubType(FlatBufferBuilder builder, short subType) { builder.addShort(7, subType, 0); }
  public static void addSatelliteStatusTime(FlatBufferBuilder builder, int satelliteStatusTimeOffset) { builder.addOffset(3, satelliteStatusTimeOffset, 0); }
  /**
   * The indexes slot takes the offset returned by createIndexesVector, not the raw array.
   */
  public static void addIndexes(FlatBufferBuilder builder, int indexesOffset) { builder.addOffset(8, indexesOffset, 0); }
  public static void addSatelliteStatus(FlatBufferBuilder builder, int satelliteStatusOffset) { builder.addOffset(9, satelliteStatusOffset, 0); }
  public static void addModel(FlatBufferBuilder builder, int modelOffset) { builder.addOffset(10, modelOffset, 0); }
  public static void addProductVersion(FlatBufferBuilder builder, int productVersionOffset) { builder.addOffset(11, productVersionOffset, 0); }
  public static void addTag(FlatBufferBuilder builder, int tagOffset) { builder.addOffset(12, tagOffset, 0); }
}
