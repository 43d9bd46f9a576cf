package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class SatelliteEntry extends Table {
  public SatelliteEntry __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public byte sn() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * sn, cn0, elevation and used are signed bytes, so anything above 127 reads back negative.
   * azimuth is the only field with room past that.
   */
  public byte cn0() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public byte elevation() { int o = __offset(8); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public short azimuth() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public byte used() { int o = __offset(12); return o != 0 ? bb.get(o + bb_pos) : 0; }

  /**
   * azimuth, the only short, is added before the four bytes so it stays 2-byte aligned. The bytes
   * follow in slot order.
   */
  public static int create(FlatBufferBuilder builder, byte sn, byte cn0, byte elevation, short azimuth, byte used) {
    builder.startTable(5);
    addAzimuth(builder, azimuth);
    addSn(builder, sn);
    addCn0(builder, cn0);
    addElevation(builder, elevation);
    addUsed(builder, used);
    return builder.endTable();
  }

  public static void startSatelliteEntry(FlatBufferBuilder builder) { builder.startTable(5); }
  public static void addSn(FlatBufferBuilder builder, byte sn) { builder.addByte(0, sn, 0); }
  public static void addCn0(FlatBufferBuilder builder, byte cn0) { builder.addByte(1, cn0, 0); }
  public static void addElevation(FlatBufferBuilder builder, byte elevation) { builder.addByte(2, elevation, 0); }
  public static void addAzimuth(FlatBufferBuilder builder, short azimuth) { builder.addShort(3, azimuth, 0); }
  public static void addUsed(FlatBufferBuilder builder, byte used) { builder.addByte(4, used, 0); }
  public static int endSatelliteEntry(FlatBufferBuilder builder) { return builder.endTable(); }
}
