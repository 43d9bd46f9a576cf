package com.amap.location.signal.impl.manu;

import android.hardware.Sensor;

import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.support.util.ManuUtil;

/**
 * Huawei devices whose barometer is good enough for floor changes: a pressure sensor with a
 * resolution of 0.01 hPa or finer.
 */
public class HuaweiPressureChecker {

    public static boolean isHighQuality() {
        if (!ManuUtil.isHuawei()) {
            return false;
        }
        Sensor sensor = LocationManagerProxy.getSensorManager().getDefaultSensor(Sensor.TYPE_PRESSURE);
        return sensor != null && sensor.getResolution() > 0 && sensor.getResolution() <= 0.01f;
    }
}
