package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class FpsVectors extends Table {
  public FpsVectors __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  public String label() { int o = __offset(4); return o != 0 ? __string(o + bb_pos) : null; }
  public byte status() { int o = __offset(6); return o != 0 ? bb.get(o + bb_pos) : 0; }
  /**
   * j is not checked against cellsLength(), so keep it below that. Each call makes a new
   * CellTable.
   */
  public CellTable cells(int j) { int o = __offset(8); return o != 0 ? new CellTable().__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int cellsLength() { int o = __offset(8); return o != 0 ? __vector_len(o) : 0; }
  public CellEntry cellTimes(int j) { int o = __offset(10); return o != 0 ? new CellEntry().__assign(__indirect(__vector(o) + j * 4), bb) : null; }
  public int cellTimesLength() { int o = __offset(10); return o != 0 ? __vector_len(o) : 0; }

  /**
   * label, cells and cellTimes are offsets made earlier. Pass 0 to leave one out; its reader then
   * returns null, or length 0 for a vector.
   */
  public static int create(FlatBufferBuilder builder, int label, byte status, int cells, int cellTimes) {
    builder.startTable(4);
    addLabel(builder, label);
    addCells(builder, cells);
    addCellTimes(builder, cellTimes);
    addStatus(builder, status);
    return builder.endTable();
  }

  public static void startFpsVectors(FlatBufferBuilder builder) { builder.startTable(4); }
  public static void addLabel(FlatBufferBuilder builder, int label) { builder.addOffset(0, label, 0); }
  public static void addStatus(FlatBufferBuilder builder, byte status) { builder.addByte(1, status, 0); }
  public static void addCells(FlatBufferBuilder builder, int cells) { builder.addOffset(2, cells, 0); }
  public static void addCellTimes(FlatBufferBuilder builder, int cellTimes) { builder.addOffset(3, cellTimes, 0); }
  /**
   * The builder writes back to front, so offsets are added from the last index down and cells(0)
   * reads data[0]. An empty array gives an empty vector.
   */
  public static int createCellsVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int createCellTimesVector(FlatBufferBuilder builder, int[] data) { builder.startVector(4, data.length, 4); for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]); return builder.endVector(); }
  public static int endFpsVectors(FlatBufferBuilder builder) { return builder.endTable(); }
}
