package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** 一个基站; type 1 gsm, 2 cdma, 3 lte, 4 wcdma, 5 nr, info 为该制式的表 */
public final class CellTable extends Table {
  public CellTable __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public byte main() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public byte newApi() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public short age() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public byte type() { int o = __offset(10); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * obj must match type() as listed in the class comment. A mismatched class reads the wrong
   * fields without any error. Returns null when info is unset.
   */
  public <T extends Table> T info(T obj) { int o = __offset(12); return o != 0 ? (T) __union(obj, o + bb_pos) : null; }

  /**
   * info must be a table that was ended before this call. It goes in first as the only 4-byte
   * offset, then the short, then the three bytes.
   */
  public static int create(FlatBufferBuilder builder, byte main, byte newApi, short age, byte type, int info) {
    builder.startTable(5);
    addInfo(builder, info);
    addAge(builder, age);
    addMain(builder, main);
    addNewApi(builder, newApi);
    addType(builder, type);
    return builder.endTable();
  }

  public static void startCellTable(FlatBufferBuilder builder) { builder.startTable(5); }
  public static void addMain(FlatBufferBuilder builder, byte main) { builder.addByte(0, main, 0); }
  public static void addNewApi(FlatBufferBuilder builder, byte newApi) { builder.addByte(1, newApi, 0); }
  public static void addAge(FlatBufferBuilder builder, short age) { builder.addShort(2, age, 0); }
  public static void addType(FlatBufferBuilder builder, byte type) { builder.addByte(3, type, 0); }
  public static void addInfo(FlatBufferBuilder builder, int info) { builder.addOffset(4, info, 0); }
  public static int endCellTable(FlatBufferBuilder builder) { return builder.endTable(); }
}
