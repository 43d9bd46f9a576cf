/*
 * Holds the state shared by overlays: layer, controller, id, type and clickable flag. setClickable
 * stores the flag and forwards it when a controller is set; otherwise the flag stays local,
 * because nothing here resends it.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;

public abstract class OverlayBase implements AnimatedPolylineDelegate {
    public MapViewImpl layer;
    public MapController controller;
    public int overlayId;
    public int overlayType = 6;
    public boolean clickable = false;

    public OverlayBase() {
    }

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        this.applyClickable();
    }

    private void applyClickable() {
        if (null != this.controller) {
            this.controller.setOverlayClickable(this.overlayId, this.clickable, this.overlayType);
        }

    }
}
