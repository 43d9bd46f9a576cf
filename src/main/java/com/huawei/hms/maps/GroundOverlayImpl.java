/*
 * Builds a ground overlay from options and keeps its placement in sync with the map controller.
 * Placement comes either from bounds, which GroundOverlayGeometry turns into an anchor position,
 * size and corner ring, or from a position with a width and height. initOverlay registers the
 * overlay and then sends, in order, clickability, style, image, transparency, bearing, position
 * and, if hidden, visibility. Later size, position and bounds setters recompute the corners
 * through geometry, copy its 10-entry ring (four lon/lat corners plus the first repeated) into
 * vertices, and resend it with applyPosition.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

public class GroundOverlayImpl extends GroundOverlayBase {

    public BitmapDescriptor2 imageDescriptor;

    public GroundOverlayGeometry geometry;

    public double[] vertices = new double[10];

    public float ratioWidth;

    public float ratioHeight;

    /**
     * Create ground overlay
     *
     * @param mapViewImpl manage ground overlay
     * @param groundOverlayOptions ground overlay options
     */
    public GroundOverlayImpl(MapViewImpl mapViewImpl, GroundOverlayOptions groundOverlayOptions) {
        // geometry is created before any early return, so setters that call it directly find an
        // object even on an unattached overlay.
        geometry = new GroundOverlayGeometry();
        if (mapViewImpl == null || mapViewImpl.isDestroyed()) {
            attached = false;
            return;
        }
        if (isValidOptions(groundOverlayOptions)) {
            this.manager = mapViewImpl;
            mapController = manager.getMapController();

            if (mapController == null) {
                attached = false;
                return;
            }
            imageDescriptor = groundOverlayOptions.getImageDescriptor();
            anchorX = groundOverlayOptions.getAnchorX();
            anchorY = groundOverlayOptions.getAnchorY();
            // Bounds win over position. The options setters throw if both are set.
            if (groundOverlayOptions.getBounds() != null) {
                bounds = groundOverlayOptions.getBounds();
                // computePosition also fills geometry's width, height and vertexCoords, which the
                // next lines read.
                position = geometry.computePosition(bounds, anchorX, anchorY);
                width = geometry.getWidth();
                height = geometry.getHeight();
                vertices = geometry.vertexCoords.clone();
            } else if (groundOverlayOptions.getPosition() != null && groundOverlayOptions.getWidth() > 0) {
                position = groundOverlayOptions.getPosition();
                geometry.setPosition(position);
                width = groundOverlayOptions.getWidth();
                height = groundOverlayOptions.getHeight();
            } else {
                // This case throws, while a missing map, controller or image only clears attached.
                throw new IllegalStateException("illegal state");
            }

            // Only the stored zIndex matters at this point. initOverlay's applyStyle(false) sends
            // it again once an overlay id exists.
            setZIndex(groundOverlayOptions.getZIndex());
            // These are stored directly rather than through setters because initOverlay sends them
            // after the overlay id is assigned.
            visible = groundOverlayOptions.isVisible();
            clickable = groundOverlayOptions.isClickable();
            bearing = groundOverlayOptions.getBearing();
            transparency = groundOverlayOptions.getTransparency();
            initOverlay();
        } else {
            attached = false;
        }
    }

    @Override
    public void setImage(BitmapDescriptor2 imageDescriptor) {
        if (imageDescriptor == null) {
            throw new IllegalArgumentException("imageDescriptor must not be null");
        }
        if (!tagLocked && mapController != null) {
            // A removed overlay, or one without a controller, ignores the call. A failed upload
            // clears attached.
            if (!applyImageIcon(imageDescriptor)) {
                attached = false;
            }
        }
    }

    @Override
    public float getBearing() {
        return bearing;
    }

    @Override
    public LatLngBounds2 getBounds() {
        return bounds;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    @Override
    public void setBearing(float bearing) {
        if (tagLocked) {
            return;
        }
        this.bearing = bearing;
        applyBearing(bearing, true);
    }

    @Override
    public void setDimensions(float width, float height) {
        if (width < 0.0f || height < 0.0f) {
            // The sign check comes before the lock check, so negative sizes throw even after
            // remove().
            throw new IllegalArgumentException("width and height must not be negative");
        }
        if (tagLocked) {
            return;
        }
        this.width = width;
        this.height = height;
        // The corners are rebuilt around the unchanged position using the stored anchor.
        this.geometry.updateCorners(width, height, this.anchorX, this.anchorY);
        this.vertices = this.geometry.vertexCoords.clone();
        applyPosition();
    }

    public final boolean isValidOptions(GroundOverlayOptions options) {
        return options != null && (options.getImageDescriptor() != null);
    }

    public final boolean applyImageIcon(BitmapDescriptor2 descriptor) {
        if (descriptor == null || mapController == null) {
            return false;
        }
        // 3: ground overlay type
        BitmapUtil.BitmapInfo info =
                BitmapUtil.getCachedBitmapInfo(descriptor, mapController, 3);
        if (!info.valid) {
            info = BitmapUtil.decodeBoundsInfo(descriptor, mapController, 3);
        }
        if (!info.valid) {
            return false;
        }
        ratioWidth = info.scaledWidth;
        ratioHeight = info.scaledHeight;
        return mapController.setOverlayIcon(overlayId, 3, info.cacheKey, 0);
    }

    public final void initOverlay() {
        if (mapController == null) {
            attached = false;
            return;
        }
        // An id of 0 means the controller did not create the overlay, and nothing further is sent.
        overlayId = mapController.addGroundOverlay();
        if (overlayId == 0) {
            attached = false;
            return;
        }

        // setClickable ignores overlayId 0, so it must follow addGroundOverlay.
        setClickable(clickable);
        applyStyle(false);
        if (vertices == null || vertices.length != 10) {
            return;
        }
        // The image is applied before updateVertices so that ratioWidth and ratioHeight are known
        // when a -1 height must be derived.
        if (!applyImageIcon(imageDescriptor)) {
            attached = false;
        }
        // The bounds path already holds vertices from computePosition. The position path builds
        // them here.
        if (bounds == null) {
            updateVertices();
        }
        // This resends the stored transparency now that the overlay id exists.
        setTransparency(transparency);
        applyBearing(bearing, true);
        if (!applyPosition()) {
            attached = false;
            return;
        }
        // Only a hidden overlay triggers a visibility call here.
        if (!visible) {
            applyVisibility(false);
        }
    }

    private void applyVisibility(boolean groundOverlayVisible) {
        if (mapController != null && !mapController.setGroundOverlayVisible(overlayId, groundOverlayVisible)) {
            Logger.warn("GroundOverlay", "controllerSetVisible false");
        }
    }

    public final boolean applyPosition() {
        if (mapController == null || overlayId == 0) {
            return false;
        }
        // The anchor position is sent as a lon,lat pair next to the corner ring.
        double[] points = new double[] {this.position.longitude, this.position.latitude};
        return mapController.setGroundOverlayPosition(overlayId, vertices, points);
    }

    public final boolean applyBearing(float bearing, boolean visible) {
        this.bearing = bearing;
        if (mapController == null) {
            return false;
        }
        // With visible false, the bearing is only stored, no call is made, and true is returned.
        if (visible) {
            return mapController.setGroundOverlayBearing(overlayId, bearing);
        } else {
            return true;
        }
    }

    @Override
    public void setWidth(float width) {
        if (width < 0.0f) {
            throw new IllegalArgumentException("width must not be negative");
        }
        if (tagLocked) {
            return;
        }
        this.width = width;
        // Without a known image size, the width is stored but the height, corners and controller
        // stay unchanged.
        if (ratioWidth == 0) {
            return;
        }
        // Height keeps the image aspect, e.g. scaled 200x100 and width 50 give 50 / 200 * 100 =
        // 25.
        this.height = width / ratioWidth * ratioHeight;
        this.geometry.updateCorners(this.width, this.height, this.anchorX, this.anchorY);
        this.vertices = this.geometry.vertexCoords.clone();
        applyPosition();
    }

    @Override
    public void setPosition(LatLng position) {
        if (tagLocked) {
            return;
        }
        this.position = position;
        this.geometry.setPosition(this.position);
        // The current width and height are kept, and only the anchor point moves.
        this.geometry.updateCorners(this.width, this.height, this.anchorX, this.anchorY);
        this.vertices = this.geometry.vertexCoords.clone();
        applyPosition();
    }

    @Override
    public void setBounds(LatLngBounds2 bounds) {
        if (tagLocked) {
            return;
        }
        this.bounds = bounds;
        // A null bounds is stored, but position and vertices keep their previous values, which
        // applyPosition resends.
        if (bounds != null) {
            this.position = this.geometry.computePosition(this.bounds, this.anchorX, this.anchorY);
            this.vertices = this.geometry.vertexCoords.clone();
        }
        applyPosition();
    }

    public final void updateVertices() {
        // A negative height cannot be derived without the image size, so vertices stay as they
        // are.
        if (this.height < 0 && ratioWidth == 0) {
            return;
        }
        // a negative height is derived from the width and the image aspect ratio
        if (this.height < 0) {
            // Example: width 100 with a 400x200 image gives height 50.
            this.height = this.width / ratioWidth * ratioHeight;
        }
        this.geometry.updateCorners(this.width, this.height, this.anchorX, this.anchorY);
        this.vertices = this.geometry.vertexCoords.clone();
    }
}
