package com.autonavi.aps.protocol.aps.impl.v56.proto;

import java.io.IOException;

/**
 * v5.6协议的protobuf消息：写出全部字段，按tag逐个读入字段。
 */
public abstract class ProtoMessage {

    public abstract void writeTo(ProtoWriter writer) throws IOException;

    /**
     * @return false表示未识别的字段，跳过
     */
    public abstract boolean readField(int tag, ProtoReader reader) throws IOException;

    public ProtoMessage mergeFrom(ProtoReader reader) throws IOException {
        int tag;
        while ((tag = reader.readTag()) != 0) {
            if (!readField(tag, reader)) {
                reader.skipField(tag);
            }
        }
        return this;
    }

    public ProtoMessage readFrom(ProtoReader reader) throws IOException {
        return mergeFrom(reader);
    }

    protected static int pushLimit(ProtoReader reader) {
        return reader.pushLimit(reader.readRawVarint32());
    }

    protected static void popLimit(ProtoReader reader, int oldLimit) {
        reader.popLimit(oldLimit);
    }
}
