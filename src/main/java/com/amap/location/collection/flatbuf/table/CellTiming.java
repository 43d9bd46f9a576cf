package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class CellTiming extends Table {
  public CellTiming __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  /**
   * type is a signed byte, so values above 127 read back negative.
   */
  public byte type() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public int lac() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int ci() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public short age() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }

  /**
   * lac and ci go in before age and type, so larger fields come first and padding stays small.
   * Arguments of 0 are not stored, and their readers return 0.
   */
  public static int create(FlatBufferBuilder builder, byte type, int lac, int ci, short age) {
    builder.startTable(4);
    addLac(builder, lac);
    addCi(builder, ci);
    addAge(builder, age);
    addType(builder, type);
    return builder.endTable();
  }

  public static void startCellTiming(FlatBufferBuilder builder) { builder.startTable(4); }
  public static void addType(FlatBufferBuilder builder, byte type) { builder.addByte(0, type, 0); }
  public static void addLac(FlatBufferBuilder builder, int lac) { builder.addInt(1, lac, 0); }
  public static void addCi(FlatBufferBuilder builder, int ci) { builder.addInt(2, ci, 0); }
  public static void addAge(FlatBufferBuilder builder, short age) { builder.addShort(3, age, 0); }
  public static int endCellTiming(FlatBufferBuilder builder) { return builder.endTable(); }
}
