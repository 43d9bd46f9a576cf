/*
 * Serializes a record into a 23-slot table made of int fields, a long time, and offsets to double
 * and int vectors, offset vectors, nested objects and other references. Each vector comes from one
 * of the create helpers, and every referenced object must be finished before startMeasurement,
 * since the builder builds one object at a time. After startMeasurement the add calls may run in
 * any order, each writing its own slot. endMeasurement then returns the offset that a parent or
 * the buffer root can use.
 */
package com.amap.location.gnss.schema;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

public final class MeasurementTable extends Table {
  public static int createDmaOutputsVector(FlatBufferBuilder builder, double[] data) {
    // Doubles need eight-byte element size and alignment, so the builder pads before the vector if
    // needed. {1.5, 2.5} is pushed as 2.5 then 1.5 and reads back in array order.
    builder.startVector(8, data.length, 8);
    for (int i = data.length - 1; i >= 0; i--) builder.addDouble(data[i]);
    return builder.endVector();
  }
  public static int createDmaIndicesVector(FlatBufferBuilder builder, int[] data) {
    // Holds plain four-byte int values, not offsets, pushed in reverse to keep array order.
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addInt(data[i]);
    return builder.endVector();
  }
  /**
   * The count must stay above every slot index used by the add methods, and those run from 0 to
   * 22.
   */
  public static void startMeasurement(FlatBufferBuilder builder) { builder.startTable(23); }
  public static void addCallCount(FlatBufferBuilder builder, int callCount) { builder.addInt(0, callCount, 0); }
  public static void addLastReportTime(FlatBufferBuilder builder, long lastReportTime) { builder.addLong(1, lastReportTime, 0); }
  public static int endMeasurement(FlatBufferBuilder builder) {
    return builder.endTable();
  }
  public static int createFeaturesVector(FlatBufferBuilder builder, double[] data) {
    builder.startVector(8, data.length, 8);
    for (int i = data.length - 1; i >= 0; i--) builder.addDouble(data[i]);
    return builder.endVector();
  }
  public static int createMeasurementsVector(FlatBufferBuilder builder, int[] data) {
    // Stores relative offsets, so each element must reference an object finished earlier.
    // createSensorSamplesVector follows the same pattern.
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  /**
   * The int default is 0, so a zero result is omitted and reads back as zero.
   */
  public static void addResult(FlatBufferBuilder builder, int result) { builder.addInt(2, result, 0); }
  public static int createSensorSamplesVector(FlatBufferBuilder builder, int[] data) {
    builder.startVector(4, data.length, 4);
    for (int i = data.length - 1; i >= 0; i--) builder.addOffset(data[i]);
    return builder.endVector();
  }
  public static void addFallbackActive(FlatBufferBuilder builder, int fallbackActive) { builder.addInt(3, fallbackActive, 0); }
  public static void addAlgoMode(FlatBufferBuilder builder, int algoMode) { builder.addInt(4, algoMode, 0); }
  public static void addModelName(FlatBufferBuilder builder, int modelNameOffset) { builder.addOffset(5, modelNameOffset, 0); }
  public static void addMode(FlatBufferBuilder builder, int mode) { builder.addInt(6, mode, 0); }
  public static void addTag(FlatBufferBuilder builder, int tagOffset) { builder.addOffset(7, tagOffset, 0); }
  public static void addEnterThreshold(FlatBufferBuilder builder, int enterThreshold) { builder.addInt(8, enterThreshold, 0); }
  public static void addExitThreshold(FlatBufferBuilder builder, int exitThreshold) { builder.addInt(9, exitThreshold, 0); }
  public static void addMeasurementCount(FlatBufferBuilder builder, int measurementCount) { builder.addInt(10, measurementCount, 0); }
  public static void addVisibleCount(FlatBufferBuilder builder, int visibleCount) { builder.addInt(11, visibleCount, 0); }
  public static void addReason(FlatBufferBuilder builder, int reason) { builder.addInt(12, reason, 0); }
  public static void addDmaIndices(FlatBufferBuilder builder, int dmaIndicesOffset) { builder.addOffset(13, dmaIndicesOffset, 0); }
  public static void addDmaOutputs(FlatBufferBuilder builder, int dmaOutputsOffset) { builder.addOffset(14, dmaOutputsOffset, 0); }
  public static void addFeatures(FlatBufferBuilder builder, int featuresOffset) { builder.addOffset(15, featuresOffset, 0); }
  /**
   * Slots 16, 17 and 19 hold offsets to separately built objects. Passing 0 leaves that field
   * absent.
   */
  public static void addLocation(FlatBufferBuilder builder, int locationOffset) { builder.addOffset(16, locationOffset, 0); }
  public static void addPreviousLocation(FlatBufferBuilder builder, int previousLocationOffset) { builder.addOffset(17, previousLocationOffset, 0); }
  public static void addMeasurements(FlatBufferBuilder builder, int measurementsOffset) { builder.addOffset(18, measurementsOffset, 0); }
  public static void addClock(FlatBufferBuilder builder, int clockOffset) { builder.addOffset(19, clockOffset, 0); }
  public static void addConfigId(FlatBufferBuilder builder, int configIdOffset) { builder.addOffset(20, configIdOffset, 0); }
  public static void addSensorSamples(FlatBufferBuilder builder, int sensorSamplesOffset) { builder.addOffset(21, sensorSamplesOffset, 0); }
  public static void addProductVersion(FlatBufferBuilder builder, int productVersionOffset) { builder.addOffset(22, productVersionOffset, 0); }
}
