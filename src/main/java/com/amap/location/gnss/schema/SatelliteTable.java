/*
 * Builds a sixteen-slot table with two longs, byte and short codes, and offsets to location,
 * status, event, index, model, tag and version objects. Every referenced vector and object must be
 * built before startSatellite, since the builder allows only one open object. The add calls then
 * fill slots in any order, and endSatellite returns the table offset.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class SatelliteTable extends Table {
  public static int createIndexesVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    // The reverse push keeps element order: for {4, 9} the builder writes 9 then 4, so index 0
    // reads 4.
    for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
    return builder.endVector();
  }
  public static void startSatellite(FlatBufferBuilder builder) { builder.startTable(16); }
  public static void addSourceType(FlatBufferBuilder builder, byte sourceType) { builder.addByte(1, sourceType, 0); }
  public static void addLastLocation(FlatBufferBuilder builder, int lastLocationOffset) { builder.addOffset(2, lastLocationOffset, 0); }
  public static void addEpochTime(FlatBufferBuilder builder, long epochTime) { builder.addLong(0, epochTime, 0); }
  public static void addTypeCode(FlatBufferBuilder builder, short typeCode) { builder.addShort(5, typeCode, 0); }
  public static int endSatellite(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createMeasurementEventsVector(FlatBufferBuilder builder, int[] data) {
    // Holds offsets rather than ints, each converted to a distance from its own position, so the
    // referenced events must already be finished.
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void addFixType(FlatBufferBuilder builder, byte fixType) { builder.addByte(4, fixType, 0); }
  public static void addStatusLocation(FlatBufferBuilder builder, int statusLocationOffset) { builder.addOffset(3, statusLocationOffset, 0); }
  /**
   * Readers look up this long at slot 14 whatever order the adds run in, so the slot number is
   * what must stay fixed.
   */
  public static void addSessionId(FlatBufferBuilder builder, long sessionId) { builder.addLong(14, sessionId, 0); }
  public static void addSubType(FlatBufferBuilder builder, short subType) { builder.addShort(6, subType, 0); }
  /**
   * Writes its byte argument to slot 12. A value of 0 equals the default and is skipped.
   */
  public static void addByte12(FlatBufferBuilder builder, byte frequency) { builder.addByte(12, frequency, 0); }
  public static void addMeasurementEvents(FlatBufferBuilder builder, int measurementEventsOffset) { builder.addOffset(8, measurementEventsOffset, 0); }
  public static void addQuality(FlatBufferBuilder builder, short quality) { builder.addShort(7, quality, 0); }
  public static void addModel(FlatBufferBuilder builder, int modelOffset) { builder.addOffset(9, modelOffset, 0); }
  public static void addIndexes(FlatBufferBuilder builder, int indexesOffset) { builder.addOffset(10, indexesOffset, 0); }
  public static void addSatelliteStatus(FlatBufferBuilder builder, int satelliteStatusOffset) { builder.addOffset(11, satelliteStatusOffset, 0); }
  public static void addTag(FlatBufferBuilder builder, int tagOffset) { builder.addOffset(13, tagOffset, 0); }
  public static void addProductVersion(FlatBufferBuilder builder, int productVersionOffset) { builder.addOffset(15, productVersionOffset, 0); }
}
