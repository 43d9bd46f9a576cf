package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class CdmaInfo extends Table {
  public CdmaInfo __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public byte type() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  public int sid() { int o = __offset(6); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int nid() { int o = __offset(8); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public int bid() { int o = __offset(10); return o != 0 ? bb.getInt(o + bb_pos) : 0; }
  public short age() { int o = __offset(12); return o != 0 ? bb.getShort(o + bb_pos) : 0; }

  /**
   * The ints go in first, then the short, then the byte, so the builder pads less. The add order
   * changes only the layout, not what the readers return.
   */
  public static int create(FlatBufferBuilder builder, byte type, int sid, int nid, int bid, short age) {
    builder.startTable(5);
    addSid(builder, sid);
    addNid(builder, nid);
    addBid(builder, bid);
    addAge(builder, age);
    addType(builder, type);
    return builder.endTable();
  }

  public static void startCdmaInfo(FlatBufferBuilder builder) { builder.startTable(5); }
  /**
   * type is slot 0 but is added last. Slot numbers, not add order, decide which reader sees a
   * value.
   */
  public static void addType(FlatBufferBuilder builder, byte type) { builder.addByte(0, type, 0); }
  public static void addSid(FlatBufferBuilder builder, int sid) { builder.addInt(1, sid, 0); }
  public static void addNid(FlatBufferBuilder builder, int nid) { builder.addInt(2, nid, 0); }
  public static void addBid(FlatBufferBuilder builder, int bid) { builder.addInt(3, bid, 0); }
  public static void addAge(FlatBufferBuilder builder, short age) { builder.addShort(4, age, 0); }
  public static int endCdmaInfo(FlatBufferBuilder builder) { return builder.endTable(); }
}
