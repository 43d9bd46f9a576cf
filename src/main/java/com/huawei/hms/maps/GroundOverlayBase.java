/*
 * Keeps the state shared by ground overlays and pushes changes to the map controller, addressed by
 * the overlay id in inherited fields. Getters return the cached fields. Setters either call the
 * controller and then cache the value, or cache the value and resend the style. Once remove()
 * runs, tagLocked stays set, so every setter returns early.
 */
package com.huawei.hms.maps;

public abstract class GroundOverlayBase extends AbstractGroundOverlay {
    @Override
    public float getTransparency() {
        return transparency;
    }

    @Override
    public float getZIndex() {
        return zIndex;
    }

    @Override
    public boolean isClickable() {
        return clickable;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void remove() {
        // A second remove() call, or any later setter, returns here, so the controller and the
        // manager list are touched at most once.
        if (tagLocked) {
            return;
        }
        if (mapController != null) {
            mapController.removeGroundOverlay(overlayId);
        }
        if (this.manager != null && this.manager.getGroundOverlays() != null) {
            this.manager.getGroundOverlays().remove(this);
        }
        // reset runs after the controller and manager calls because it zeroes overlayId, which
        // removeGroundOverlay needs.
        reset();
        this.tagLocked = true;
    }

    @Override
    public void setClickable(boolean clickable) {
        // An overlayId of 0 means the controller never created the overlay. The cached flag is
        // changed only after the controller call, so a skipped call leaves clickable unchanged.
        if (tagLocked || mapController == null || overlayId == 0) {
            return;
        }
        // 3: ground overlay type
        mapController.setOverlayClickable(overlayId, clickable, 3);
        this.clickable = clickable;
    }

    @Override
    public void setTransparency(float transparency) {
        // The range check comes before the lock check, so an out-of-range value throws even after
        // remove().
        if (transparency < 0 || transparency > 1) {
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }
        if (tagLocked || mapController == null) {
            return;
        }
        this.transparency = transparency;
        mapController.setGroundOverlayTransparency(overlayId, transparency);
    }

    @Override
    public void setVisible(boolean visible) {
        if (tagLocked || mapController == null) {
            return;
        }
        mapController.setGroundOverlayVisible(overlayId, visible);
        this.visible = visible;
    }

    @Override
    public void setZIndex(float zIndex) {
        if (tagLocked) {
            return;
        }
        // zIndex has no controller setter of its own. It reaches the engine inside the style JSON,
        // which refresh rebuilds and resends.
        this.zIndex = zIndex;
        refresh();
    }

    public final void reset() {
        bearing = 0;
        bounds = null;
        height = 0;
        overlayId = 0;
        position = null;
        tag = null;
        transparency = 0;
        width = 0;
        zIndex = 0;
        clickable = false;
        visible = false;
    }

    public void applyStyle(boolean isBean) {
        if (mapController != null) {
            String simpleJson = StyleJsonUtil.toSimpleFillJson(0, zIndex);
            // The controller's result becomes attached. With no controller, attached is cleared
            // and the style is not sent.
            attached = mapController.setGroundOverlayStyle(overlayId, simpleJson, isBean);
        } else {
            attached = false;
            Logger.warn("GroundOverlay", "mController is null!");
        }
    }

    public void refresh() {
        applyStyle(true);
    }
}
