package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** 一个轨迹点: 定位和卫星 */
public final class TrackTable extends Table {
  /**
   * Sets the caller's buffer to little-endian and reads the root offset at its position. The
   * buffer must start at a TrackTable root.
   */
  public static TrackTable getRootAsTrackTable(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); return new TrackTable().__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public TrackTable __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public LocationTable location() { int o = __offset(4); return o != 0 ? new LocationTable().__assign(__indirect(o + bb_pos), bb) : null; }
  public SatelliteEntry satellites(int j) { int o = __offset(6); return o != 0 ? new SatelliteEntry().__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int satellitesLength() { int o = __offset(6); return o != 0 ? __vector_len(o) : 0; }
  public byte calcType() { int o = __offset(8); return o != 0 ? bb.get(o + bb_pos) : 0; }

  /**
   * location and satellites must be finished before startTable. Passing 0 for either leaves it
   * out, and location() then returns null.
   */
  public static int create(FlatBufferBuilder builder, int location, int satellites, byte calcType) {
    builder.startTable(3);
    addLocation(builder, location);
    addSatellites(builder, satellites);
    addCalcType(builder, calcType);
    return builder.endTable();
  }

  public static void startTrackTable(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addLocation(FlatBufferBuilder builder, int location) { builder.addOffset(0, location, 0); }
  public static void addSatellites(FlatBufferBuilder builder, int satellites) { builder.addOffset(1, satellites, 0); }
  public static void addCalcType(FlatBufferBuilder builder, byte calcType) { builder.addByte(2, calcType, 0); }
  /**
   * Adds from the last offset down because the builder grows backwards, so satellites(0) returns
   * data[0].
   */
  public static int createSatellitesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int endTrackTable(FlatBufferBuilder builder) { return builder.endTable(); }
}
