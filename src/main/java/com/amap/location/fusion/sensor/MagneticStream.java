package com.amap.location.fusion.sensor;

/**
 * The magnetometer's stream: calibrated x, y, z then the raw ones, as {@link SensorStream}.
 */
public class MagneticStream extends SensorStream {
    public interface MagneticListener extends SensorStream.Listener {
    }

    public MagneticStream(MagneticListener listener) {
        super(listener);
    }
}
