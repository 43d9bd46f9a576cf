/*
 * Singleton that turns platform sensor events into heading, orientation, accelerometer, gyroscope,
 * magnetic, temperature and pressure callbacks on a single ISensorListener. start() creates a
 * handler thread, and setMode() then posts applyMode() to that thread, or parks the mode in
 * pendingMode until the looper is ready. applyMode() re-registers one shared
 * AmapSensorEventListener for the sensor set of the requested mode. That listener caches
 * accelerometer and magnetometer data to build a heading when no orientation sensor exists. In
 * pose mode it also normalises raw samples into 6-slot buffers and feeds them through the stream
 * objects, whose callbacks forward them to the listener.
 */
package com.amap.location.fusion.sensor;

import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapHandlerThread;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.handler.OnLooperPrepared;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.signal.sensor.AmapSensorEventListener;
import com.amap.location.support.signal.sensor.ISensorListener;

public class SensorProxy {

    // Modes
    private static final int MODE_NONE = 0;
    /**
     * Location mode registers only heading sources plus pressure; pose mode adds the gyroscope,
     * temperature and the fused 6-value sample path.
     */
    private static final int MODE_LOCATION = 1;
    private static final int MODE_POSE = 2;

    // Sensor type ids
    private static final int TYPE_ACCELEROMETER = 1;
    private static final int TYPE_MAGNETIC_FIELD = 2;
    private static final int TYPE_ORIENTATION = 3;
    private static final int TYPE_GYROSCOPE = 4;
    private static final int TYPE_PRESSURE = 6;
    private static final int TYPE_TEMPERATURE = 7;
    private static final int TYPE_AMBIENT_TEMPERATURE = 13;
    private static final int TYPE_MAGNETIC_FIELD_UNCALIBRATED = 14;
    private static final int TYPE_GYROSCOPE_UNCALIBRATED = 16;

    /**
     * Accelerometer readings are divided by this, so a reading of 9.80665 becomes 1.0 and the
     * listener receives multiples of standard gravity.
     */
    private static final float GRAVITY_EARTH = 9.80665F;

    /**
     * Created eagerly when the class loads, and the constructor queries AmapContext for the
     * orientation sensor, so AmapContext must be usable before SensorProxy is first touched.
     */
    private static final SensorProxy instance = new SensorProxy();

    public static SensorProxy getInstance() {
        return instance;
    }

    /**
     * Read by the sensor callback on every event to choose the processing path, and written only
     * by applyMode.
     */
    private volatile int mode = 0;
    /**
     * Holds a mode requested before the handler exists; the looper-prepared callback applies it
     * once the handler has been created.
     */
    private volatile int pendingMode = 0;
    private AmapHandlerThread handlerThread;
    private AmapHandler handler;
    private ISensorListener listener;

    /**
     * Does nothing when the mode is unchanged, apart from storing it again. Otherwise it drops
     * every current registration first, so switching modes never leaves sensors from the old mode
     * attached. MODE_NONE therefore just unregisters everything.
     */
    private void applyMode(int mode) {
        if (mode != this.mode) {
            AmapContext.getSignalManager().getSensor().unregisterListener(sensorListener);

            if (mode == MODE_LOCATION) {
                // Prefers the platform orientation sensor; only without it are accelerometer and
                // magnetometer registered so that computeOrientation can derive the heading.
                if (!registerOrientation()) {
                    registerAccelerometer(2);
                    registerMagnetometer(2);
                }
                // Pressure uses a fixed rate value of 3 in both modes, independent of the cloud
                // frequency.
                registerPressure();

            } else if (mode == MODE_POSE) {
                // Rate comes from the cloud key "sensorfreq"; a missing or negative value (default
                // -1) falls back to 1.
                int frequency = AmapCloudManager.getInstance().getCloud("sensorfreq", -1);
                if (frequency < 0) {
                    frequency = 1;
                }
                registerAccelerometer(frequency);
                registerGyroscope(frequency);
                registerMagnetometer(frequency);
                // The boolean result is ignored here, because pose mode registers the
                // accelerometer and magnetometer anyway.
                registerOrientation();
                registerTemperature();
                registerPressure();
            }
        }

        this.mode = mode;
    }

    /**
     * Returns whether the orientation sensor was registered, which lets location mode decide
     * whether it needs the accelerometer and magnetometer fallback.
     */
    private boolean registerOrientation() {
        if (hasOrientationSensor) {
            AmapContext.getSignalManager().getSensor()
                    .registerListener(sensorListener, TYPE_ORIENTATION, 2, 0, handler);
            return true;
        }
        return false;
    }

    private void registerTemperature() {
        // Temperature is registered only when a default sensor of that type exists, whereas
        // pressure below is registered without such a check.
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(TYPE_TEMPERATURE) != null) {
            AmapContext.getSignalManager().getSensor()
                    .registerListener(sensorListener, TYPE_TEMPERATURE, 2, 0, handler);
        }
    }

    private void registerPressure() {
        AmapContext.getSignalManager().getSensor()
                .registerListener(sensorListener, TYPE_PRESSURE, 3, 0, handler);
    }

    private void registerAccelerometer(int frequency) {
        AmapContext.getSignalManager().getSensor()
                .registerListener(sensorListener, TYPE_ACCELEROMETER, frequency, 0, handler);
    }

    private void registerMagnetometer(int frequency) {
        // Prefers the uncalibrated magnetometer when one exists, so that both the bias-corrected
        // and the raw field can be reported.
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(TYPE_MAGNETIC_FIELD_UNCALIBRATED) == null) {
            AmapContext.getSignalManager().getSensor()
                    .registerListener(sensorListener, TYPE_MAGNETIC_FIELD, frequency, 0, handler);
        } else {
            AmapContext.getSignalManager().getSensor()
                    .registerListener(sensorListener, TYPE_MAGNETIC_FIELD_UNCALIBRATED, frequency, 0, handler);
        }
    }

    private void registerGyroscope(int frequency) {
        // Same preference as the magnetometer: the uncalibrated gyroscope is used when present,
        // otherwise the calibrated one.
        if (AmapContext.getSignalManager().getSensor().getDefaultSensor(TYPE_GYROSCOPE_UNCALIBRATED) == null) {
            AmapContext.getSignalManager().getSensor()
                    .registerListener(sensorListener, TYPE_GYROSCOPE, frequency, 0, handler);
        } else {
            AmapContext.getSignalManager().getSensor()
                    .registerListener(sensorListener, TYPE_GYROSCOPE_UNCALIBRATED, frequency, 0, handler);
        }
    }

    /**
     * Single listener instance shared by every registration, so unregisterListener in applyMode
     * removes all sensors at once. Its fields are per-listener state reused across events.
     */
    private final AmapSensorEventListener sensorListener = new AmapSensorEventListener() {

        // Laid out as [second orientation value, third orientation value, heading], which is the
        // order onSetOrientation receives them in.
        private final float[] orientation = new float[]{0, 0, 0};
        private long lastOutputTime = 0;
        // Accelerometer and magnetic events replace these references with the event's own array.
        // The uncalibrated magnetometer instead writes bias-corrected values into whichever array
        // geomagnetic currently refers to.
        private float[] gravity = new float[3];
        private float[] geomagnetic = new float[3];
        private final float[] orientationOut = new float[3];
        private final float[] angles = new float[3];
        // Reused on every sample: slots 0-2 hold the corrected reading and slots 3-5 the raw
        // reading, or 1000 when the sensor gives no raw values.
        private final float[] accelBuf = new float[6];
        private final float[] gyroBuf = new float[6];
        private final float[] magBuf = new float[6];
        // Wall-clock time of the previous orientation output, used to report the elapsed
        // milliseconds between outputs.
        private long lastTick = System.currentTimeMillis();

        @Override
        public void onAccuracyChanged(int sensor, int accuracy) {

        }

        @Override
        public void onSensorChanged(int type, int accuracy, long timestamp, float[] values) {
            try {
                // All heading and pressure timestamps use elapsed realtime, while the fused
                // samples keep the event's own timestamp.
                long time = AmapContext.getPlatformStatus().getElapsedRealtime();

                // Heading handling runs in both active modes, while fused samples run only in pose
                // mode. Temperature and pressure below are forwarded whatever the mode is.
                if (mode != MODE_NONE) {
                    handleRawEvent(type, values, time);
                }

                if (mode == MODE_POSE) {
                    dispatchFusedSample(type, timestamp, values, time);
                }

                dispatchTemperature(type, values, time);
                dispatchPressure(type, values, time);
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        private void handleRawEvent(int type, float[] values, long time) {
            if (!hasOrientationSensor) {
                if (type == TYPE_ACCELEROMETER) {
                    // Without an orientation sensor the heading is recomputed from the latest
                    // cached gravity and field vectors, throttled by the check below. That check
                    // runs on any event type, including pressure.
                    gravity = values;
                } else if (type == TYPE_MAGNETIC_FIELD) {
                    geomagnetic = values;
                } else if (type == TYPE_MAGNETIC_FIELD_UNCALIBRATED) {
                    // Uncalibrated magnetometer events carry the raw field in slots 0-2 and the
                    // bias in 3-5; subtracting them gives the corrected field. For example, raw 30
                    // with bias 5 stores 25.
                    if (geomagnetic != null && geomagnetic.length >= 3 && values != null) {
                        geomagnetic[0] = values[0] - values[3];
                        geomagnetic[1] = values[1] - values[4];
                        geomagnetic[2] = values[2] - values[5];
                    }
                }

                // Headings are emitted at most every 100 ms. lastHeadingTime of 0 means no heading
                // has been sent yet, so the first event always passes.
                long delta = time - lastHeadingTime;
                if (lastHeadingTime == 0 || delta >= 100) {
                    computeOrientation();

                    float heading = orientationOut[0];
                    // Moves the second and third computed angles to the front and puts the heading
                    // last, matching the orientation layout.
                    System.arraycopy(orientationOut, 1, orientation, 0, 2);
                    orientation[2] = heading;

                    // Copies the listener into a local so that a concurrent setListener(null)
                    // between the null check and the call cannot cause a NullPointerException.
                    ISensorListener current = listener;
                    if (current != null) {
                        current.onSetHeading(time, 100, heading);
                    }
                    lastHeadingTime = time;
                }
            } else if (type == TYPE_ORIENTATION) {
                // Same 100 ms throttle, but the platform orientation sensor already supplies the
                // heading in values[0] and the other two angles in values[1] and values[2].
                long delta = time - lastHeadingTime;
                if (lastHeadingTime == 0 || delta >= 100) {
                    float heading = values[0];
                    ISensorListener current = listener;
                    if (current != null) {
                        current.onSetHeading(time, 100, heading);
                    }
                    lastHeadingTime = time;
                    System.arraycopy(values, 1, orientation, 0, 2);
                    orientation[2] = heading;
                }
            }
        }

        private void dispatchFusedSample(int type, long eventTime, float[] values, long clock) {
            // Drops all-zero readings and short uncalibrated gyroscope arrays before anything is
            // fed to the streams.
            if (!isSampleValid(type, values)) {
                return;
            }

            switch (type) {
                case TYPE_ACCELEROMETER:
                    // Converts m/s² to g: an axis reading of 4.903 becomes about 0.5.
                    accelBuf[0] = values[0] / GRAVITY_EARTH;
                    accelBuf[1] = values[1] / GRAVITY_EARTH;
                    accelBuf[2] = values[2] / GRAVITY_EARTH;
                    // The calibrated accelerometer has no raw counterpart, so the raw slots carry
                    // the constant 1000.
                    accelBuf[3] = 1000f;
                    accelBuf[4] = 1000f;
                    accelBuf[5] = 1000f;
                    accelStream.feed(eventTime, accelBuf);
                    break;

                case TYPE_MAGNETIC_FIELD_UNCALIBRATED:
                    // Slots 0-2 get the bias-corrected field and slots 3-5 the raw uncalibrated
                    // field, e.g. raw (40, 0, 0) with bias (10, 0, 0) gives (30, 0, 0, 40, 0, 0).
                    magBuf[0] = values[0] - values[3];
                    magBuf[1] = values[1] - values[4];
                    magBuf[2] = values[2] - values[5];
                    magBuf[3] = values[0];
                    magBuf[4] = values[1];
                    magBuf[5] = values[2];
                    magneticStream.feed(eventTime, magBuf);
                    break;

                case TYPE_MAGNETIC_FIELD:
                    magBuf[0] = values[0];
                    magBuf[1] = values[1];
                    magBuf[2] = values[2];
                    magBuf[3] = 1000f;
                    magBuf[4] = 1000f;
                    magBuf[5] = 1000f;
                    magneticStream.feed(eventTime, magBuf);
                    break;

                case TYPE_GYROSCOPE:
                    gyroBuf[0] = values[0];
                    gyroBuf[1] = values[1];
                    gyroBuf[2] = values[2];
                    gyroBuf[3] = 1000f;
                    gyroBuf[4] = 1000f;
                    gyroBuf[5] = 1000f;
                    gyroStream.feed(eventTime, gyroBuf);
                    break;

                case TYPE_GYROSCOPE_UNCALIBRATED:
                    gyroBuf[0] = values[0] - values[3];
                    gyroBuf[1] = values[1] - values[4];
                    gyroBuf[2] = values[2] - values[5];
                    gyroBuf[3] = values[0];
                    gyroBuf[4] = values[1];
                    gyroBuf[5] = values[2];
                    gyroStream.feed(eventTime, gyroBuf);
                    break;

                default:
                    break;
            }

            // Independently of the sample type, the cached orientation is reported at most every
            // 37 ms of elapsed realtime. The first sample always passes because lastOutputTime
            // starts at 0.
            if (lastOutputTime == 0 || clock - lastOutputTime >= 37) {
                lastOutputTime = clock;
                // Elapsed time is measured on the wall clock, separately from the realtime clock
                // used for throttling, and is narrowed to int.
                int elapsed = (int) (System.currentTimeMillis() - lastTick);
                lastTick = System.currentTimeMillis();
                ISensorListener current = listener;
                if (current != null) {
                    current.onSetOrientation(clock, elapsed, orientation[0], orientation[1], orientation[2]);
                }
            }
        }

        private boolean isSampleValid(int type, float[] values) {
            // The uncalibrated gyroscope needs six values (rate plus drift); anything shorter is
            // rejected.
            if (type == TYPE_GYROSCOPE_UNCALIBRATED && values.length < 6) {
                return false;
            }
            // Gyroscope samples are accepted even when all zero, because zero rotation is a real
            // reading. Other types are rejected when their first three axes are all 0, e.g. an
            // accelerometer event (0, 0, 0).
            return type == TYPE_GYROSCOPE || type == TYPE_GYROSCOPE_UNCALIBRATED || values[0] != 0
                    || values[1] != 0 || values[2] != 0;
        }

        private void dispatchTemperature(int type, float[] values, long time) {
            if (type == TYPE_TEMPERATURE || type == TYPE_AMBIENT_TEMPERATURE) {
                ISensorListener current = listener;
                if (current != null) {
                    current.onSetTemperature(time, -1, values[0]);
                }
            }
        }

        private void dispatchPressure(int type, float[] values, long time) {
            if (type == TYPE_PRESSURE) {
                ISensorListener current = listener;
                if (current != null) {
                    current.onSetPressure(time, -1, values[0]);
                }
            }
        }

        // Fills orientationOut with [heading 0..360, second angle -180..180, third angle -90..90]
        // from the cached gravity and geomagnetic vectors. Any exception is logged and leaves
        // orientationOut partly updated.
        private void computeOrientation() {
            // 计算方向
            try {
                float azimuth = AmapContext.getSignalManager().getSensor()
                        .getOrientationFromAccAndMag(gravity, geomagnetic);
                orientationOut[0] = azimuth;

                // 方向角（heading，orientation[0]）取值范围 0~360
                if (orientationOut[0] < 0) {
                    // Wraps negative azimuths into range, e.g. -30 becomes 330; values above 360
                    // are clamped to 360.
                    orientationOut[0] = 360 + orientationOut[0];
                } else if (orientationOut[0] > 360) {
                    orientationOut[0] = 360;
                }

                // The tilt angles come from gravity alone: asin of the normalised y axis, and
                // atan2 of x against z.
                float norm = (float) Math.sqrt(gravity[0] * gravity[0] + gravity[1] * gravity[1] + gravity[2] * gravity[2]);
                angles[1] = (float) Math.asin(-gravity[1] / norm);
                angles[2] = (float) Math.atan2(-gravity[0], gravity[2]);
                // For positive z the adjustment here is undone on the next line, so the result is
                // asin(-y/|g|). With gravity (0, -4.9, 8.49) that is 30. With gravity (0, -4.9,
                // -8.49) there is no adjustment and the next line yields 180 - 30 = 150.
                if (angles[1] > 0) {
                    if (gravity[2] > 0) {
                        angles[1] = (float) (Math.PI - angles[1]);
                    }
                } else {
                    if (gravity[2] > 0) {
                        angles[1] = (float) (-Math.PI - angles[1]);
                    }
                }
                // Flat on its back, gravity (0, 0, 9.8) gives asin 0, which adjusts to -π and then
                // maps back to 0 degrees.
                orientationOut[1] = (float) Math.toDegrees(angles[1] > 0 ? Math.PI - angles[1] : -Math.PI - angles[1]);
                if (orientationOut[1] < -180) {
                    orientationOut[1] = -180;
                } else if (orientationOut[1] > 180) {
                    orientationOut[1] = 180;
                }
                orientationOut[2] = (float) Math.toDegrees(-angles[2]);
                // Folds the angle into -90..90 by reflecting about ±90, e.g. 120 becomes 60 and
                // -120 becomes -60; the clamp after it bounds any remaining value.
                if (orientationOut[2] > 90) {
                    orientationOut[2] = 180 - orientationOut[2];
                } else if (orientationOut[2] < -90) {
                    orientationOut[2] = -180 - orientationOut[2];
                }
                if (orientationOut[2] < -90) {
                    orientationOut[2] = -90;
                } else if (orientationOut[2] > 90) {
                    orientationOut[2] = 90;
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
    };

    private final SensorStream accelStream;
    private final SensorStream gyroStream;
    private final MagneticStream magneticStream;
    /**
     * Shared with the listener's heading throttle; 0 until the first heading has been sent.
     */
    private long lastHeadingTime;
    /**
     * Decided once at construction and never updated; it selects between the platform orientation
     * sensor and the accelerometer plus magnetometer fallback.
     */
    private final boolean hasOrientationSensor;

    /**
     * Each stream's callback forwards only complete 6-value samples to whichever listener is
     * current when the sample arrives.
     */
    private SensorProxy() {
        this.accelStream = new SensorStream(new SensorStream.Listener() {
            @Override
            public void onSample(long timestamp, float[] data) {
                if (data != null && data.length == 6) {
                    ISensorListener current = listener;
                    if (current != null) {
                        // The timestamp is divided by 1,000,000 before it is forwarded, so
                        // 5,000,000,000 becomes 5000.
                        current.onSetAccelerometer(timestamp / 1000000, 40, data[0], data[1], data[2], data[3],
                                data[4], data[5]);
                    }
                }
            }
        });

        this.gyroStream = new SensorStream(new SensorStream.Listener() {
            @Override
            public void onSample(long timestamp, float[] data) {
                if (data != null && data.length == 6) {
                    ISensorListener current = listener;
                    if (current != null) {
                        current.onSetGyroscope(timestamp / 1000000, 40, data[0], data[1], data[2], data[3],
                                data[4], data[5]);
                    }
                }
            }
        });

        this.magneticStream = new MagneticStream(new MagneticStream.MagneticListener() {

            @Override
            public void onSample(long timestamp, float[] data) {
                if (data != null && data.length == 6) {
                    ISensorListener current = listener;
                    if (current != null) {
                        current.onSetMagnetic(timestamp / 1000000, 40, data[0], data[1], data[2], data[3],
                                data[4], data[5]);
                    }
                }
            }
        });

        this.hasOrientationSensor = AmapContext.getSignalManager().getSensor()
                .getDefaultSensor(TYPE_ORIENTATION) != null;
    }

    /**
     * Synchronized with the looper-prepared block, so a mode is either parked in pendingMode
     * before the handler exists or posted afterwards, never lost in between. When several calls
     * come before start() completes, the last one wins.
     */
    public synchronized void setMode(final int mode) {
        ALLog.i("sensorpxy", "updateLocationSensor,mode:" + mode + " init:" + (handler != null));
        if (handler != null) {
            // Once the handler exists, the parked mode is cleared, because every request is now
            // posted directly.
            pendingMode = MODE_NONE;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    applyMode(mode);
                }
            });
        } else {
            pendingMode = mode;
        }
    }

    /**
     * Can be called at any time; every dispatch path reads the field into a local before using it.
     */
    public void setListener(ISensorListener listener) {
        this.listener = listener;
    }

    /**
     * Only the first call creates and starts the thread; later calls do nothing while
     * handlerThread is set.
     */
    public synchronized void start() {
        if (handlerThread == null) {
            handlerThread = AmapContext.getHandlerThreadManager().createHandlerThread("sensorpxy",
                    0, new OnLooperPrepared() {
                        @Override
                        public void onAmapLooperPrepared(AmapLooper looper) {
                            // Takes the same lock as setMode, so creating the handler and checking
                            // pendingMode happen as one step with respect to mode requests.
                            synchronized (SensorProxy.this) {
                                handler = AmapContext.getHandlerThreadManager()
                                        .createHandler(handlerThread.getAmapLooper(), null);
                                ALLog.i("sensorpxy", "sensor init");
                                // Applies a mode that was requested before the thread was ready;
                                // with no such request the sensors stay unregistered until setMode
                                // is called.
                                if (pendingMode != MODE_NONE) {
                                    applyMode(pendingMode);
                                }
                            }
                        }
                    });
            handlerThread.start();
        }
    }
}
