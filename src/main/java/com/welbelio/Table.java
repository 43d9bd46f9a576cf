package com.welbelio;

/**
 * A FlatBuffers table under its older package, over flatbuffers-java.
 */
public class Table extends com.google.flatbuffers.Table {
}
