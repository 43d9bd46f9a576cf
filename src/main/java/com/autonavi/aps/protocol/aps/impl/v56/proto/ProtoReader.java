package com.autonavi.aps.protocol.aps.impl.v56.proto;

public class ProtoReader extends com.autonavi.aps.protocol.aps.common.codec.ProtoReader {

    protected ProtoReader(byte[] buffer, int offset, int length) {
        super(buffer, offset, length);
    }
}
