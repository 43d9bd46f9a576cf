package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** 一个历史基站; type 1 CellTiming, 2 CdmaInfo, 3 NrTiming */
public final class CellEntry extends Table {
  public CellEntry __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public byte type() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * Reassigns obj to the union table. Pick the class from type(): 1 CellTiming, 2 CdmaInfo, 3
   * NrTiming. Returns null when info was not written.
   */
  public <T extends Table> T info(T obj) { int o = __offset(6); return o != 0 ? (T) __union(obj, o + bb_pos) : null; }

  public static int create(FlatBufferBuilder builder, byte type, int info) {
    builder.startTable(2);
    addInfo(builder, info);
    addType(builder, type);
    return builder.endTable();
  }

  public static void startCellEntry(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addType(FlatBufferBuilder builder, byte type) { builder.addByte(0, type, 0); }
  public static void addInfo(FlatBufferBuilder builder, int info) { builder.addOffset(1, info, 0); }
  public static int endCellEntry(FlatBufferBuilder builder) { return builder.endTable(); }
}
