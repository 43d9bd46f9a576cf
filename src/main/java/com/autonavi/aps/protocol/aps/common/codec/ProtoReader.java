package com.autonavi.aps.protocol.aps.common.codec;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * 读取protobuf格式的数据(varint、定长、长度前缀字段)。
 * 数据不完整时抛出IllegalStateException。
 */
public class ProtoReader {
    private final byte[] buffer;
    private int position;
    private int limit;

    protected ProtoReader(byte[] buffer, int offset, int length) {
        this.buffer = buffer;
        this.position = offset;
        this.limit = offset + length;
    }

    /**
     * @return 下一个字段的tag，数据或当前消息结束时为0
     */
    public int readTag() {
        return position >= limit ? 0 : readRawVarint32();
    }

    public int readInt32() {
        return readRawVarint32();
    }

    public long readInt64() {
        return readRawVarint64();
    }

    public int readSInt32() {
        int n = readRawVarint32();
        return (n >>> 1) ^ -(n & 1);
    }

    public int readFixed32() {
        return (int) readLittleEndian(4);
    }

    public double readDouble() {
        return Double.longBitsToDouble(readLittleEndian(8));
    }

    public boolean readBool() {
        return readRawVarint64() != 0;
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    public byte[] readBytes() {
        int length = readRawVarint32();
        require(length);
        byte[] bytes = Arrays.copyOfRange(buffer, position, position + length);
        position += length;
        return bytes;
    }

    public void skipField(int tag) {
        switch (tag & 7) {
            case 0:
                readRawVarint64();
                break;
            case 1:
                require(8);
                position += 8;
                break;
            case 2:
                int length = readRawVarint32();
                require(length);
                position += length;
                break;
            case 5:
                require(4);
                position += 4;
                break;
            default:
                throw new IllegalStateException("unsupported wire type in tag " + tag);
        }
    }

    /**
     * 限制读取范围为接下来的length个字节
     *
     * @return 原来的范围
     */
    public int pushLimit(int length) {
        require(length);
        int oldLimit = limit;
        limit = position + length;
        return oldLimit;
    }

    public void popLimit(int oldLimit) {
        limit = oldLimit;
    }

    public int readRawVarint32() {
        return (int) readRawVarint64();
    }

    public long readRawVarint64() {
        long result = 0;
        for (int shift = 0; shift < 64; shift += 7) {
            require(1);
            byte b = buffer[position++];
            result |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return result;
            }
        }
        throw new IllegalStateException("malformed varint");
    }

    private long readLittleEndian(int size) {
        require(size);
        long value = 0;
        for (int i = 0; i < size; i++) {
            value |= (buffer[position++] & 0xFFL) << (8 * i);
        }
        return value;
    }

    private void require(int count) {
        if (count < 0 || limit - position < count) {
            throw new IllegalStateException("truncated message");
        }
    }
}
