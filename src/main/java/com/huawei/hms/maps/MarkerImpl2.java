/*
 * A marker whose state is mirrored in a native map controller and addressed by markerId. Setters
 * first store a value in the local fields, then forward it to mapController when there is one, and
 * ApiLogger logs the result of the call. Position and altitude are read back from the controller
 * instead of the cached fields. Removal detaches the marker from its overlay layer, hides the info
 * window, frees the native marker, sets removed and wipes the local state. After that,
 * setPosition, setAltitude and setTag do nothing.
 */
package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.map.mapapi.model.LatLng;

public abstract class MarkerImpl2 extends AbstractMarker {
    /**
     * When true, setRotation still stores the angle but does not send it to the controller.
     */
    public boolean rotationDisabled = false;

    /** An info window kept closed: a tap on the marker does not open it. */
    public boolean collapsed = false;

    /**
     * Runs last during removal, after the native call has used markerId, because it sets markerId
     * to 0. The anchor goes back to 0.5 and 1.0, the same defaults MarkerOptions2 uses. Visible is
     * set to false and alpha to 0.
     */
    private void resetState() {
        this.position = null;
        this.altitude = 0.0;
        this.markerId = 0;
        this.options = null;
        this.flat = false;
        this.collision = false;
        this.vehicleLogo = false;
        this.icon = null;
        this.title = null;
        this.anchorU = 0.5F;
        this.anchorV = 1.0F;
        this.offsetX = 0.0F;
        this.offsetY = 0.0F;
        this.zIndex = 0.0F;
        this.draggable = false;
        this.visible = false;
        this.tag = null;
        this.alpha = 0.0F;
        this.rotation = 0.0F;
        this.infoWindowAnchorU = 0.0F;
    }

    /**
     * Compass markers live in their own overlay layer, separate from ordinary markers, and
     * removeCompass removes from that layer.
     */
    public final OverlayManager getCompassLayer(MapViewImpl mapView) {
        return mapView.getCompassMarkers();
    }

    public final OverlayManager getMarkerLayer(MapViewImpl mapView) {
        return mapView.getMarkers();
    }

    /**
     * Goes to the compass-specific controller call. setFlat uses setMarkerFlat for ordinary
     * markers.
     */
    @Override
    public void setCompassFlat(boolean flat) {
        this.flat = flat;
        if (this.mapController != null)
            ApiLogger.log("setFlat", this.mapController
                    .setCompassMarkerFlat(this.markerId, flat));
    }

    @Override
    public void setCollision(boolean collision) {
        this.collision = collision;
        if (this.mapController != null)
            ApiLogger.log("setCollision", this.mapController
                    .setMarkerIsCollision(this.markerId, collision));
    }

    @Override
    public void setVehicleLogo(boolean vehicleLogo) {
        this.vehicleLogo = vehicleLogo;
        if (this.mapController != null)
            ApiLogger.log("setMarkerIsVehicleLogo", this.mapController
                    .setMarkerIsVehicleLogo(this.markerId, vehicleLogo));
    }

    @Override
    public LatLng getPosition() {
        return getOverlayPosition();
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        if (this.mapController != null)
            ApiLogger.log("setZIndex", this.mapController
                    .setMarkerOrder(this.markerId, zIndex));
    }

    @Override
    public boolean isFlat() {
        return this.flat;
    }

    @Override
    public double getAltitude() {
        // Without a controller the result is NaN, not 0.
        return getOverlayAltitude();
    }

    @Override
    public boolean isCollision() {
        return this.collision;
    }

    @Override
    public void remove() {
        // Without a controller the method returns at once, and removed stays false.
        if (this.mapController == null)
            return;
        if (this.mapView != null && getMarkerLayer(this.mapView) != null)
            getMarkerLayer(this.mapView).remove(this);
        hideInfoWindow();
        // Needs the current markerId, so it must come before resetState clears it.
        this.mapController.removeMarker(this.markerId);
        this.layer = null;
        this.removed = true;
        resetState();
    }

    @Override
    public void removeCompass() {
        if (this.mapController == null)
            return;
        if (this.mapView != null && getCompassLayer(this.mapView) != null)
            getCompassLayer(this.mapView).remove(this);
        hideInfoWindow();
        this.mapController.removeCompassMarker(this.markerId);
        this.layer = null;
        this.removed = true;
        resetState();
    }

    @Override
    public void setFlat(boolean flat) {
        this.flat = flat;
        if (this.mapController != null)
            ApiLogger.log("setFlat", this.mapController
                    .setMarkerFlat(this.markerId, flat));
    }

    @Override
    public void setInfoWindowAnchor(float infoWindowAnchorU, float infoWindowAnchorV) {
        this.infoWindowAnchorU = infoWindowAnchorU;
        this.infoWindowAnchorV = infoWindowAnchorV;
    }

    @Override
    public void setRotation(float rotation) {
        this.rotation = rotation;
        // A NullPointerException raised during the native call is caught and logged, so
        // setRotation never passes it on.
        if (!this.rotationDisabled && this.mapController != null)
            try {
                ApiLogger.log("setRotation", this.mapController
                        .setMarkerRotation(this.markerId, rotation));
            } catch (NullPointerException e) {
                Log.e("MarkerImpl", "marker setRotation mController is null!");
            }
    }

    public double getOverlayAltitude() {
        return (this.mapController == null) ? Double.NaN :
                this.mapController.getOverlayAltitude(this.markerId, 0);
    }

    public LatLng getOverlayPosition() {
        return (this.mapController == null) ? null :
                this.mapController.getOverlayPosition(this.markerId, 0);
    }

    /**
     * Converts the cached LatLng to x and y through CoordinateConverter and sends them with the
     * cached altitude. There is no null check here, so callers check mapController first.
     */
    public final void updatePoint() {
        this.mapController
                .setMarkerPoint(this.markerId, CoordinateConverter.toX(this.position),
                        CoordinateConverter.toY(this.position), this.altitude);
    }

    @Override
    public void setIcon(String url) {
        if (this.mapController != null)
            ApiLogger.log("set3dIcon",
                    this.mapController.setMarkerSet3dIcon(this.markerId, url));
    }

    public void setAltitude(double altitude) {
        // After removal, or without a controller, the new altitude is not even stored.
        if (this.removed || this.mapController == null)
            return;
        this.altitude = altitude;
        updatePoint();
    }

    @Override
    public void setIcon3d(String url, double scale, double x, double y, double z) {
        if (this.mapController != null) {
            // The offsets go to the controller in x, y, z order.
            double[] offsets = { x, y, z };
            ApiLogger.log("set3dIcon", this.mapController
                    .setMarkerSet3dIcon(this.markerId, url, scale, offsets));
        }
    }

    @Override
    public boolean setVehicleNavi(boolean vehicleNavi) {
        // Only a marker flagged as a vehicle logo reaches the controller. Any other marker returns
        // false.
        if (this.vehicleLogo) {
            if (this.mapController != null)
                return this.mapController.setMarkerVehicleNavi(this.markerId, vehicleNavi);
            return false;
        }
        return false;
    }

    public void setTapListener(MapDelegate.MarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setDragListener(MapDelegate.MarkerDragListener listener) {
        this.dragListener = listener;
    }

    public void setInfoWindowListener(MapDelegate.MarkerInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    @Override
    public void setPosition(LatLng position) {
        // A null position, a removed marker or a missing controller leaves the cached position as
        // it was.
        if (position == null || this.removed || this.mapController == null)
            return;
        this.position = position;
        updatePoint();
    }

    @Override
    public void setRotate3d(double x, double y, double z) {
        if (this.mapController != null)
            ApiLogger.log("setRotate", this.mapController
                    .setRotate(this.markerId, x, y, z));
    }

    @Override
    public void setScale(double scale) {
        if (this.mapController != null)
            ApiLogger.log("setScale",
                    this.mapController.setScale(this.markerId, scale));
    }

    @Override
    public void setTag(Object tag) {
        // Once the marker is removed, the tag stays as resetState left it, null.
        if (!this.removed)
            this.tag = tag;
    }
}
