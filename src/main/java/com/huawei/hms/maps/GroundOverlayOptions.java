package com.huawei.hms.maps;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.map.mapapi.model.LatLng;

/**
 * Options for creating GroundOverlay objects.
 */

public final class GroundOverlayOptions implements Parcelable {
    /**
     * The anchor defaults to (0.5, 0.5), the image centre. Overlays are visible by default.
     */
    public float anchorX = 0.5f;

    public float anchorY = 0.5f;

    public float width;

    public float height;

    public float zIndex = 0.0f;

    public float transparency = 0.0f;

    public float bearing = 0.0f;

    public LatLng position;

    public boolean clickable = false;

    public boolean visible = true;

    public LatLngBounds2 bounds;

    public BitmapDescriptor2 imageDescriptor;

    /**
     * Use constructor to create groundOverlayOptions object
     */
    public GroundOverlayOptions() {
        this(null);
    }

    /**
     * Set anchor points and values
     *
     * @param anchorX anchor point of overlay
     * @param anchorY anchor point of overlay
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setAnchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    /**
     * Set bearing
     *
     * @param bearing bearing
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setBearing(float bearing) {
        // Normalises to the range 0 to 360. Example: -90 gives 270 and 450 gives 90. The extra
        // +360 is needed because Java's % keeps the sign of the dividend.
        this.bearing = (bearing % 360 + 360) % 360;
        return this;
    }

    /**
     * Set transparency, valid values are between "0 and 1"
     *
     * @param transparency transparency of GroundOverlay
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setTransparency(float transparency) {
        // Both ends, 0 and 1, are accepted.
        if (transparency < 0 || transparency > 1) {
            throw new IllegalArgumentException("illegal argument");
        }
        this.transparency = transparency;
        return this;
    }

    /**
     * Set zIndex value
     *
     * @param zindex GroundOverlay z coordinate
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setZIndex(float zindex) {
        this.zIndex = zindex;
        return this;
    }

    /**
     * Set whether the GroundOverlay is clickable
     *
     * @param isClickable GroundOverlay click
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setClickable(boolean isClickable) {
        this.clickable = isClickable;
        return this;
    }

    /**
     * Set GroundOverlay visibility
     *
     * @param isVisible Set GroundOverlay Visibility
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setVisible(boolean isVisible) {
        this.visible = isVisible;
        return this;
    }

    /**
     * Get anchor x
     *
     * @return anchorX
     */
    public float getAnchorX() {
        return anchorX;
    }

    /**
     * Get anchorY
     *
     * @return anchorY
     */
    public float getAnchorY() {
        return anchorY;
    }

    /**
     * Transparency is the getTransparency of GroundOverlay
     *
     * @return transparency
     */
    public float getTransparency() {
        return transparency;
    }

    /**
     * ZIndex is the z coordinate of GroundOverlay
     *
     * @return zIndex
     */

    public float getZIndex() {
        return zIndex;
    }

    /**
     * isClickable is Whether the GroundOverlay is clickable
     *
     * @return clickable
     */
    public boolean isClickable() {
        return clickable;
    }

    /**
     * isVisible is Visibility of GroundOverlay
     *
     * @return visible
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * The getImageDescriptor of GroundOverlay
     *
     * @return imageDescriptor
     */
    public BitmapDescriptor2 getImageDescriptor() {
        return imageDescriptor;
    }

    /**
     * Set imageDescriptor Expression of GroundOverlay
     *
     * @param imageDescriptor Expression of GroundOverlay
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setImageDescriptor(BitmapDescriptor2 imageDescriptor) {
        this.imageDescriptor = imageDescriptor;
        return this;
    }

    /**
     * setPosition
     *
     * @param position GroundOverlay position
     * @param width GroundOverlay width
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setPosition(LatLng position, float width) {
        // Position and bounds are mutually exclusive. Whichever is set first makes the other
        // setter throw.
        if (this.bounds != null) {
            throw new IllegalStateException("position was already set using positionFromBounds");
        }
        if (position == null) {
            throw new IllegalArgumentException("anchor cannot be null");
        }
        // A width of 0 passes here, but GroundOverlayImpl then rejects the options with
        // IllegalStateException.
        if (width < 0) {
            throw new IllegalArgumentException("width cannot be negative");
        }
        this.position = position;
        this.width = width;
        // -1 marks the height as unset. GroundOverlayImpl later derives it from the width and the
        // image aspect ratio, for example width 100 with a 200x100 image gives 50.
        this.height = -1.0f;
        return this;
    }

    /**
     * setPosition
     *
     * @param position GroundOverlay position
     * @param width GroundOverlay width
     * @param height GroundOverlay height
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setPosition(LatLng position, float width, float height) {
        if (this.bounds != null) {
            throw new IllegalStateException(" position was already set using positionFromBounds");
        }
        if (position == null) {
            throw new IllegalArgumentException("anchor cannot be null");
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("width and height cannot be negative");
        }
        this.position = position;
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * Set bounds
     *
     * @param bounds bounds
     * @return GroundOverlayOptions Object
     */
    public GroundOverlayOptions setBounds(LatLngBounds2 bounds) {
        // Once a position is set this throws, including one set by the two-size setPosition.
        if (this.position != null) {
            throw new IllegalStateException("position was already set using position");
        }
        this.bounds = bounds;
        return this;
    }

    /**
     * Get position
     *
     * @return position
     */
    public LatLng getPosition() {
        return position;
    }

    /**
     * Get Bounds
     *
     * @return bounds
     */
    public LatLngBounds2 getBounds() {
        return bounds;
    }

    /**
     * Get bearing
     *
     * @return bearing
     */
    public float getBearing() {
        return bearing;
    }

    /**
     * Get height
     *
     * @return height
     */
    public float getHeight() {
        return height;
    }

    /**
     * Get width
     *
     * @return width
     */
    public float getWidth() {
        return width;
    }

    /**
     * Constructor using parcel objects
     *
     * @param parcel Parcel
     */
    public GroundOverlayOptions(Parcel parcel) {
        // The read order must match writeToParcel field for field. A null parcel leaves all
        // defaults.
        if (parcel != null) {
            position = parcel.readParcelable(LatLng.class.getClassLoader());
            width = parcel.readFloat();
            height = parcel.readFloat();
            anchorX = parcel.readFloat();
            anchorY = parcel.readFloat();
            zIndex = parcel.readFloat();
            transparency = parcel.readFloat();
            bearing = parcel.readFloat();
            imageDescriptor = parcel.readParcelable(BitmapDescriptor2.class.getClassLoader());
            bounds = parcel.readParcelable(LatLngBounds2.class.getClassLoader());
            boolean[] booleans = parcel.createBooleanArray();
            // A missing or wrong-length array leaves visible at true and clickable at false.
            if (booleans == null || booleans.length != 2) {
                return;
            }
            visible = booleans[0];
            clickable = booleans[1];
        }
    }

    /**
     * Write an object to a Parcel
     *
     * @param parcel parcel
     * @param flags flags
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        if (parcel == null) {
            return;
        }
        parcel.writeParcelable(position, flags);
        parcel.writeFloat(width);
        parcel.writeFloat(height);
        parcel.writeFloat(anchorX);
        parcel.writeFloat(anchorY);
        parcel.writeFloat(zIndex);
        parcel.writeFloat(transparency);
        parcel.writeFloat(bearing);
        parcel.writeParcelable(imageDescriptor, flags);
        parcel.writeParcelable(bounds, flags);
        // visible and clickable travel as one two-element array. Their order must match the
        // reading constructor.
        parcel.writeBooleanArray(new boolean[] {visible, clickable});
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final GroundOverlayOptionsCreator CREATOR = new GroundOverlayOptionsCreator();
}
