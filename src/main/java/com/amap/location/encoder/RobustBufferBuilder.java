/*
 * Extends FlatBufferBuilder so createString does not throw to its caller. On any Throwable it logs
 * the input text, or "null", and writes an empty string instead.
 */
package com.amap.location.encoder;

import com.amap.location.support.log.ALLog;
import com.google.flatbuffers.FlatBufferBuilder;

import java.nio.ByteBuffer;

public class RobustBufferBuilder extends FlatBufferBuilder {

    RobustBufferBuilder(ByteBuffer byteBuffer) {
        super(byteBuffer);
    }

    @Override
    public int createString(CharSequence s) {
        try {
            return super.createString(s);
        } catch (Throwable ignore) {
            ALLog.e("RobustFlatBufferBuilder", s == null ? "null" : s.toString(), ignore);
        }
        return super.createString("");
    }
}
