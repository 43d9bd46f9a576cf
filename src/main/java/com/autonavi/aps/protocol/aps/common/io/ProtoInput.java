package com.autonavi.aps.protocol.aps.common.io;

import com.autonavi.aps.protocol.aps.common.codec.ProtoReader;

public class ProtoInput extends ProtoReader {

    protected ProtoInput(byte[] buffer, int offset, int length) {
        super(buffer, offset, length);
    }

    public static ProtoInput newInstance(byte[] buffer, int offset, int length) {
        return new ProtoInput(buffer, offset, length);
    }
}
