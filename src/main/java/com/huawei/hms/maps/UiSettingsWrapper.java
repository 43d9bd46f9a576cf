package com.huawei.hms.maps;

/** Wrapper for UI settings. */
public final class UiSettingsWrapper {

    /**
     * May be null. Then every getter returns false and every setter does nothing.
     */
    public final UiSettingsDelegate settings;

    public boolean enabledFlag;

    public UiSettingsWrapper(final UiSettingsDelegate uiSettingsDelegate) {
        if (uiSettingsDelegate != null) {
            this.settings = uiSettingsDelegate;
            // Captured once here and not refreshed. The setters below check isIndoorEnabled on the
            // delegate at each call instead.
            this.enabledFlag = this.settings.isIndoorEnabled();
        } else {
            this.settings = null;
        }
    }

    /** Returns true if the compass is enabled. */
    public boolean isCompassEnabled() {
        // Returns false without a delegate, even where the delegate itself would default to true.
        if (this.settings == null) {
            return false;
        }
        return this.settings.isCompassEnabled();
    }

    /** Returns true if the my-location button is enabled. */
    public boolean isMyLocationButtonEnabled() {
        if (this.settings == null) {
            return false;
        }
        return this.settings.isMyLocationButtonEnabled();
    }

    /** Returns true if rotate gestures are enabled. */
    public boolean isRotateGesturesEnabled() {
        if (this.settings == null) {
            return false;
        }
        return this.settings.isRotateGesturesEnabled();
    }

    /** Returns true if scroll gestures are enabled. */
    public boolean isScrollGesturesEnabled() {
        if (this.settings == null) {
            return false;
        }
        return this.settings.isScrollGesturesEnabled();
    }

    /** Returns true if scrolling during a rotate or zoom gesture is enabled. */
    public boolean isScrollGesturesEnabledDuringRotateOrZoom() {
        if (this.settings == null) {
            return false;
        }
        return this.settings.isScrollGesturesEnabledDuringRotateOrZoom();
    }

    /** Returns true if tilt gestures are enabled. */
    public boolean isTiltGesturesEnabled() {
        if (this.settings == null) {
            return false;
        }
        return this.settings.isTiltGesturesEnabled();
    }

    /** Returns {@code true} if the zoom controls are enabled. */
    public boolean isZoomControlsEnabled() {
        if (this.settings == null) {
            return false;
        }
        return this.settings.isZoomControlsEnabled();
    }

    /** Returns true if zoom gestures are enabled. */
    public boolean isZoomGesturesEnabled() {
        if (this.settings == null) {
            return false;
        }
        return this.settings.isZoomGesturesEnabled();
    }

    /**
     * Sets whether scrolling during a rotate or zoom gesture is enabled.
     * Forced to false while indoor mode is enabled.
     */
    public void setScrollGesturesEnabledDuringRotateOrZoom(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        // While indoor mode is on, a request to enable is turned into a disable, so the setting is
        // actively switched off.
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setScrollGesturesEnabledDuringRotateOrZoom(effective);
    }

    /**
     * Sets whether tilt gestures are enabled. Forced to false while indoor mode
     * is enabled.
     */
    public void setTiltGesturesEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setTiltGesturesEnabled(effective);
    }

    /**
     * Sets whether the zoom controls are enabled. Forced to false while indoor
     * mode is enabled.
     *
     * @param enabled true if zoom controls are enabled.
     */
    public void setZoomControlsEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setZoomControlsEnabled(effective);
    }

    /**
     * Sets whether zoom gestures are enabled. Forced to false while indoor mode
     * is enabled.
     *
     * @param enabled true if zoom gestures are enabled.
     */
    public void setZoomGesturesEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setZoomGesturesEnabled(effective);
    }
    /**
     * Sets the preference to enable or disable all gestures. Forced to false
     * while indoor mode is enabled.
     *
     * @param enabled true if all gestures will be enabled.
     */
    public void setAllGesturesEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            // While indoor mode is on, all five gesture flags are forced off together.
            effective = false;
        }
        this.settings.setAllGesturesEnabled(effective);
    }

    /** Sets whether traffic is enabled. Forced to false while indoor mode is enabled. */
    public void setTrafficEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setTrafficEnabled(effective);
    }

    /** Sets whether buildings are enabled. Forced to false while indoor mode is enabled. */
    public void setBuildingsEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setBuildingsEnabled(effective);
    }

    /**
     * Sets whether the compass should be enabled or disabled. Forced to false
     * while indoor mode is enabled.
     *
     * @param enabled If set to true, the compass will be enabled. If set to false,
     * the compass will be disabled.
     */
    public void setCompassEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setCompassEnabled(effective);
    }

    /**
     * Sets whether the my-location button is enabled. Forced to false while
     * indoor mode is enabled.
     *
     * @param enabled true if the my-location button is enabled.
     */
    public void setMyLocationButtonEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setMyLocationButtonEnabled(effective);
    }

    /**
     * Sets whether rotate gestures are enabled. Forced to false while indoor
     * mode is enabled.
     *
     * @param enabled true if rotate gestures are enabled.
     */
    public void setRotateGesturesEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setRotateGesturesEnabled(effective);
    }

    /**
     * Sets whether the map scale control will be visible.
     *
     * @param visible true if the scale control is visible.
     */
    public void setScaleVisible(final boolean visible) {
        if (this.settings == null) {
            return;
        }
        // Not gated by indoor mode, and neither are the logo, padding and map-type setters.
        this.settings.setScaleVisible(visible);
    }

    /**
     * Sets whether scroll gestures are enabled. Forced to false while indoor
     * mode is enabled.
     *
     * @param enabled true if scroll gestures are enabled.
     */
    public void setScrollGesturesEnabled(final boolean enabled) {
        if (this.settings == null) {
            return;
        }
        boolean effective = enabled;
        if (this.settings.isIndoorEnabled()) {
            effective = false;
        }
        this.settings.setScrollGesturesEnabled(effective);
    }

    /**
     * Sets the position of the logo.
     *
     * @param logoPosition position of the logo
     */
    public void setLogoPosition(final int logoPosition) {
        if (this.settings == null) {
            return;
        }
        this.settings.setLogoPosition(logoPosition);
    }

    /**
     * Sets type of the map. Only the values 0 and 1 are passed on.
     *
     * @param mapType map type
     */
    public void setMapType(final int mapType) {
        if (this.settings == null) {
            return;
        }

        // Any other value, for example 2, is dropped without effect.
        if (mapType == 0 || mapType == 1) {
            this.settings.setMapType(mapType);
        }
    }

    /**
     * Sets the padding of the map.
     *
     * @param padding_distance first padding value
     * @param padding_distance_top second padding value
     */
    public void setPadding(final int padding_distance, int padding_distance_top) {
        if (this.settings == null) {
            return;
        }
        this.settings.setPadding(padding_distance, padding_distance_top);
    }

    /** Shows or hides the logo. */
    public void setLogoVisible(final boolean visible) {
        if (this.settings != null) {
            this.settings.setLogoVisible(visible);
        }
    }

    /** Sets the logo's margins (pixels) from the bottom and the left of the map. */
    public void setLogoMargin(final int bottom, final int left) {
        if (this.settings != null) {
            this.settings.setLogoMargin(bottom, left);
        }
    }
}
