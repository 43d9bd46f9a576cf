/*
 * Shares one little-endian heap ByteBuffer and a RobustBufferBuilder with its subclasses. reset
 * re-initialises the builder on that buffer so each encode starts empty while reusing its
 * capacity.
 */
package com.amap.location.encoder;

import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public abstract class FbBuilderBase {
    private ByteBuffer buffer;

    RobustBufferBuilder builder;

    FbBuilderBase(int capacity) {
        buffer = ByteBuffer.allocate(capacity);
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        builder = new RobustBufferBuilder(buffer);
    }

    public FbBuilderBase reset() {
        builder.init(buffer, new FlatBufferBuilder.HeapByteBufferFactory());
        return this;
    }
}
