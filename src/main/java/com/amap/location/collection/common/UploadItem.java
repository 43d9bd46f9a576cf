package com.amap.location.collection.common;

import com.amap.location.encoder.UploadBufferBuilder;

import java.util.Collections;
import java.util.List;

/**
 * 一条待上传的记录: 类型, 编码后的记录(getBytes)和压缩加密后的数据(getData)。
 * 几条一起上传时, 由 UploadManager 合成一个 UploadItem, toBytes 是随网络定位请求发出的 UploadTable
 */
public class UploadItem {
    public static final int TYPE_FPS = 1;
    public static final int TYPE_TRACK = 2;

    private final int type;
    private final byte[] bytes;
    private byte[] data;
    private List<UploadItem> items;

    public UploadItem(int type, byte[] bytes) {
        this.type = type;
        this.bytes = bytes;
    }

    public UploadItem(List<UploadItem> items) {
        this(0, null);
        this.items = items;
    }

    public int getType() {
        return type;
    }

    public byte[] getBytes() {
        return bytes;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /** 合成时所含的条目, 单条时为它自己 */
    public List<UploadItem> getItems() {
        return items != null ? items : Collections.singletonList(this);
    }

    public byte[] toBytes() {
        UploadBufferBuilder builder = new UploadBufferBuilder();
        byte[] header = builder.buildHeader();
        return builder.build(header, null, getItems());
    }
}
