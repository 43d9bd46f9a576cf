package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class GsmCell extends Table {
  public GsmCell __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  /**
   * Slot n is found at vtable offset 4 + 2n; for example psc is slot 8 at 20. The add method and
   * the reader must use the same slot.
   */
  public int mcc() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int mnc() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int lac() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int cid() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int signal() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int arfcn() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int bsic() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int asu() { int o = __offset(18); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int psc() { int o = __offset(20); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int timingAdvance() { int o = __offset(22); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * Writes only lac, cid, signal and psc. mcc, mnc, arfcn, bsic, asu and timingAdvance stay unset
   * and read as 0. The vtable still has 10 slots, so readers work the same on both kinds.
   */
  public static int createLegacy(FlatBufferBuilder builder, int lac, int cid, int signal, int psc) {
    builder.startTable(10);
    addLac(builder, lac);
    addCid(builder, cid);
    addSignal(builder, signal);
    addPsc(builder, psc);
    return builder.endTable();
  }

  /**
   * All fields are 4-byte ints, so add order does not change padding here. Any argument of 0 is
   * not stored.
   */
  public static int create(FlatBufferBuilder builder, int mcc, int mnc, int lac, int cid, int signal, int arfcn, int bsic, int asu, int psc, int timingAdvance) {
    builder.startTable(10);
    addMcc(builder, mcc);
    addMnc(builder, mnc);
    addLac(builder, lac);
    addCid(builder, cid);
    addSignal(builder, signal);
    addArfcn(builder, arfcn);
    addBsic(builder, bsic);
    addAsu(builder, asu);
    addPsc(builder, psc);
    addTimingAdvance(builder, timingAdvance);
    return builder.endTable();
  }

  public static void startGsmCell(FlatBufferBuilder builder) { builder.startTable(10); }
  public static void addMcc(FlatBufferBuilder builder, int mcc) { builder.addInt(0, mcc, 0); }
  public static void addMnc(FlatBufferBuilder builder, int mnc) { builder.addInt(1, mnc, 0); }
  public static void addLac(FlatBufferBuilder builder, int lac) { builder.addInt(2, lac, 0); }
  public static void addCid(FlatBufferBuilder builder, int cid) { builder.addInt(3, cid, 0); }
  public static void addSignal(FlatBufferBuilder builder, int signal) { builder.addInt(4, signal, 0); }
  public static void addArfcn(FlatBufferBuilder builder, int arfcn) { builder.addInt(5, arfcn, 0); }
  public static void addBsic(FlatBufferBuilder builder, int bsic) { builder.addInt(6, bsic, 0); }
  public static void addAsu(FlatBufferBuilder builder, int asu) { builder.addInt(7, asu, 0); }
  public static void addPsc(FlatBufferBuilder builder, int psc) { builder.addInt(8, psc, 0); }
  public static void addTimingAdvance(FlatBufferBuilder builder, int timingAdvance) { builder.addInt(9, timingAdvance, 0); }
  public static int endGsmCell(FlatBufferBuilder builder) { return builder.endTable(); }
}
