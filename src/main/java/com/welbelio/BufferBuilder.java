package com.welbelio;

/**
 * The builder the GNSS reports are written with.
 */
public class BufferBuilder extends FlatBufferBuilder {
}
