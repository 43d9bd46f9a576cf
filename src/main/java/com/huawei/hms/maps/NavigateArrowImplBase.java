/*
 * Holds the state and PolylineDelegate behaviour common to navigation arrows, which the controller
 * identifies by arrowId: visibility, z-index, tag, identity and removal. Subclasses supply
 * applyStyle, which setZIndex calls to re-send the style; visibility changes go straight to the
 * controller. valid is the liveness flag that subclasses clear on failure, and isLive uses it to
 * remove a failed arrow from the controller.
 */
package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.map.MapController;

public abstract class NavigateArrowImplBase implements PolylineDelegate {
    public int arrowId;
    public MapViewImpl mapImpl;
    public MapController controller;
    public boolean visible = true;
    public float zIndex = 0.0F;
    public boolean valid = true;
    public Object tag = null;

    @Override
    public void setVisible(boolean visible) {
        this.setVisibleInternal(visible);
    }

    public void applyVisibility(boolean visible) {
        if (this.controller != null) {
            boolean result = this.controller.setNaviArrowVisible(this.arrowId, visible);
            if (!result) {
                Log.e("NavigateArrowImplBase", "controllerSetVisible false");
            }
        }
    }

    public final void setVisibleInternal(boolean visible) {
        // An unchanged value skips the controller. The field is updated before the call, so it
        // keeps the new value even if the controller reports failure.
        if (visible == this.visible) {
            return;
        }

        this.visible = visible;
        this.applyVisibility(visible);
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public void setZIndex(float fZIndex) {
        this.applyZIndex(fZIndex, true);
    }

    public void applyZIndex(float fZIndex, boolean bForce) {
        this.zIndex = fZIndex;
        // With bForce false the value is only recorded for the next style send.
        if (bForce) {
            this.applyStyle();
        }
    }

    public abstract void applyStyle();

    @Override
    public int getOverlayId() {
        return this.arrowId;
    }

    @Override
    public void remove() {
        if (this.controller != null) {
            this.controller.removeNaviArrow(this.arrowId);
        }

        // Besides removing the controller arrow, the arrow also unregisters itself from the map's
        // arrow collection.
        if (this.mapImpl != null && this.mapImpl.getNaviArrows() != null) {
            this.mapImpl.getNaviArrows().remove(this);
        }

    }

    @Override
    public String getId() {
        // For example, arrowId 12 gives "NavigateArrow12"; an arrow never created reports
        // "NavigateArrow0".
        return "NavigateArrow" + this.arrowId;
    }

    @Override
    public boolean equalsOverlay(MapOverlayDelegate other) {
        // Any two arrow delegates sharing an arrowId count as the same overlay.
        return other instanceof NavigateArrowImplBase && this.arrowId == ((NavigateArrowImplBase) other).arrowId;
    }

    @Override
    public int hashCodeRemote() {
        // Uses Object's identity hash, not arrowId, so distinct objects with equal ids usually
        // hash differently.
        return super.hashCode();
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public void setUserData(Object tag) {
        this.tag = tag;
    }

    @Override
    public boolean isLive() {
        // Each call made while invalid asks the controller to remove the arrow again.
        if (!this.valid && this.controller != null && this.arrowId != 0) {
            this.controller.removeNaviArrow(this.arrowId);
        }

        return this.valid;
    }
}
