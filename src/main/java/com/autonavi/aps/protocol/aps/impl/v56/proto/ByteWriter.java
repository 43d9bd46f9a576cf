package com.autonavi.aps.protocol.aps.impl.v56.proto;

public class ByteWriter extends ProtoWriter {
}
