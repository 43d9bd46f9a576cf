package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class WifiList extends Table {
  public WifiList __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  /**
   * j must lie in 0..wifisLength()-1; it is not checked here. Each element is a 4-byte offset that
   * __indirect follows. Every call allocates a new WifiEntry.
   */
  public WifiEntry wifis(int j) { int o = __offset(4); return o != 0 ? new WifiEntry().__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int wifisLength() { int o = __offset(4); return o != 0 ? __vector_len(o) : 0; }

  public static int create(FlatBufferBuilder builder, int wifis) {
    builder.startTable(1);
    addWifis(builder, wifis);
    return builder.endTable();
  }

  public static void startWifiList(FlatBufferBuilder builder) { builder.startTable(1); }
  public static void addWifis(FlatBufferBuilder builder, int wifis) { builder.addOffset(0, wifis, 0); }
  /**
   * The builder writes back to front, so adding elements from last to first leaves data[0] first.
   * Every entry must be a finished WifiEntry offset, and the vector must be built before
   * startWifiList.
   */
  public static int createWifisVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int endWifiList(FlatBufferBuilder builder) { return builder.endTable(); }
}
