package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** quality: ss_rsrq/ss_sinr/asu 各 8 位 */
public final class NrCell extends Table {
  public NrCell __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public int mcc() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int mnc() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int tac() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int pci() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * nci is slot 4 at offset 12 and is a long: the NR cell identity is 36 bits, wider than an int.
   */
  public long nci() { int o = __offset(12); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public int signal() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  /**
   * Holds three 8-bit values (ss_rsrq, ss_sinr, asu), using 24 of the 32 bits. The reader returns
   * the packed int unsplit.
   */
  public int quality() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int nrarfcn() { int o = __offset(18); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * nci is added first although it is slot 4. As the only 8-byte field it goes in before the ints,
   * so it stays aligned with less padding.
   */
  public static int create(FlatBufferBuilder builder, int mcc, int mnc, int tac, int pci, long nci, int signal, int quality, int nrarfcn) {
    builder.startTable(8);
    addNci(builder, nci);
    addMcc(builder, mcc);
    addMnc(builder, mnc);
    addTac(builder, tac);
    addPci(builder, pci);
    addSignal(builder, signal);
    addQuality(builder, quality);
    addNrarfcn(builder, nrarfcn);
    return builder.endTable();
  }

  public static void startNrCell(FlatBufferBuilder builder) { builder.startTable(8); }
  public static void addMcc(FlatBufferBuilder builder, int mcc) { builder.addInt(0, mcc, 0); }
  public static void addMnc(FlatBufferBuilder builder, int mnc) { builder.addInt(1, mnc, 0); }
  public static void addTac(FlatBufferBuilder builder, int tac) { builder.addInt(2, tac, 0); }
  public static void addPci(FlatBufferBuilder builder, int pci) { builder.addInt(3, pci, 0); }
  public static void addNci(FlatBufferBuilder builder, long nci) { builder.addLong(4, nci, 0L); }
  public static void addSignal(FlatBufferBuilder builder, int signal) { builder.addInt(5, signal, 0); }
  public static void addQuality(FlatBufferBuilder builder, int quality) { builder.addInt(6, quality, 0); }
  public static void addNrarfcn(FlatBufferBuilder builder, int nrarfcn) { builder.addInt(7, nrarfcn, 0); }
  public static int endNrCell(FlatBufferBuilder builder) { return builder.endTable(); }
}
