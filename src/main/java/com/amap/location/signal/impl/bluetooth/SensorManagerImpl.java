/*
 * Puts the platform SensorManager behind the sensor interface. Each caller listener is wrapped in
 * an adapter that forwards the sensor type, accuracy, timestamp and values, and the adapter is
 * stored in a map. Later unregister and cancel calls look the adapter up there, so the platform
 * sees the same listener object it registered. findSensor resolves a type to a platform Sensor,
 * with a name search for temperature, and toAmapSensor copies its properties into a plain record.
 * A helper also turns accelerometer and magnetometer readings into a heading in degrees.
 */
package com.amap.location.signal.impl.bluetooth;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.TriggerEvent;
import android.hardware.TriggerEventListener;
import android.os.Handler;

import com.amap.location.signal.impl.util.LocationManagerProxy;
import com.amap.location.signal.impl.manu.HuaweiPressureChecker;
import com.amap.location.support.bean.sensor.AmapSensor;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.AmapTriggerEventListener;
import com.amap.location.support.signal.sensor.ISensorManager;
import com.amap.location.support.util.ManuUtil;
import com.amap.location.support.util.TextUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SensorManagerImpl implements ISensorManager {
    /**
     * One adapter per caller listener, created on first registration and reused afterwards.
     */
    private Map<AmapSensorEventListener, SensorEventAdapter> sensorListeners
            = new HashMap<AmapSensorEventListener, SensorEventAdapter>();
    /**
     * Same scheme as sensorListeners, for one-shot trigger listeners.
     */
    private Map<AmapTriggerEventListener, TriggerEventAdapter> triggerListeners
            = new HashMap<AmapTriggerEventListener, TriggerEventAdapter>();

    /**
     * For TYPE_TEMPERATURE, scans every sensor for an upper-cased string type that contains "TEMP"
     * after its first character. For example, "android.sensor.ambient_temperature" becomes
     * "ANDROID.SENSOR.AMBIENT_TEMPERATURE" and matches. If nothing matches, or for any other type,
     * it falls back to the default sensor, which may be null.
     */
    private Sensor findSensor(int type) {
        Sensor sensor = null;
        if (type == Sensor.TYPE_TEMPERATURE) {
            List<Sensor> sensors = LocationManagerProxy.getSensorManager()
                    .getSensorList(Sensor.TYPE_ALL);
            for (Sensor s : sensors) {
                String name = s.getStringType();
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                name = name.toUpperCase();
                if (name.indexOf("TEMP") > 0) {
                    sensor = s;
                    break;
                }
            }
        }
        if (sensor == null) {
            sensor = LocationManagerProxy.getSensorManager().getDefaultSensor(type);
        }
        return sensor;
    }

    /**
     * Returns the stored adapter, or creates and stores one on the first call.
     */
    private SensorEventAdapter getSensorEventAdapter(AmapSensorEventListener listener) {
        SensorEventAdapter result = null;
        if (this.sensorListeners.containsKey(listener)) {
            result = this.sensorListeners.get(listener);
        } else {
            result = new SensorEventAdapter(listener);
            this.sensorListeners.put(listener, result);
        }

        return result;
    }

    private TriggerEventAdapter getTriggerEventAdapter(AmapTriggerEventListener listener) {
        TriggerEventAdapter result = null;
        if (this.triggerListeners.containsKey(listener)) {
            result = this.triggerListeners.get(listener);
        } else {
            result = new TriggerEventAdapter(listener);
            this.triggerListeners.put(listener, result);
        }

        return result;
    }

    /**
     * Copies each property into a new record; the Sensor itself is not kept.
     */
    private AmapSensor toAmapSensor(Sensor sensor) {
        AmapSensor amapSensor = new AmapSensor();
        amapSensor.name = sensor.getName();
        amapSensor.vendor = sensor.getVendor();
        amapSensor.type = sensor.getType();
        amapSensor.stringType = sensor.getStringType();
        amapSensor.fifoMaxEventCount = sensor.getFifoMaxEventCount();
        amapSensor.fifoReservedEventCount = sensor.getFifoReservedEventCount();
        amapSensor.id = sensor.getId();
        amapSensor.maxDelay = sensor.getMaxDelay();
        amapSensor.minDelay = sensor.getMinDelay();
        amapSensor.power = sensor.getPower();
        amapSensor.version = sensor.getVersion();
        amapSensor.maxRange = sensor.getMaximumRange();
        amapSensor.resolution = sensor.getResolution();

        return amapSensor;
    }

    @Override
    public boolean cancelTriggerSensor(AmapTriggerEventListener triggerEventListener, int sensorType) {
        if (!triggerListeners.containsKey(triggerEventListener)) {
            return false;
        }
        boolean result = false;
        try {
            result = LocationManagerProxy.getSensorManager().cancelTriggerSensor(
                    triggerListeners.get(triggerEventListener), findSensor(sensorType));
        } catch (Exception e) {
            ALLog.e("syssenorprd", e);
        }
        return result;
    }

    @Override
    public AmapSensor getDefaultSensor(int sensorType) {
        try {
            Sensor sensor = findSensor(sensorType);
            return sensor != null ? toAmapSensor(sensor) : null;
        } catch (Throwable t) {
            ALLog.e("syssenorprd", t);
        }

        return null;
    }

    @Override
    public float getOrientationFromAccAndMag(float[] acc, float[] mag) {
        float[] orientation = new float[3];
        float[] rotationMatrix = new float[9];
        SensorManager.getRotationMatrix(rotationMatrix, null, acc, mag);
        SensorManager.getOrientation(rotationMatrix, orientation);
        return (float) Math.toDegrees(orientation[0]);
    }

    @Override
    public boolean isPressureWithHighQuality() {
        // only works for Huawei's devices
        if (ManuUtil.isHuawei()) {
            return HuaweiPressureChecker.isHighQuality();
        }

        return false;
    }

    @Override
    public boolean registerListener(AmapSensorEventListener listener, int type, int samplingPeriodUs,
                                    int maxReportLatencyUs, AmapHandler amapHandler) {
        // Only a wrapper around an Android Handler is accepted; anything else returns false with
        // nothing registered. Events are delivered on that handler's thread.
        if (amapHandler == null
                || !(amapHandler.getAndroidHandlerObject() instanceof Handler)) {
            return false;
        }
        boolean result = false;
        try {
            // The adapter is created and stored before the platform call, so it is kept even when
            // registration fails, for example when findSensor returns null.
            result = LocationManagerProxy.getSensorManager().registerListener(
                    getSensorEventAdapter(listener), findSensor(type), samplingPeriodUs,
                    maxReportLatencyUs,
                    (Handler) amapHandler.getAndroidHandlerObject());
        } catch (Exception e) {
            ALLog.e("syssenorprd", e);
        }

        return result;
    }

    @Override
    public boolean requestTriggerSensor(AmapTriggerEventListener listener, int type) {
        boolean result = false;
        try {
            // The adapter is stored before the request, so a later cancel finds it even if the
            // request returned false.
            TriggerEventAdapter triggerEventAdapter = getTriggerEventAdapter(listener);
            result = LocationManagerProxy.getSensorManager().requestTriggerSensor(
                    triggerEventAdapter, findSensor(type));
        } catch (Exception e) {
            ALLog.e("syssenorprd", e);
        }
        return result;
    }

    @Override
    public void unregisterListener(AmapSensorEventListener listener) {
        // Detaches the adapter from every sensor it listens to. Unknown listeners are ignored.
        if (sensorListeners.containsKey(listener)) {
            try {
                LocationManagerProxy.getSensorManager().unregisterListener(sensorListeners.get(listener));
            } catch (Exception e) {
                ALLog.e("syssenorprd", e);
            }
        }
    }

    @Override
    public void unregisterListener(AmapSensorEventListener listener, int type) {
        // Detaches the adapter from only the sensor that findSensor resolves for this type.
        if (sensorListeners.containsKey(listener)) {
            try {
                LocationManagerProxy.getSensorManager().unregisterListener(
                        sensorListeners.get(
                                listener), findSensor(type));
            } catch (Exception e) {
                ALLog.e("syssenorprd", e);
            }
        }
    }

    /**
     * Forwards the sensor type instead of the Sensor object, and drops callbacks with a null
     * listener, event or sensor.
     */
    public class SensorEventAdapter implements SensorEventListener {
        private AmapSensorEventListener listener;

        public SensorEventAdapter(AmapSensorEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (this.listener == null || sensor == null) {
                return;
            }
            this.listener.onAccuracyChanged(sensor.getType(), accuracy);
        }

        @Override
        public void onSensorChanged(SensorEvent event) {
            if (this.listener == null || event == null
                    || event.sensor == null) {
                return;
            }
            this.listener.onSensorChanged(event.sensor.getType(),
                    event.accuracy, event.timestamp, event.values);
        }
    }

    /**
     * Trigger sensors fire once and are then disabled by the platform, so each delivery needs a
     * new requestTriggerSensor.
     */
    public class TriggerEventAdapter extends TriggerEventListener {
        private AmapTriggerEventListener listener;

        public TriggerEventAdapter(AmapTriggerEventListener listener) {
            this.listener = listener;
        }

        @Override
        public void onTrigger(TriggerEvent event) {
            if (this.listener == null || event == null
                    || event.sensor == null) {
                return;
            }
            this.listener.onTrigger(event.sensor.getType(),
                    event.timestamp, event.values);
        }

    }

}
