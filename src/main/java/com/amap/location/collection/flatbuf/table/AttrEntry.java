package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** 一条上传: type 与加密后的记录 */
public final class AttrEntry extends Table {
  public AttrEntry __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public byte type() { int o = __offset(4); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * Copies the vector byte by byte into a new array on each call. Returns null when data was never
   * written, and an empty array for an empty vector.
   */
  public byte[] dataArray() { int o = __offset(6); if (o == 0) return null; byte[] a = new byte[__vector_len(o)]; int s = __vector(o); for (int j = 0; j < a.length; j++) a[j] = bb.get(s + j); return a; }

  /**
   * Make data with createDataVector before this call. The builder throws if a vector is started
   * inside an open table.
   */
  public static int create(FlatBufferBuilder builder, byte type, int data) {
    builder.startTable(2);
    addData(builder, data);
    addType(builder, type);
    return builder.endTable();
  }

  public static void startAttrEntry(FlatBufferBuilder builder) { builder.startTable(2); }
  public static void addType(FlatBufferBuilder builder, byte type) { builder.addByte(0, type, 0); }
  public static void addData(FlatBufferBuilder builder, int data) { builder.addOffset(1, data, 0); }
  public static int createDataVector(FlatBufferBuilder builder, byte[] data) { return builder.createByteVector(data); }
  public static int endAttrEntry(FlatBufferBuilder builder) { return builder.endTable(); }
}
