package com.autonavi.aps.protocol.aps.impl.v56.proto;

public class CodedInput extends ProtoReader {

    private CodedInput(byte[] buffer, int offset, int length) {
        super(buffer, offset, length);
    }

    public static CodedInput newInstance(byte[] buffer, int offset, int length) {
        return new CodedInput(buffer, offset, length);
    }
}
