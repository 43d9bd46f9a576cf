package com.amap.location.support.header;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

/**
 * 上传数据的头部表: 产品、版本、设备与用户标识
 */
public final class THeader extends Table {
    public static int createTHeader(FlatBufferBuilder builder, byte productId, int packageName, int productVersion,
            byte sdkInt, int adiu, int tid, int diu, int imsi, long mac, int manufacturer, int deviceMode,
            int license, int mapkey) {
        builder.startTable(14);
        builder.addLong(9, mac, 0);
        builder.addOffset(13, mapkey, 0);
        builder.addOffset(12, license, 0);
        builder.addOffset(11, deviceMode, 0);
        builder.addOffset(10, manufacturer, 0);
        builder.addOffset(8, imsi, 0);
        builder.addOffset(7, diu, 0);
        builder.addOffset(6, tid, 0);
        builder.addOffset(5, adiu, 0);
        builder.addOffset(2, productVersion, 0);
        builder.addOffset(1, packageName, 0);
        builder.addByte(4, sdkInt, 0);
        builder.addByte(0, productId, 0);
        return builder.endTable();
    }
}
