/*
 * Shared state for polygon overlays that hold a native polygon id issued by the controller.
 * Visibility, clickability and z-index are kept in fields and mirrored into that polygon. Each
 * setter stores the value and forwards it only when a controller is attached, so a detached
 * instance just keeps its fields. Sending the full style is left to subclasses through
 * applyToController, which setZIndex triggers.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;

public abstract class PolygonBase implements PolygonDelegate {
    public MapController controller;

    public MapViewImpl container;

    public int polygonId;

    public boolean visible = true;

    public boolean clickable = false; /// < 是否可点击，默认不可点击

    public float zIndex = 0f;

    public boolean retained = true;

    public Object tag = null;

    /**
     * Skips the controller call when the value is unchanged, so a repeated setVisible with the
     * same value sends nothing.
     */
    private void setVisibleState(boolean visible) {
        if (visible == this.visible) {
            return;
        }
        this.visible = visible;
        updateVisible(visible);
    }

    @Override
    public boolean equalsOverlay(MapOverlayDelegate MapOverlayDelegate) {
        // Matches any PolygonBase with the same polygonId, whatever its other fields.
        return (null != MapOverlayDelegate) && (MapOverlayDelegate instanceof PolygonBase) &&
                (this.polygonId == ((PolygonBase)MapOverlayDelegate).polygonId);
    }

    public void updateVisible(boolean visible) {
        if (null != this.controller) {
            if (!this.controller.setPolygonVisible(this.polygonId, visible)) {
                Logger.error("PolygonImpl", "controllerSetVisible false");
            }
        }
    }

    @Override
    public String getId() {
        return "Polygon" + polygonId;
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
        // Returns the identity hash inherited from Object.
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
        return this.polygonId;
    }

    @Override
    public void remove() {
        // The native polygon is removed before the instance leaves the view's polygon list;
        // polygonId itself is not reset.
        if (null != this.controller) {
            this.controller.removePolygon(this.polygonId);
        }

        if ((null != this.container) && (null != this.container.getPolygons())) {
            this.container.getPolygons().remove(this);
        }

    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        this.updateClickable();
    }

    @Override
    public void setVisible(boolean visible) {
        this.setVisibleState(visible);
    }

    @Override
    public void setZIndex(float zIndex) {
        this.setZIndexValue(zIndex, true);
    }

    public void updateClickable() {
        if (null != this.controller) {
            // 2 is the overlay type passed for polygons, next to the line types that OverlayImpl
            // sends.
            this.controller.setOverlayClickable(this.polygonId, this.clickable, 2);
        }
    }

    @Override
    public boolean isLive() {
        // While retained is false, each call asks the controller to remove the native polygon, as
        // long as an id was assigned (non-zero). The result is just the retained flag.
        if (!this.retained) {
            if ((null != this.controller) && (0 != this.polygonId)) {
                this.controller.removePolygon(this.polygonId);
            }
        }
        return this.retained;
    }

    @Override
    public void setUserData(Object tag) {
        this.tag = tag;
    }

    /**
     * With isShow false only the field changes, and nothing is sent until applyToController runs.
     */
    public void setZIndexValue(float zIndex, boolean isShow){
        this.zIndex = zIndex;
        if(isShow){
            this.applyToController();
        }
    }

    public abstract void applyToController();
}
