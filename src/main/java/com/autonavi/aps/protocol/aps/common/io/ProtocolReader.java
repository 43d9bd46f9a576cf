package com.autonavi.aps.protocol.aps.common.io;

public class ProtocolReader extends ProtoInput {

    private ProtocolReader(byte[] buffer, int offset, int length) {
        super(buffer, offset, length);
    }

    public static ProtocolReader wrap(byte[] buffer, int offset, int length) {
        return new ProtocolReader(buffer, offset, length);
    }
}
