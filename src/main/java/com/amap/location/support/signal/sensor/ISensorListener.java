package com.amap.location.support.signal.sensor;

/**
 * 传感器数据的接收方
 */
public interface ISensorListener {
    void onSetAccelerometer(long time, int accuracy, float x, float y, float z, float rawX, float rawY, float rawZ);

    void onSetGyroscope(long time, int accuracy, float x, float y, float z, float rawX, float rawY, float rawZ);

    void onSetMagnetic(long time, int accuracy, float x, float y, float z, float rawX, float rawY, float rawZ);

    void onSetOrientation(long time, int accuracy, float azimuth, float pitch, float roll);

    void onSetHeading(long time, int accuracy, float heading);

    void onSetPressure(long time, int accuracy, float pressure);

    void onSetTemperature(long time, int accuracy, float temperature);
}
