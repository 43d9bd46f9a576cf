package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/** 一次上传: sign 为 THeader, 条目 */
public final class UploadTable extends Table {
  /**
   * Sets the passed buffer to little-endian as a side effect.
   */
  public static UploadTable getRootAsUploadTable(ByteBuffer _bb) { _bb.order(ByteOrder.LITTLE_ENDIAN); return new UploadTable().__assign(_bb.getInt(_bb.position()) + _bb.position(), _bb); }
  public UploadTable __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  /**
   * Copies the sign vector into a new array on each call and returns null when sign is absent.
   * extraArray works the same way.
   */
  public byte[] signArray() { int o = __offset(4); if (o == 0) return null; byte[] a = new byte[__vector_len(o)]; int s = __vector(o); for (int j = 0; j < a.length; j++) a[j] = bb.get(s + j); return a; }
  public byte[] extraArray() { int o = __offset(6); if (o == 0) return null; byte[] a = new byte[__vector_len(o)]; int s = __vector(o); for (int j = 0; j < a.length; j++) a[j] = bb.get(s + j); return a; }
  public AttrEntry items(int j) { int o = __offset(8); return o != 0 ? new AttrEntry().__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int itemsLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }

  /**
   * sign, extra and items are offsets made before this call, since the builder throws on a vector
   * started inside a table. Passing 0 leaves a field out.
   */
  public static int create(FlatBufferBuilder builder, int sign, int extra, int items) {
    builder.startTable(3);
    addSign(builder, sign);
    addExtra(builder, extra);
    addItems(builder, items);
    return builder.endTable();
  }

  public static void startUploadTable(FlatBufferBuilder builder) { builder.startTable(3); }
  public static void addSign(FlatBufferBuilder builder, int sign) { builder.addOffset(0, sign, 0); }
  public static void addExtra(FlatBufferBuilder builder, int extra) { builder.addOffset(1, extra, 0); }
  public static void addItems(FlatBufferBuilder builder, int items) { builder.addOffset(2, items, 0); }
  public static int createSignVector(FlatBufferBuilder builder, byte[] data) { return builder.createByteVector(data); }
  public static int createExtraVector(FlatBufferBuilder builder, byte[] data) { return builder.createByteVector(data); }
  /**
   * Entries are added last to first, so after the back-to-front build items(0) is data[0].
   */
  public static int createItemsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int endUploadTable(FlatBufferBuilder builder) { return builder.endTable(); }
}
