/*
 * Serializes one location fix into a FlatBuffers table whose twelve fields sit in slots 0 to 11.
 * createAccuracy does the whole job in one call: it opens the table, adds every field and closes
 * it, then returns the table's offset for a parent to reference. The provider argument must be an
 * offset to an object already finished in the same builder, because no other object may be started
 * while this table is open.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class AccuracyTable extends Table {
  public static int endAccuracy(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createAccuracy(FlatBufferBuilder builder, long locationTimeMillis, long locationElapsedMillis, long locationUtcTime, int providerOffset, double longitude, double latitude, double altitude, float accuracy, float speed, float bearing, long locationTickTime, int subType) {
    // The count must be larger than every slot index used below, and 12 covers slots 0 through 11.
    builder.startTable(12);
    // Eight-byte longs and doubles are added first, then the four-byte int, floats and offset,
    // which keeps alignment padding small. Changing this order alters only the byte layout,
    // because each add names its own slot.
    addLocationTickTime(builder, locationTickTime);
    addAltitude(builder, altitude);
    addLatitude(builder, latitude);
    addLongitude(builder, longitude);
    addLocationUtcTime(builder, locationUtcTime);
    addLocationElapsedMillis(builder, locationElapsedMillis);
    addLocationTimeMillis(builder, locationTimeMillis);
    addSubType(builder, subType);
    addBearing(builder, bearing);
    addSpeed(builder, speed);
    addAccuracy(builder, accuracy);
    addProvider(builder, providerOffset);
    return endAccuracy(builder);
  }
  /**
   * Each add passes 0 as the default, so a value equal to zero is not written unless the builder
   * forces defaults. Readers then get zero back from the default.
   */
  public static void addLongitude(FlatBufferBuilder builder, double longitude) { builder.addDouble(4, longitude, 0.0); }
  public static void addAccuracy(FlatBufferBuilder builder, float accuracy) { builder.addFloat(7, accuracy, 0.0); }
  /**
   * An offset of 0 means the field is absent, so passing 0 leaves the provider unset.
   */
  public static void addProvider(FlatBufferBuilder builder, int providerOffset) { builder.addOffset(3, providerOffset, 0); }
  public static void addLocationTimeMillis(FlatBufferBuilder builder, long locationTimeMillis) { builder.addLong(0, locationTimeMillis, 0); }
  public static void addLatitude(FlatBufferBuilder builder, double latitude) { builder.addDouble(5, latitude, 0.0); }
  public static void addSpeed(FlatBufferBuilder builder, float speed) { builder.addFloat(8, speed, 0.0); }
  public static void addSubType(FlatBufferBuilder builder, int subType) { builder.addInt(11, subType, 0); }
  public static void addLocationElapsedMillis(FlatBufferBuilder builder, long locationElapsedMillis) { builder.addLong(1, locationElapsedMillis, 0); }
  public static void addAltitude(FlatBufferBuilder builder, double altitude) { builder.addDouble(6, altitude, 0.0); }
  public static void addBearing(FlatBufferBuilder builder, float bearing) { builder.addFloat(9, bearing, 0.0); }
  public static void addLocationUtcTime(FlatBufferBuilder builder, long locationUtcTime) { builder.addLong(2, locationUtcTime, 0); }
  public static void addLocationTickTime(FlatBufferBuilder builder, long locationTickTime) { builder.addLong(10, locationTickTime, 0); }
}
