package com.welbelio;

import java.nio.ByteBuffer;

/**
 * The FlatBuffers builder under its older names (startObject/endObject/init(ByteBuffer)), over flatbuffers-java.
 */
public class FlatBufferBuilder extends com.google.flatbuffers.FlatBufferBuilder {

    public FlatBufferBuilder() {
        super();
    }

    public FlatBufferBuilder(int initialSize) {
        super(initialSize);
    }

    public FlatBufferBuilder(ByteBuffer existingBuffer) {
        super(existingBuffer);
    }

    public FlatBufferBuilder init(ByteBuffer existingBuffer) {
        init(existingBuffer, new HeapByteBufferFactory());
        return this;
    }

    public void startObject(int numFields) {
        startTable(numFields);
    }

    public int endObject() {
        return endTable();
    }
}
