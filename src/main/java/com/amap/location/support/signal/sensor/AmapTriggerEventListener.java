package com.amap.location.support.signal.sensor;

public interface AmapTriggerEventListener {
    void onTrigger(int sensorType, long timestamp, float[] values);
}
