package com.huawei.hms.maps;

import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

/**
 * State and plain behaviour shared by the ordinary and the compass marker.
 */
public abstract class AbstractMarker implements MarkerDelegate {
    /**
     * Public state; most setters push a change to the engine only when mapController is set and
     * markerId is not 0.
     */
    public LatLng position;
    public double altitude;
    public int markerId;
    public Object options;
    public BitmapDescriptor2 icon;
    public boolean icon3d;
    public boolean flat;
    public boolean collision;
    public boolean vehicleLogo;
    public String title;
    public String snippet;
    /**
     * Default anchor (0.5, 1.0) puts the icon's bottom centre on the position.
     */
    public float anchorU = 0.5F;
    public float anchorV = 1.0F;
    public float offsetX;
    public float offsetY;
    public float zIndex;
    public float alpha = 1.0F;
    public float rotation;
    /**
     * The marker shows from zoom 2 to zoom 22 by default.
     */
    public float minZoom = 2.0F;
    public float maxZoom = 22.0F;
    public boolean draggable;
    public boolean visible = true;
    public boolean clickable;
    public Object tag;
    public float infoWindowAnchorU = 0.5F;
    public float infoWindowAnchorV;
    public float defaultInfoAnchorU = 0.5F;
    public float defaultInfoAnchorV;
    public MapController mapController;
    public MapViewImpl mapView;
    public MapViewContainer mapContainer;
    public OverlayManager layer;
    public boolean removed;
    public View infoWindowView;
    public View customView;
    public boolean hasInfoWindowView;
    public InfoWindowManager infoWindowManager;
    public MapDelegate.MarkerClickListener markerClickListener;
    public MapDelegate.MarkerDragListener dragListener;
    public MapDelegate.MarkerInfoWindowClickListener infoWindowClickListener;
    public InfoWindowLongClickListener infoWindowLongClickListener;
    public InfoWindowCloseListener infoWindowCloseListener;

    /**
     * Long press on a marker's info window.
     */
    public interface InfoWindowLongClickListener {
        void onInfoWindowLongClick(MarkerDelegate marker);
    }

    /**
     * A marker's info window was closed.
     */
    public interface InfoWindowCloseListener {
        void onInfoWindowClose(MarkerDelegate marker);
    }

    public ViewGroup getFrameLayout(MapViewContainer container) {
        return container == null ? null : container.getView();
    }

    public View getInfoView() {
        return this.infoWindowView;
    }

    public boolean isValid() {
        // Valid means live, assigned an engine id (0 means none) and not removed.
        return isLive() && this.markerId != 0 && !this.removed;
    }

    public void setMarkerClickListener(MapDelegate.MarkerClickListener listener) {
        this.markerClickListener = listener;
    }

    public void setMarkerDragListener(MapDelegate.MarkerDragListener listener) {
        this.dragListener = listener;
    }

    public void setMarkerInfoWindowClickListener(MapDelegate.MarkerInfoWindowClickListener listener) {
        this.infoWindowClickListener = listener;
    }

    /** Orders the marker in the engine without changing its own zIndex (a picked marker is drawn on top). */
    public void applyZIndex(float zIndex) {
        if (this.mapController != null) {
            ApiLogger.log("setZIndex", this.mapController.setMarkerOrder(this.markerId, zIndex));
        }
    }

    public void applyAltitude(double altitude) {
        setAltitude(altitude);
    }

    @Override
    public String getId() {
        // E.g. markerId 7 gives "marker7".
        return "marker" + this.markerId;
    }

    @Override
    public int getOverlayId() {
        return this.markerId;
    }

    @Override
    public boolean equalsOverlay(MapOverlayDelegate overlay) {
        // Identity only: two wrappers holding the same markerId are not equal.
        return overlay == this;
    }

    @Override
    public void setUserData(Object userData) {
        setTag(userData);
    }

    @Override
    public void setTag(Object tag) {
        this.tag = tag;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public int hashCodeRemote() {
        // The engine id, 0 before the marker is added.
        return this.markerId;
    }

    @Override
    public float getAlpha() {
        return this.alpha;
    }

    @Override
    public void setAlpha(float alpha) {
        // The field is set first, so the value is kept even when no engine marker exists yet.
        this.alpha = alpha;
        if (this.mapController != null && this.markerId != 0) {
            ApiLogger.log("setAlpha", this.mapController.setMarkerAlpha(this.markerId, alpha));
        }
    }

    @Override
    public float getZIndex() {
        return this.zIndex;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
        if (this.mapController != null && this.markerId != 0) {
            ApiLogger.log("setVisible", this.mapController.setMarkerVisible(this.markerId, visible));
        }
    }

    @Override
    public void setAnchor(float anchorU, float anchorV) {
        this.anchorU = anchorU;
        this.anchorV = anchorV;
        if (this.mapController != null && this.markerId != 0) {
            ApiLogger.log("setAnchor", this.mapController.setMarkerAnchor(this.markerId, anchorU, anchorV));
        }
    }

    @Override
    public void setMinZoom(float minZoom) {
        // Stored only; nothing is sent to the engine.
        this.minZoom = minZoom;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        if (this.mapController != null) {
            ApiLogger.log("setClickable", this.mapController.setOverlayClickable(this.markerId, clickable, 0));
        }
    }

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    @Override
    public boolean isDraggable() {
        return this.draggable;
    }

    @Override
    public void setFlatEnabled(boolean enabled) {
        setFlat(enabled);
    }

    @Override
    public boolean setFlagAndCheck(boolean enabled) {
        // Delegates to setVehicleNavi and returns its result.
        return setVehicleNavi(enabled);
    }

    @Override
    public void setPosition3D(double latitude, double longitude, double altitude) {
        // Altitude is stored first; the position then goes through setPosition.
        this.altitude = altitude;
        setPosition(new LatLng(latitude, longitude));
    }

    @Override
    public boolean isInfoWindowVisible() {
        return isInfoWindowShown();
    }

    @Override
    public void pauseAnimation() {
        clearAnimation();
    }

    @Override
    public void setIconAt(int id, BitmapDescriptor2 icon) {
        // The id is ignored; the marker has a single icon.
        setIcon(icon);
    }

    @Override
    public void setTitleText(String title) {
        setTitle(title);
    }

    /**
     * Not supported by markers; does nothing.
     */
    @Override
    public void setGeoRect(String name, double north, double south, double east, double west) {
    }

    @Override
    public boolean setEnabled(boolean enabled) {
        // Enabled maps onto visibility; always reports true.
        setVisible(enabled);
        return true;
    }

    @Override
    public void setOverlapAllowed(boolean overlapAllowed) {
        // Overlap allowed means collision off, and the reverse.
        setCollision(!overlapAllowed);
    }

    @Override
    public boolean isSelected() {
        // Selected means the info window is shown.
        return isInfoWindowShown();
    }

    @Override
    public void setOrder(int order) {
        // The integer order becomes the float zIndex.
        setZIndex(order);
    }

    @Override
    public void setSize(int width, int height) {
    }

    @Override
    public void setPointAnchor(int width, float x, float y) {
        // The width is ignored; only the anchor fractions are used.
        setAnchor(x, y);
    }

    @Override
    public void recycle() {
        // Recycling is the same as removing.
        remove();
    }

    @Override
    public void addSubMarker(int subMarkerId) {
    }

    @Override
    public void removeAllSubMarkers() {
    }

    @Override
    public void removeSubMarkers() {
        // Same as removeAllSubMarkers, which does nothing here.
        removeAllSubMarkers();
    }

    @Override
    public void setMarkerOffset(int offsetX, int offsetY) {
    }

    @Override
    public void setScale(int type, float scaleX, float scaleY) {
    }

    @Override
    public boolean reset() {
        // Nothing is reset here; always false.
        return false;
    }

    public boolean isCollision() {
        return this.collision;
    }

    public abstract void setCompassFlat(boolean flat);

    public abstract void setVehicleLogo(boolean vehicleLogo);

    public abstract void removeCompass();

    public abstract void setIcon(String url);

    public abstract void setIcon3d(String url, double scale, double x, double y, double z);

    public abstract boolean setVehicleNavi(boolean vehicleNavi);

    public abstract void setRotate3d(double x, double y, double z);

    public abstract void setScale(double scale);

    /**
     * The layer methods below do nothing unless a subclass overrides them.
     */
    public void setLayerOffset(int layerIndex, float anchorU, float anchorV) {
    }

    public void setLayerSize(int layerIndex, int size) {
    }

    public void setLayerIcon(int layerIndex, BitmapDescriptor2 icon) {
    }

    public void setAnimation(Animation animation) {
    }
}
