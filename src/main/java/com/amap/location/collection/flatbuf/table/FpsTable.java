package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** 一条指纹: 定位和那里的基站、热点 */
public final class FpsTable extends Table {
  /**
   * Sets the caller's buffer to little-endian and reads the root offset at its current position.
   * That position must be the start of an FpsTable buffer.
   */
  public static FpsTable getRootAsFpsTable(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); return new FpsTable().__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public FpsTable __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public LocationTable location() { int o = __offset(4); return o != 0 ? new LocationTable().__assign(__indirect(o + bb_pos), bb) : null; }
  public FpsVectors cells() { int o = __offset(6); return o != 0 ? new FpsVectors().__assign(__indirect(o + bb_pos), bb) : null; }
  public WifiList wifis() { int o = __offset(8); return o != 0 ? new WifiList().__assign(__indirect(o + bb_pos), bb) : null; }

  /**
   * There is no create helper. Finish location, cells and wifis first, then call start, the adds
   * and end.
   */
  public static void startFpsTable(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addLocation(FlatBufferBuilder builder, int location) { builder.addOffset(0, location, 0); }
  public static void addCells(FlatBufferBuilder builder, int cells) { builder.addOffset(1, cells, 0); }
  public static void addWifis(FlatBufferBuilder builder, int wifis) { builder.addOffset(2, wifis, 0); }
  public static int endFpsTable(FlatBufferBuilder builder) { return builder.endTable(); }
}
