package com.autonavi.aps.protocol.aps.common.codec;

import java.io.IOException;

public abstract class ProtoMessage extends com.autonavi.aps.protocol.aps.common.proto.ProtoMessage {

    public ProtoMessage parse(ProtoReader reader) throws IOException {
        return (ProtoMessage) mergeFrom(reader);
    }
}
