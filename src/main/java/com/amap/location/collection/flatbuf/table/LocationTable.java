package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** 一个定位; 经纬度为度 * 1e6 */
public final class LocationTable extends Table {
  public LocationTable __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public long time() { int o = __offset(4); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public long timeMs() { int o = __offset(6); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  /**
   * Degrees times 1e6: for example, 116.397 degrees is 116397000. The largest value, 180e6, fits
   * in an int.
   */
  public int lng() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int lat() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int alt() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int acc() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int speed() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public short bearing() { int o = __offset(18); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * satellites is a signed byte, so counts above 127 read back negative.
   */
  public byte satellites() { int o = __offset(20); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public short aveSnr() { int o = __offset(22); return o != 0 ? bb.getShort(o + bb_pos) : 0; }

  /**
   * Leaves aveSnr unset, so aveSnr() reads 0. The two longs go first, then the ints, then bearing,
   * then the byte, so each value lands aligned with less padding.
   */
  public static int create(FlatBufferBuilder builder, long time, long timeMs, int lng, int lat, int alt, int acc, int speed, short bearing, byte satellites) {
    builder.startTable(10);
    addTime(builder, time);
    addTimeMs(builder, timeMs);
    addLng(builder, lng);
    addLat(builder, lat);
    addAlt(builder, alt);
    addAcc(builder, acc);
    addSpeed(builder, speed);
    addBearing(builder, bearing);
    addSatellites(builder, satellites);
    return builder.endTable();
  }

  /**
   * Same as create plus aveSnr. Both shorts go in before the byte satellites.
   */
  public static int createWithSnr(FlatBufferBuilder builder, long time, long timeMs, int lng, int lat, int alt, int acc, int speed, short bearing, byte satellites, short aveSnr) {
    builder.startTable(10);
    addTime(builder, time);
    addTimeMs(builder, timeMs);
    addLng(builder, lng);
    addLat(builder, lat);
    addAlt(builder, alt);
    addAcc(builder, acc);
    addSpeed(builder, speed);
    addBearing(builder, bearing);
    addAveSnr(builder, aveSnr);
    addSatellites(builder, satellites);
    return builder.endTable();
  }

  /**
   * 10 must cover the highest slot, which is 9 for aveSnr. A smaller count leaves no room for that
   * slot in the vtable.
   */
  public static void startLocationTable(FlatBufferBuilder builder) { builder.startTable(10); }
  public static void addTime(FlatBufferBuilder builder, long time) { builder.addLong(0, time, 0L); }
  public static void addTimeMs(FlatBufferBuilder builder, long timeMs) { builder.addLong(1, timeMs, 0L); }
  public static void addLng(FlatBufferBuilder builder, int lng) { builder.addInt(2, lng, 0); }
  public static void addLat(FlatBufferBuilder builder, int lat) { builder.addInt(3, lat, 0); }
  public static void addAlt(FlatBufferBuilder builder, int alt) { builder.addInt(4, alt, 0); }
  public static void addAcc(FlatBufferBuilder builder, int acc) { builder.addInt(5, acc, 0); }
  public static void addSpeed(FlatBufferBuilder builder, int speed) { builder.addInt(6, speed, 0); }
  public static void addBearing(FlatBufferBuilder builder, short bearing) { builder.addShort(7, bearing, 0); }
  public static void addSatellites(FlatBufferBuilder builder, byte satellites) { builder.addByte(8, satellites, 0); }
  public static void addAveSnr(FlatBufferBuilder builder, short aveSnr) { builder.addShort(9, aveSnr, 0); }
  public static int endLocationTable(FlatBufferBuilder builder) { return builder.endTable(); }
}
