/*
 * Encodes two FlatBuffers payloads with one builder. One is a THeader built from HeaderConfig
 * device and product values; the other is an UploadTable holding a signature, optional extra bytes
 * and typed data items. Each method resets the builder before encoding and returns the finished
 * bytes, or null on invalid input or failure.
 */
package com.amap.location.encoder;

import com.amap.location.collection.common.UploadItem;
import com.amap.location.collection.flatbuf.table.AttrEntry;
import com.amap.location.collection.flatbuf.table.UploadTable;
import com.amap.location.support.bean.wifi.AmapWifi;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.header.THeader;
import com.amap.location.support.log.ALLog;

import java.util.List;

public class UploadBufferBuilder extends FbBuilderBase {

    public UploadBufferBuilder() {
        super(5120);
    }

    /**
     * Only diu and imsi pass through this. The other header strings rely on RobustBufferBuilder's
     * empty-string fallback.
     */
    private String nonNull(String s) {
        return s == null ? "" : s;
    }

    public byte[] buildHeader() {
        super.reset();
        try {
            int pn = builder.createString(HeaderConfig.getPackageName());
            int pv = builder.createString(HeaderConfig.getProductVersion());
            int at = builder.createString(HeaderConfig.getAdiu());
            int tid = builder.createString(HeaderConfig.getTid());
            int diu = builder.createString(nonNull(HeaderConfig.getDiu()));
            int imsi = builder.createString(nonNull(HeaderConfig.getImsi()));
            // The device MAC string is stored as a long through AmapWifi.macToLong, not as text.
            long mstr = AmapWifi.macToLong(HeaderConfig.getDeviceMacString());
            int mf = builder.createString(HeaderConfig.getManufacturer());
            int dm = builder.createString(HeaderConfig.getDeviceMode());
            int ls = builder.createString(HeaderConfig.getLicense());
            int mk = builder.createString(HeaderConfig.getMapkey());

            int header = THeader.createTHeader(builder, HeaderConfig.getProductId(), pn, pv, (byte) HeaderConfig.getSystemVersionInt(),
                    at, tid, diu, imsi, mstr, mf, dm, ls, mk);
            builder.finish(header);
            return builder.sizedByteArray();
        } catch (Exception e) {
            ALLog.e("UploadBufferBuilder", e);
        }
        return null;
    }

    /**
     * Returns null without touching the builder when items is null or empty, or when sign is null.
     * Otherwise each item becomes an AttrEntry made of its type and its raw data vector.
     */
    public byte[] build(byte[] sign, byte[] extra, List<? extends UploadItem> items) {
        if (items == null) {
            return null;
        }
        try {
            int n = items.size();
            if (n <= 0 || sign == null) {
                return null;
            }
            reset();
            int rsign = UploadTable.createSignVector(builder, sign);
            int[] itemOffsets = new int[n];
            for (int i = 0; i < n; i++) {
                UploadItem item = items.get(i);
                int o = AttrEntry.createDataVector(builder, item.getData());
                // getType() is narrowed to a byte.
                itemOffsets[i] = AttrEntry.create(builder, (byte) item.getType(), o);
            }
            int ritem = UploadTable.createItemsVector(builder, itemOffsets);
            // When extra is null, no extra vector is created and 0 is passed to UploadTable.create
            // in its place.
            int rextra = 0;
            if (extra != null) {
                rextra = UploadTable.createExtraVector(builder, extra);
            }
            int root = UploadTable.create(builder, rsign, rextra, ritem);
            builder.finish(root);
            return builder.sizedByteArray();
        } catch (Throwable ignore) {
            ALLog.e("UploadBufferBuilder", ignore);
        }
        return null;
    }

}
