package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class CdmaCell extends Table {
  public CdmaCell __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  /**
   * Each reader looks up its slot in the vtable: slot n is at 4 + 2n, so sid is slot 0 at 4. A
   * field that was never written reads back as 0.
   */
  public int sid() { int o = __offset(4); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int nid() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int bid() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int latitude() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int longitude() { int o = __offset(12); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int signal() { int o = __offset(14); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int asu() { int o = __offset(16); return o != 0 ? bb.getInt(o + bb_pos) : 0; }

  /**
   * Same table as create, but asu (slot 6) is left unwritten, so asu() reads 0. startTable still
   * takes 7, so both writers share one layout.
   */
  public static int createLegacy(FlatBufferBuilder builder, int sid, int nid, int bid, int latitude, int longitude, int signal) {
    builder.startTable(7);
    addSid(builder, sid);
    addNid(builder, nid);
    addBid(builder, bid);
    addLatitude(builder, latitude);
    addLongitude(builder, longitude);
    addSignal(builder, signal);
    return builder.endTable();
  }

  public static int create(FlatBufferBuilder builder, int sid, int nid, int bid, int latitude, int longitude, int signal, int asu) {
    builder.startTable(7);
    addSid(builder, sid);
    addNid(builder, nid);
    addBid(builder, bid);
    addLatitude(builder, latitude);
    addLongitude(builder, longitude);
    addSignal(builder, signal);
    addAsu(builder, asu);
    return builder.endTable();
  }

  public static void startCdmaCell(FlatBufferBuilder builder) { builder.startTable(7); }
  /**
   * Every add skips a value equal to the default 0. So 0 is never stored and cannot be told apart
   * from an absent field.
   */
  public static void addSid(FlatBufferBuilder builder, int sid) { builder.addInt(0, sid, 0); }
  public static void addNid(FlatBufferBuilder builder, int nid) { builder.addInt(1, nid, 0); }
  public static void addBid(FlatBufferBuilder builder, int bid) { builder.addInt(2, bid, 0); }
  public static void addLatitude(FlatBufferBuilder builder, int latitude) { builder.addInt(3, latitude, 0); }
  public static void addLongitude(FlatBufferBuilder builder, int longitude) { builder.addInt(4, longitude, 0); }
  public static void addSignal(FlatBufferBuilder builder, int signal) { builder.addInt(5, signal, 0); }
  public static void addAsu(FlatBufferBuilder builder, int asu) { builder.addInt(6, asu, 0); }
  public static int endCdmaCell(FlatBufferBuilder builder) { return builder.endTable(); }
}
