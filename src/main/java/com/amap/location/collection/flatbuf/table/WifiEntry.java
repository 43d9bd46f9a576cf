package com.amap.location.collection.flatbuf.table;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/** 一个热点: 是否连接, mac, rssi, ssid, 新鲜度(秒, 负为未变), 频率 */
public final class WifiEntry extends Table {
  /**
   * Field slots: connected 0, mac 1, rssi 2, ssid 3, freshness 4, frequency 5.
   */
  public WifiEntry __assign(int _i, ByteBuffer _bb) { __reset(_i, _bb); return this; }
  /**
   * The flag is stored as one byte, and any non-zero byte reads as true.
   */
  public boolean connected() { int o = __offset(4); return o != 0 ? 0!=bb.get(o + bb_pos) : false; }
  public long mac() { int o = __offset(6); return o != 0 ? bb.getLong(o + bb_pos) : 0L; }
  public short rssi() { int o = __offset(8); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  /**
   * Returns null when no ssid was written.
   */
  public String ssid() { int o = __offset(10); return o != 0 ? __string(o + bb_pos) : null; }
  public short freshness() { int o = __offset(12); return o != 0 ? bb.getShort(o + bb_pos) : 0; }
  public short frequency() { int o = __offset(14); return o != 0 ? bb.getShort(o + bb_pos) : 0; }

  /**
   * Fields are added largest first (the 8-byte mac, then the 4-byte ssid offset, then the shorts,
   * then the 1-byte flag) to keep alignment padding small. ssid must be a string offset made
   * earlier on the same builder.
   */
  public static int create(FlatBufferBuilder builder, boolean connected, long mac, short rssi, int ssid, short freshness, short frequency) {
    builder.startTable(6);
    addMac(builder, mac);
    addSsid(builder, ssid);
    addRssi(builder, rssi);
    addFreshness(builder, freshness);
    addFrequency(builder, frequency);
    addConnected(builder, connected);
    return builder.endTable();
  }

  public static void startWifiEntry(FlatBufferBuilder builder) { builder.startTable(6); }
  public static void addConnected(FlatBufferBuilder builder, boolean connected) { builder.addBoolean(0, connected, false); }
  public static void addMac(FlatBufferBuilder builder, long mac) { builder.addLong(1, mac, 0L); }
  public static void addRssi(FlatBufferBuilder builder, short rssi) { builder.addShort(2, rssi, 0); }
  public static void addSsid(FlatBufferBuilder builder, int ssid) { builder.addOffset(3, ssid, 0); }
  public static void addFreshness(FlatBufferBuilder builder, short freshness) { builder.addShort(4, freshness, 0); }
  public static void addFrequency(FlatBufferBuilder builder, short frequency) { builder.addShort(5, frequency, 0); }
  public static int endWifiEntry(FlatBufferBuilder builder) { return builder.endTable(); }
}
