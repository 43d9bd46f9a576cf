/*
 * Base for circle overlays that keeps each style value in a Java field and mirrors changes to a
 * native circle through the map controller. Setters store the new value first. They reach the
 * controller only when the circle is attached, meaning it has a controller and a nonzero id. For
 * visibility the circle must also be live and flagged as added. Subclasses supply the z-index push
 * as a primary path and a fallback path, and remove() ends the lifecycle and unregisters the
 * circle from its owning view's circle manager.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;

/**
 * Abstract Circle Class
 *
 */
public abstract class AbstractCircle implements Circle {
    public boolean added = false;

    public int circleId;

    public boolean clickable = false;

    public MapController mapController;

    public MapViewImpl parentOverlay;

    public int state = 0;

    public Object tag;

    public boolean visible = true;

    public float zIndex = 0.0f;

    private boolean isAttached() {
        // An id of 0 means there is no native circle yet, so such a circle sends nothing to the
        // controller.
        return (this.mapController != null) && (this.circleId != 0);
    }

    private boolean isRenderable() {
        return this.isLive() && this.isAttached() && this.added;
    }

    @Override
    public boolean equalsOverlay(MapOverlayDelegate overlay) {
        // super here is Object, so overlays compare by identity.
        return super.equals(overlay);
    }

    @Override
    public String getId() {
        return "Circle" + this.circleId;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public float getZIndex() {
        return this.zIndex;
    }

    @Override
    public int hashCodeRemote() {
        return super.hashCode();
    }

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public int getOverlayId() {
        return this.circleId;
    }

    @Override
    public void remove() {
        // Setting -1 first makes isLive false, so later visibility changes stop reaching the
        // controller.
        this.state = -1;
        if (isAttached()) {
            this.mapController.removeCircle(this.circleId);
        }

        if (parentOverlay != null) {
            OverlayManager overlayManager = parentOverlay.getCircles();
            if (overlayManager != null) {
                overlayManager.remove(this);
            }
        }
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        applyClickable();
    }

    @Override
    public void setVisible(boolean visible) {
        // Only a real change is handled. The field keeps the new value even when the circle is not
        // renderable or the native call fails, and both cases log the error.
        if (visible != this.visible) {
            this.visible = visible;

            if (isRenderable()) {
                if (mapController.setCircleVisible(circleId, visible)) {
                    return;
                }
            }
            Logger.error("CircleImpl", "Circle visible style set failed ！");
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        this.zIndex = zIndex;
        // The fallback runs only after the primary push returns false.
        if (!applyZIndex() && !applyZIndexFallback()) {
            Logger.error("CircleImpl", "Circle zIndex set failed ！");
        }
    }

    public abstract boolean applyZIndex();

    public abstract boolean applyZIndexFallback();

    public void applyClickable() {
        if (isAttached()) {
            this.mapController.setOverlayClickable(circleId, clickable, 4);
        }
    }

    // true while the state is 0 or 1; remove() sets it to -1
    @Override
    public boolean isLive() {
        return (state == 0) || (state == 1);
    }

    @Override
    public void setUserData(Object type) {
        this.tag = type;
    }
}
