package com.amap.location.support.signal.sensor;

import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;

public interface ISensorManager {
    AmapSensor getDefaultSensor(int sensorType);

    boolean registerListener(AmapSensorEventListener listener, int sensorType, int samplingPeriodUs,
            int maxReportLatencyUs, AmapHandler handler);

    void unregisterListener(AmapSensorEventListener listener);

    void unregisterListener(AmapSensorEventListener listener, int sensorType);

    boolean requestTriggerSensor(AmapTriggerEventListener listener, int sensorType);

    boolean cancelTriggerSensor(AmapTriggerEventListener listener, int sensorType);

    /** 由加速度与磁场算出的方向角, 度 */
    float getOrientationFromAccAndMag(float[] acc, float[] mag);

    boolean isPressureWithHighQuality();
}
