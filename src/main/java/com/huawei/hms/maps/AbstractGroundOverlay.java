package com.huawei.hms.maps;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

/**
 * Abstract ground overlay class
 */
public abstract class AbstractGroundOverlay implements GroundOverlay {
    /**
     * Horizontal rotation Angle
     */
    public float bearing;

    /**
     * Geographical bounds of the ground overlay.
     */
    public LatLngBounds2 bounds;

    /**
     * Whether attached; the native overlay is removed once this is false.
     */
    public boolean attached;

    /**
     * Whether to be clicked by user
     */
    public boolean clickable;

    /**
     *  Specifies the height of a ground overlay.
     */
    public float height;

    /**
     * Specifies the coordinates of the anchor for a ground overlay.
     */
    public LatLng position;

    /**
     * Specifies the width of a ground overlay.
     */
    public float width;

    /**
     * Specifies the visibility of a ground overlay.
     */
    public boolean visible;

    /**
     * Ground overlay z-index, default is 0.
     */
    public float zIndex;

    /**
     * Specifies a ground overlay transparency.
     */
    public float transparency;

    /**
     * An additional data source bound to the ground overlay.
     */
    public Object tag;

    /**
     * Horizontal anchor of the ground overlay image.
     */
    public float anchorX;

    /**
     * Vertical anchor of the ground overlay image.
     */
    public float anchorY;

    /**
     * Ground overlay index number.
     */
    public int overlayId;

    /**
     * A flag indicating whether the tag is locked or not.
     */
    public boolean tagLocked;

    /**
     * The map object.
     */
    public MapViewImpl manager;

    /**
     * The map controller.
     */
    public MapController mapController;

    /**
     * Defaults: the anchor is at the image centre (0.5, 0.5), and the overlay is visible and
     * attached but not clickable, with zero transparency. Height starts at -1, and equals() and
     * hashCode() compare it like any other value.
     */
    public AbstractGroundOverlay() {
        bearing = 0.0f;
        height = -1.0f;
        zIndex = 0.0f;
        transparency = 0.0f;
        clickable = false;
        visible = true;
        attached = true;
        anchorX = 0.5f;
        anchorY = 0.5f;
    }

    /**
     * Floats are compared with Float.compare, so NaN equals NaN and 0.0 differs from -0.0. The
     * tag, tagLocked, manager and mapController fields do not take part.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AbstractGroundOverlay)) {
            return false;
        }

        AbstractGroundOverlay overlay = (AbstractGroundOverlay) o;
        return Float.compare(overlay.bearing, bearing) == 0
                && isSamePosition(overlay) && Float.compare(overlay.width, width) == 0
                && Float.compare(overlay.anchorX, anchorX) == 0
                && Float.compare(overlay.height, height) == 0
                && Float.compare(overlay.anchorY, anchorY) == 0
                && overlay.visible == visible
                && overlay.attached == attached
                && overlay.clickable == clickable
                && Float.compare(overlay.zIndex, zIndex) == 0
                && overlay.overlayId == overlayId
                && isSameBounds(overlay)
                && Float.compare(overlay.transparency, transparency) == 0;
    }

    /**
     * Get the height of the ground overlay.
     *
     * @return the height of the ground overlay.
     */
    @Override
    public float getHeight() {
        return this.height;
    }

    /**
     * Get the id of the ground overlay.
     *
     * @return Draw ObjectId.
     */
    @Override
    public String getId() {
        // The id is built from the overlay index, so overlayId 7 gives "GroundOverlay7".
        return "GroundOverlay" + overlayId;
    }

    /**
     * Get additional data set to overlay.
     *
     * @return the object containing data.
     */
    @Override
    public Object getTag() {
        return this.tag;
    }

    /**
     * Get the width of the ground overlay.
     *
     * @return the width of the ground overlay.
     */
    @Override
    public float getWidth() {
        return this.width;
    }

    /**
     * Folds the fields in the same order as equals(), multiplying by 3.1 in double precision and
     * truncating at the end. With overlayId 1 and bearing 0 the first steps give 3.1, then 9.61.
     * The position adds only latitude plus longitude, so swapped coordinates collide.
     * Double.intValue saturates at the int limits and maps NaN to 0.
     */
    @Override
    public int hashCode() {
        double hashTimes = 3.1;
        double code = overlayId * hashTimes + bearing;
        code *= hashTimes;
        double latitudeAndLongitude = 0;
        if (position != null) {
            latitudeAndLongitude = position.latitude + position.longitude;
        }
        code += latitudeAndLongitude;
        code *= hashTimes;
        code += width;
        code *= hashTimes;
        code += height;
        code *= hashTimes;
        code += anchorY;
        code *= hashTimes;
        code += anchorX;
        code *= hashTimes;
        code += (visible ? 1 : 0);
        code *= hashTimes;
        code += (attached ? 1 : 0);
        code *= hashTimes;
        code += (clickable ? 1 : 0);
        code *= hashTimes;
        code += zIndex;
        code *= hashTimes;
        int bounds = 0;
        if (this.bounds != null) {
            bounds = this.bounds.hashCode();
        }
        code += bounds;
        code *= hashTimes;
        code += transparency;
        return Double.valueOf(code).intValue();
    }


    /**
     * Identity hash from Object, unaffected by field changes, unlike hashCode().
     */
    @Override
    public int hashCodeRemote() {
        return super.hashCode();
    }


    @Override
    public int getOverlayId() {
        return overlayId;
    }

    /**
     * Compare two ground overlays for equality.
     *
     * @param other MapOverlayDelegate.
     * @return boolean value indicates whether they are equal or not.
     */
    @Override
    public boolean equalsOverlay(MapOverlayDelegate other) {
        // Unlike equals(), this matches on overlayId alone, and only against GroundOverlayImpl
        // instances.
        return other instanceof GroundOverlayImpl
                && this.overlayId == ((GroundOverlayImpl) other).overlayId;
    }

    /**
     * Removes the native ground overlay when it is no longer attached.
     *
     * @return the attached flag.
     */
    @Override
    public boolean isLive() {
        // Has a side effect: every call made while detached asks the controller to remove the
        // native overlay again. An overlayId of 0 is never sent.
        if (!attached && mapController != null && overlayId != 0) {
            mapController.removeGroundOverlay(overlayId);
        }
        return attached;
    }

    /**
     * Set additional data for this ground overlay.
     */
    @Override
    public void setUserData(Object tag) {
        // A locked tag silently ignores new values.
        if (tagLocked) {
            return;
        }
        this.tag = tag;
    }

    /**
     * Two null positions match. Otherwise the other overlay's LatLng.equals decides, and a null on
     * the other side with a non-null here gives false.
     */
    public final boolean isSamePosition(AbstractGroundOverlay overlay) {
        if (overlay.position == null && position == null) {
            return true;
        } else if (overlay.position != null) {
            return overlay.position.equals(position);
        } else {
            return false;
        }
    }

    public final boolean isSameBounds(AbstractGroundOverlay overlay) {
        if (overlay.bounds == null && bounds == null) {
            return true;
        } else if (overlay.bounds != null && bounds != null) {
            return overlay.bounds.equals(bounds);
        } else {
            return false;
        }
    }
}
