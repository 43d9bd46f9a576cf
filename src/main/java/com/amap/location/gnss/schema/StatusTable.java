/*
 * Serializes one satellite status entry into a nine-slot table with a single createStatus call.
 * Every field is a scalar, so the call only needs the builder to have no other object open.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class StatusTable extends Table {
  public static int endStatus(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createStatus(FlatBufferBuilder builder, byte usedInFix, int svid, float cn0, float elevation, float azimuth, int systemType, byte hasEphemeris, byte hasAlmanac, float carrierFrequencyHz) {
    builder.startTable(9);
    // The four-byte floats and ints go first and the three bytes last, which avoids gaps before
    // the larger values.
    addCarrierFrequencyHz(builder, carrierFrequencyHz);
    addSystemType(builder, systemType);
    addAzimuth(builder, azimuth);
    addElevation(builder, elevation);
    addCn0(builder, cn0);
    addSvid(builder, svid);
    addHasAlmanac(builder, hasAlmanac);
    addHasEphemeris(builder, hasEphemeris);
    addUsedInFix(builder, usedInFix);
    return endStatus(builder);
  }
  /**
   * The byte fields default to 0, so a byte of 0 is omitted and still reads back as 0.
   */
  public static void addUsedInFix(FlatBufferBuilder builder, byte usedInFix) { builder.addByte(0, usedInFix, 0); }
  public static void addCn0(FlatBufferBuilder builder, float cn0) { builder.addFloat(2, cn0, 0.0); }
  /**
   * svid lives in slot 1 even though it is added after the floats. Readers find it by slot, not by
   * call order.
   */
  public static void addSvid(FlatBufferBuilder builder, int svid) { builder.addInt(1, svid, 0); }
  public static void addHasEphemeris(FlatBufferBuilder builder, byte hasEphemeris) { builder.addByte(6, hasEphemeris, 0); }
  public static void addElevation(FlatBufferBuilder builder, float elevation) { builder.addFloat(3, elevation, 0.0); }
  public static void addSystemType(FlatBufferBuilder builder, int systemType) { builder.addInt(5, systemType, 0); }
  public static void addHasAlmanac(FlatBufferBuilder builder, byte hasAlmanac) { builder.addByte(7, hasAlmanac, 0); }
  public static void addAzimuth(FlatBufferBuilder builder, float azimuth) { builder.addFloat(4, azimuth, 0.0); }
  public static void addCarrierFrequencyHz(FlatBufferBuilder builder, float carrierFrequencyHz) { builder.addFloat(8, carrierFrequencyHz, 0.0); }
}
