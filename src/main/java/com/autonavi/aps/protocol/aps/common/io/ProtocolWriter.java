package com.autonavi.aps.protocol.aps.common.io;

import com.autonavi.aps.protocol.aps.common.proto.ProtoWriter;

public class ProtocolWriter extends ProtoWriter {
}
