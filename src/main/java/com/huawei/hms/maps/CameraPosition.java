package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

/**
 * A camera position defines how the camera is pointing towards the earth.
 */
public final class CameraPosition implements Parcelable {

    public static final CameraPositionCreator CREATOR = new CameraPositionCreator();

    /**
     * The location that the camera is pointing at.
     */
    public final LatLng target;

    /**
     * The zoom level near the center of the screen.
     */
    public final float zoom;

    /**
     * The angle, in degrees, of the camera angle from the nadir (directly
     * facing the Earth). Values outside 0 to 90 are logged as a warning.
     */
    public final float tilt;

    /**
     * The direction that the camera is pointing in, in degrees clockwise
     * from north. This value will always be normalized to a value between 0
     * and 360 inclusive.
     */
    public final float bearing;

    /**
     * Constructs a {@code CameraPosition} object with the specified values.
     */
    public CameraPosition(LatLng target, float zoom, float tilt, float bearing) {
        // Out-of-range tilt and a null target are only logged and are stored unchanged. Bearing
        // ends in [0, 360): -30 gives 330, 720 gives 0, and NaN stays NaN.
        if (target == null) {
            Logger.error("CameraPosition", "null camera target");
        }
        if ((tilt < 0.0f) || (tilt > 90.0f)) {
            Logger.warn("CameraPosition", "Camera Tilt need to be between 0 and 90 inclusive: " + tilt);
        }

        this.target = target;
        this.zoom = zoom;
        this.tilt = tilt;
        // modulo 360, required to restrict from 0 to 360
        this.bearing = (bearing < 0.0f ? bearing % 360.0f + 360.0f : bearing) % 360.0f;
    }

    /**
     * Returns a new {@link Builder} instance.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CameraPosition)) {
            return false;
        }
        CameraPosition other = (CameraPosition) o;
        // Floats are compared by bit pattern, so NaN equals NaN while 0.0 and -0.0 differ. Only
        // this instance's target is dereferenced.
        return target.equals(other.target)
                && Float.floatToIntBits(zoom) == Float.floatToIntBits(other.zoom)
                && Float.floatToIntBits(tilt) == Float.floatToIntBits(other.tilt)
                && Float.floatToIntBits(bearing) == Float.floatToIntBits(other.bearing);
    }

    @Override
    public int hashCode() {
        // Zero fields contribute 0, so 0.0 and -0.0 hash alike, which stays consistent with
        // equals. The sum is kept as a double, so intValue clamps large results to the int range
        // instead of wrapping.
        double result = target != null ? target.hashCode() : 0.0;
        result = (result * 31 + ((zoom != 0.0f) ? Float.floatToIntBits(zoom) : 0)) * 31;
        result = 31 * (result + ((tilt != 0.0f) ? Float.floatToIntBits(tilt) : 0));
        return Double.valueOf(result + ((bearing != 0.0f) ? Float.floatToIntBits(bearing) : 0)).intValue();
    }

    @Override
    public String toString() {
        return "CameraPosition{" +
                "target=" + target +
                ", zoom=" + zoom +
                ", tilt=" + tilt +
                ", bearing=" + bearing +
                '}';
    }

    /**
     * A builder class for creating {@link CameraPosition}s. To obtain a {@code
     * CameraPosition}, add the relevant settings to the builder and then
     * call the {@link #build()} method. An example of how to create a {@code
     * CameraPosition} is:
     * <pre class="prettyprint">
     * CameraPosition cameraPosition = new CameraPosition.Builder()
     *         .target(GREENWICH)  // Sets the center of the map
     *         .zoom(8)            // Sets the zoom
     *         .bearing(120)       // Sets the orientation of the camera to east
     *         .tilt(10)           // Sets the tilt of the camera to 10 degrees
     *         .build();           // Creates a CameraPosition object with
     *                             // the above settings.
     * </pre>
     */
    public static final class Builder {
        public float bearing;
        public float tilt;
        public float zoom;
        public LatLng target;

        public Builder() {
            this(null);
        }

        public Builder(CameraPosition previous) {
            // With no previous position, all values stay 0 and the target stays null.
            if (previous == null) {
                return;
            }
            target(previous.target)
                    .bearing(previous.bearing)
                    .tilt(previous.tilt)
                    .zoom(previous.zoom);
        }

        /**
         * Sets the location that the camera is pointing at.
         */
        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        /**
         * Sets the zoom level near the center of the screen.
         */
        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        /**
         * Sets the angle, in degrees, of the camera angle from the nadir (directly
         * facing the Earth). The default value is 0.
         */
        public Builder tilt(float tilt) {
            this.tilt = tilt;
            return this;
        }

        /**
         * Sets the direction that the camera is pointing in, in degrees clockwise
         * from north. This value will be normalized to be within 0 to 360 degrees,
         * inclusive.
         */
        public Builder bearing(float bearing) {
            this.bearing = bearing;
            return this;
        }

        /**
         * Build the configured {@link CameraPosition}.
         */
        public CameraPosition build() {
            return new CameraPosition(target, zoom, tilt, bearing);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (dest == null) {
            return;
        }

        // The field order bearing, latitude, longitude, tilt, zoom must match
        // CameraPositionCreator.createFromParcel.
        dest.writeFloat(bearing);
        dest.writeDouble(target.latitude);
        dest.writeDouble(target.longitude);
        dest.writeFloat(tilt);
        dest.writeFloat(zoom);
    }
}
