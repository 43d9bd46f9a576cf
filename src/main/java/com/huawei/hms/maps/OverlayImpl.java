/*
 * Base state for polyline-style overlays: the map controller, the owning view, the native overlay
 * id and the overlay type. setClickable stores the clickable flag and then sends it to the
 * controller with the current id and type.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;

public abstract class OverlayImpl implements StyledPolylineDelegate {
    public MapController controller;

    public MapViewImpl container;

    public int overlayId;

    /**
     * 物件类型，1 表示折线，其他值表示导航线
     */
    public int overlayType = 1;

    public boolean clickable = false; /// < 是否可点击，默认不可点击

    @Override
    public boolean isClickable() {
        return this.clickable;
    }

    @Override
    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        this.updateClickable();
    }

    private void updateClickable() {
        if (null != this.controller) {
            this.controller.setOverlayClickable(this.overlayId, this.clickable, this.overlayType);
        }
    }

    /**
     * Forwards to isLive. In PolylineImpl, isLive can also free a native line that failed to be
     * created.
     */
    public boolean isValid() {
        return isLive();
    }
}
