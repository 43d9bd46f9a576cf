package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** quality: rsrp/rsrq/rssnr/asu 各 8 位 */
public final class LteCell extends Table {
  public LteCell __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  /**
   * An unset field reads 0, so a real 0 (for example mnc 0) cannot be told apart from a missing
   * one.
   */
  public int mcc() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int mnc() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int tac() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int ci() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int pci() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int signal() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int earfcn() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Holds four 8-bit values (rsrp, rsrq, rssnr, asu). Four times 8 is 32 bits, the whole int, so
   * no bit is spare. The reader returns the packed int unsplit.
   */
  public int quality() { int o = __offset(18); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int timingAdvance() { int o = __offset(20); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * All nine fields are ints, so add order does not affect padding. Values of 0 are not stored and
   * read back as 0.
   */
  public static int create(FlatBufferBuilder builder, int mcc, int mnc, int tac, int ci, int pci, int signal, int earfcn, int quality, int timingAdvance) {
    builder.startTable(9);
    addMcc(builder, mcc);
    addMnc(builder, mnc);
    addTac(builder, tac);
    addCi(builder, ci);
    addPci(builder, pci);
    addSignal(builder, signal);
    addEarfcn(builder, earfcn);
    addQuality(builder, quality);
    addTimingAdvance(builder, timingAdvance);
    return builder.endTable();
  }

  public static void startLteCell(FlatBufferBuilder builder) { builder.startTable(9); }
  public static void addMcc(FlatBufferBuilder builder, int mcc) { builder.addInt(0, mcc, 0); }
  public static void addMnc(FlatBufferBuilder builder, int mnc) { builder.addInt(1, mnc, 0); }
  public static void addTac(FlatBufferBuilder builder, int tac) { builder.addInt(2, tac, 0); }
  public static void addCi(FlatBufferBuilder builder, int ci) { builder.addInt(3, ci, 0); }
  public static void addPci(FlatBufferBuilder builder, int pci) { builder.addInt(4, pci, 0); }
  public static void addSignal(FlatBufferBuilder builder, int signal) { builder.addInt(5, signal, 0); }
  public static void addEarfcn(FlatBufferBuilder builder, int earfcn) { builder.addInt(6, earfcn, 0); }
  public static void addQuality(FlatBufferBuilder builder, int quality) { builder.addInt(7, quality, 0); }
  public static void addTimingAdvance(FlatBufferBuilder builder, int timingAdvance) { builder.addInt(8, timingAdvance, 0); }
  public static int endLteCell(FlatBufferBuilder builder) { return builder.endTable(); }
}
