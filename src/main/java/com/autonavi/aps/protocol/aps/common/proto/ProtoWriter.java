package com.autonavi.aps.protocol.aps.common.proto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 以protobuf格式写出字段。
 */
public class ProtoWriter {
    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    public void writeInt32(int field, int value) {
        writeTag(field, 0);
        writeRawVarint64(value);
    }

    public void writeInt64(int field, long value) {
        writeTag(field, 0);
        writeRawVarint64(value);
    }

    public void writeSInt32(int field, int value) {
        writeTag(field, 0);
        writeRawVarint64(((value << 1) ^ (value >> 31)) & 0xFFFFFFFFL);
    }

    public void writeFixed32(int field, int value) {
        writeTag(field, 5);
        writeLittleEndian(value, 4);
    }

    public void writeDouble(int field, double value) {
        writeTag(field, 1);
        writeLittleEndian(Double.doubleToLongBits(value), 8);
    }

    public void writeBool(int field, boolean value) {
        writeTag(field, 0);
        out.write(value ? 1 : 0);
    }

    public void writeString(int field, String value) {
        writeBytes(field, value.getBytes(StandardCharsets.UTF_8));
    }

    public void writeBytes(int field, byte[] value) {
        writeTag(field, 2);
        writeRawVarint64(value.length);
        out.write(value, 0, value.length);
    }

    public void writeMessage(int field, ProtoMessage message) throws IOException {
        ProtoWriter nested = new ProtoWriter();
        message.writeTo(nested);
        writeBytes(field, nested.toByteArray());
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }

    private void writeTag(int field, int wireType) {
        writeRawVarint64(field << 3 | wireType);
    }

    private void writeRawVarint64(long value) {
        while ((value & ~0x7FL) != 0) {
            out.write((int) (value & 0x7F) | 0x80);
            value >>>= 7;
        }
        out.write((int) value);
    }

    private void writeLittleEndian(long value, int size) {
        for (int i = 0; i < size; i++) {
            out.write((int) (value >>> (8 * i)) & 0xFF);
        }
    }
}
