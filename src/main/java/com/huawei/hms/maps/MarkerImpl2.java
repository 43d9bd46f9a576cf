package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.map.mapapi.model.LatLng;

public abstract class MarkerImpl2 extends AbstractMarker {
    public boolean rotationDisabled = false;

    /** An info window kept closed: a tap on the marker does not open it. */
    public boolean collapsed = false;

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

    public final OverlayManager getCompassLayer(MapViewImpl mapView) {
        return mapView.getCompassMarkers();
    }

    public final OverlayManager getMarkerLayer(MapViewImpl mapView) {
        return mapView.getMarkers();
    }

    @Override
    public void setCompassFlat(boolean paramBoolean) {
        this.flat = paramBoolean;
        if (this.mapController != null)
            ApiLogger.log("setFlat", this.mapController
                    .setCompassMarkerFlat(this.markerId, paramBoolean));
    }

    @Override
    public void setCollision(boolean paramBoolean) {
        this.collision = paramBoolean;
        if (this.mapController != null)
            ApiLogger.log("setCollision", this.mapController
                    .setMarkerIsCollision(this.markerId, paramBoolean));
    }

    @Override
    public void setVehicleLogo(boolean paramBoolean) {
        this.vehicleLogo = paramBoolean;
        if (this.mapController != null)
            ApiLogger.log("setMarkerIsVehicleLogo", this.mapController
                    .setMarkerIsVehicleLogo(this.markerId, paramBoolean));
    }

    @Override
    public LatLng getPosition() {
        return getOverlayPosition();
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    public void setZIndex(float paramFloat) {
        this.zIndex = paramFloat;
        if (this.mapController != null)
            ApiLogger.log("setZIndex", this.mapController
                    .setMarkerOrder(this.markerId, paramFloat));
    }

    @Override
    public boolean isFlat() {
        return this.flat;
    }

    @Override
    public double getAltitude() {
        return getOverlayAltitude();
    }

    @Override
    public boolean isCollision() {
        return this.collision;
    }

    @Override
    public void remove() {
        if (this.mapController == null)
            return;
        if (this.mapView != null && getMarkerLayer(this.mapView) != null)
            getMarkerLayer(this.mapView).remove(this);
        hideInfoWindow();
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
    public void setFlat(boolean paramBoolean) {
        this.flat = paramBoolean;
        if (this.mapController != null)
            ApiLogger.log("setFlat", this.mapController
                    .setMarkerFlat(this.markerId, paramBoolean));
    }

    @Override
    public void setInfoWindowAnchor(float paramFloat1, float paramFloat2) {
        this.infoWindowAnchorU = paramFloat1;
        this.infoWindowAnchorV = paramFloat2;
    }

    @Override
    public void setRotation(float paramFloat) {
        this.rotation = paramFloat;
        if (!this.rotationDisabled && this.mapController != null)
            try {
                ApiLogger.log("setRotation", this.mapController
                        .setMarkerRotation(this.markerId, paramFloat));
            } catch (NullPointerException nullPointerException) {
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

    public void setAltitude(double paramDouble) {
        if (this.removed || this.mapController == null)
            return;
        this.altitude = paramDouble;
        updatePoint();
    }

    @Override
    public void setIcon3d(String url, double paramDouble1, double paramDouble2, double paramDouble3, double paramDouble4) {
        if (this.mapController != null) {
            double[] arrayOfDouble = { paramDouble2, paramDouble3, paramDouble4 };
            ApiLogger.log("set3dIcon", this.mapController
                    .setMarkerSet3dIcon(this.markerId, url, paramDouble1, arrayOfDouble));
        }
    }

    @Override
    public boolean setVehicleNavi(boolean paramBoolean) {
        if (this.vehicleLogo) {
            if (this.mapController != null)
                return this.mapController.setMarkerVehicleNavi(this.markerId, paramBoolean);
            return false;
        }
        return false;
    }

    public void setTapListener(MapDelegate.MarkerClickListener paramTapListener) {
        this.markerClickListener = paramTapListener;
    }

    public void setDragListener(MapDelegate.MarkerDragListener paramDragListener) {
        this.dragListener = paramDragListener;
    }

    public void setInfoWindowListener(MapDelegate.MarkerInfoWindowClickListener paramInfoWindowListener) {
        this.infoWindowClickListener = paramInfoWindowListener;
    }

    @Override
    public void setPosition(LatLng paramLatLng) {
        if (paramLatLng == null || this.removed || this.mapController == null)
            return;
        this.position = paramLatLng;
        updatePoint();
    }

    @Override
    public void setRotate3d(double paramDouble1, double paramDouble2, double paramDouble3) {
        if (this.mapController != null)
            ApiLogger.log("setRotate", this.mapController
                    .setRotate(this.markerId, paramDouble1, paramDouble2, paramDouble3));
    }

    @Override
    public void setScale(double paramDouble) {
        if (this.mapController != null)
            ApiLogger.log("setScale",
                    this.mapController.setScale(this.markerId, paramDouble));
    }

    @Override
    public void setTag(Object paramObject) {
        if (!this.removed)
            this.tag = paramObject;
    }
}
