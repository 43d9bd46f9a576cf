package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

/**
 * The app's handle of a ground overlay, as a click on it or the provider hands it on.
 */
public final class GroundOverlayClickEvent {
    public final AbstractGroundOverlay overlay;

    public GroundOverlayClickEvent(AbstractGroundOverlay overlay) {
        this.overlay = overlay;
    }

    public String getId() {
        return this.overlay.getId();
    }

    public float getBearing() {
        return this.overlay.getBearing();
    }

    public void setBearing(float bearing) {
        this.overlay.setBearing(bearing);
    }

    public LatLngBounds2 getBounds() {
        return this.overlay.getBounds();
    }

    public void setBounds(LatLngBounds2 bounds) {
        this.overlay.setBounds(bounds);
    }

    public LatLng getPosition() {
        return this.overlay.getPosition();
    }

    public void setPosition(LatLng position) {
        this.overlay.setPosition(position);
    }

    public float getWidth() {
        return this.overlay.getWidth();
    }

    public void setWidth(float width) {
        this.overlay.setWidth(width);
    }

    public float getHeight() {
        return this.overlay.getHeight();
    }

    /** The anchor (fractions of the image) the overlay is placed at its position by. */
    public void setAnchor(float anchorU, float anchorV) {
        this.overlay.anchorX = anchorU;
        this.overlay.anchorY = anchorV;
        LatLng position = this.overlay.getPosition();
        if (position != null) {
            this.overlay.setPosition(position);
        }
    }

    public float getAnchorY() {
        return this.overlay.anchorY;
    }

    public void setImage(BitmapDescriptor2 image) {
        this.overlay.setImage(image);
    }

    public float getTransparency() {
        return this.overlay.getTransparency();
    }

    public void setTransparency(float transparency) {
        this.overlay.setTransparency(transparency);
    }

    public float getZIndex() {
        return this.overlay.getZIndex();
    }

    public void setZIndex(float zIndex) {
        this.overlay.setZIndex(zIndex);
    }

    public boolean isVisible() {
        return this.overlay.isVisible();
    }

    public void setVisible(boolean visible) {
        this.overlay.setVisible(visible);
    }

    public boolean isClickable() {
        return this.overlay.isClickable();
    }

    public void setClickable(boolean clickable) {
        this.overlay.setClickable(clickable);
    }

    public Object getTag() {
        return this.overlay.getTag();
    }

    public void setTag(Object tag) {
        this.overlay.setUserData(tag);
    }

    public void remove() {
        this.overlay.remove();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof GroundOverlayClickEvent
                && this.overlay.equalsOverlay(((GroundOverlayClickEvent) other).overlay);
    }

    @Override
    public int hashCode() {
        return this.overlay.hashCodeRemote();
    }
}
