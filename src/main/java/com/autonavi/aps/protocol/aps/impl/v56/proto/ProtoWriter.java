package com.autonavi.aps.protocol.aps.impl.v56.proto;

import java.io.IOException;

public class ProtoWriter extends com.autonavi.aps.protocol.aps.common.proto.ProtoWriter {

    public void writeMessage(int field, ProtoMessage message) throws IOException {
        ProtoWriter nested = new ProtoWriter();
        message.writeTo(nested);
        writeBytes(field, nested.toByteArray());
    }
}
