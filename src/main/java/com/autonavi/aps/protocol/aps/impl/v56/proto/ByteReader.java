package com.autonavi.aps.protocol.aps.impl.v56.proto;

public class ByteReader extends ProtoReader {

    private ByteReader(byte[] buffer, int offset, int length) {
        super(buffer, offset, length);
    }

    public static ByteReader wrap(byte[] buffer, int offset, int length) {
        return new ByteReader(buffer, offset, length);
    }
}
