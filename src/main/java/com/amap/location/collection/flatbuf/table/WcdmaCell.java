package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * FlatBuffers table with eight int slots; slot n sits at vtable offset 4 + 2n, so slot 7 (asu) is
 * at 18. A missing field reads as 0. Since every writer also passes 0 as the default, a 0 value is
 * not stored at all and still reads back as 0.
 */
public final class WcdmaCell extends Table {
  public WcdmaCell __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public int mcc() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int mnc() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int lac() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int cid() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int psc() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int signal() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int uarfcn() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int asu() { int o = __offset(18); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * All fields are 4-byte ints, so the order they are added in does not affect padding. Any
   * strings or vectors must be finished before this call, because no other object may be open
   * while a table is being built.
   */
  public static int create(FlatBufferBuilder builder, int mcc, int mnc, int lac, int cid, int psc, int signal, int uarfcn, int asu) {
    builder.startTable(8);
    addMcc(builder, mcc);
    addMnc(builder, mnc);
    addLac(builder, lac);
    addCid(builder, cid);
    addPsc(builder, psc);
    addSignal(builder, signal);
    addUarfcn(builder, uarfcn);
    addAsu(builder, asu);
    return builder.endTable();
  }

  /**
   * The 8 here must match the slot count; adding a slot index of 8 or more would fall outside the
   * vtable.
   */
  public static void startWcdmaCell(FlatBufferBuilder builder) { builder.startTable(8); }
  public static void addMcc(FlatBufferBuilder builder, int mcc) { builder.addInt(0, mcc, 0); }
  public static void addMnc(FlatBufferBuilder builder, int mnc) { builder.addInt(1, mnc, 0); }
  public static void addLac(FlatBufferBuilder builder, int lac) { builder.addInt(2, lac, 0); }
  public static void addCid(FlatBufferBuilder builder, int cid) { builder.addInt(3, cid, 0); }
  public static void addPsc(FlatBufferBuilder builder, int psc) { builder.addInt(4, psc, 0); }
  public static void addSignal(FlatBufferBuilder builder, int signal) { builder.addInt(5, signal, 0); }
  public static void addUarfcn(FlatBufferBuilder builder, int uarfcn) { builder.addInt(6, uarfcn, 0); }
  public static void addAsu(FlatBufferBuilder builder, int asu) { builder.addInt(7, asu, 0); }
  public static int endWcdmaCell(FlatBufferBuilder builder) { return builder.endTable(); }
}
