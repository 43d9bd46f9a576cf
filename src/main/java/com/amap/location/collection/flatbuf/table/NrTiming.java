package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class NrTiming extends Table {
  public NrTiming __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public byte type() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public int tac() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Reads 0L when nci was unset or written as 0.
   */
  public long nci() { int o = __offset(8); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public short age() { int o = __offset(10); return o != 0 ? bb.getShort(o + bb_pos) : 0; }

  /**
   * This is the type 3 payload of CellEntry. nci goes first, then tac, age and type in falling
   * size; the slots stay 0 to 3 whatever the add order.
   */
  public static int create(FlatBufferBuilder builder, byte type, int tac, long nci, short age) {
    builder.startTable(4);
    addNci(builder, nci);
    addTac(builder, tac);
    addAge(builder, age);
    addType(builder, type);
    return builder.endTable();
  }

  public static void startNrTiming(FlatBufferBuilder builder) { builder.startTable(4); }
  public static void addType(FlatBufferBuilder builder, byte type) { builder.addByte(0, type, 0); }
  public static void addTac(FlatBufferBuilder builder, int tac) { builder.addInt(1, tac, 0); }
  public static void addNci(FlatBufferBuilder builder, long nci) { builder.addLong(2, nci, 0L); }
  public static void addAge(FlatBufferBuilder builder, short age) { builder.addShort(3, age, 0); }
  public static int endNrTiming(FlatBufferBuilder builder) { return builder.endTable(); }
}
