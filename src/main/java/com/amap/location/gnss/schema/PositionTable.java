/*
 * Serializes a position as a seven-slot table holding a time, coordinates, accuracy and speed plus
 * two offset fields, all in one createPosition call. Both offset arguments must point to objects
 * already finished in this builder, or be 0 to leave the field absent.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class PositionTable extends Table {
  public static int endPosition(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createPosition(FlatBufferBuilder builder, long locationUtcTime, double longitude, double latitude, float accuracy, float speed, int floats, int cacheTypeOffset) {
    builder.startTable(7);
    // The doubles and the long go first, then the two offsets and the floats, which are all four
    // bytes, so no padding is needed between the groups.
    addLatitude(builder, latitude);
    addLongitude(builder, longitude);
    addLocationUtcTime(builder, locationUtcTime);
    addCacheType(builder, cacheTypeOffset);
    addOffset5(builder, floats);
    addSpeed(builder, speed);
    addAccuracy(builder, accuracy);
    return endPosition(builder);
  }
  public static void addLongitude(FlatBufferBuilder builder, double longitude) { builder.addDouble(1, longitude, 0.0); }
  public static void addAccuracy(FlatBufferBuilder builder, float accuracy) { builder.addFloat(3, accuracy, 0.0); }
  /**
   * The value is written as an offset in slot 5, so it must come from this builder, or be 0 to
   * omit the field.
   */
  public static void addOffset5(FlatBufferBuilder builder, int floats) { builder.addOffset(5, floats, 0); }
  public static void addLocationUtcTime(FlatBufferBuilder builder, long locationUtcTime) { builder.addLong(0, locationUtcTime, 0); }
  public static void addLatitude(FlatBufferBuilder builder, double latitude) { builder.addDouble(2, latitude, 0.0); }
  public static void addSpeed(FlatBufferBuilder builder, float speed) { builder.addFloat(4, speed, 0.0); }
  public static void addCacheType(FlatBufferBuilder builder, int cacheTypeOffset) { builder.addOffset(6, cacheTypeOffset, 0); }
}
