package com.huawei.hms.maps;

/** Wrapper for UI settings. */
public final class UiSettingsWrapper {

    public final UiSettingsDelegate settings;

    public boolean enabledFlag;

    public UiSettingsWrapper(final UiSettingsDelegate uiSettingsDelegate) {
        if (uiSettingsDelegate != null) {
            this.settings = uiSettingsDelegate;
            this.enabledFlag = this.settings.isIndoorEnabled();
        } else {
            this.settings = null;
        }
    }

    /** Returns true if the compass is enabled. */
    public boolean isCompassEnabled() {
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
    public void setScrollGesturesEnabledDuringRotateOrZoom(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setScrollGesturesEnabledDuringRotateOrZoom(enabled);
    }

    /**
     * Sets whether tilt gestures are enabled. Forced to false while indoor mode
     * is enabled.
     */
    public void setTiltGesturesEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setTiltGesturesEnabled(enabled);
    }

    /**
     * Sets whether the zoom controls are enabled. Forced to false while indoor
     * mode is enabled.
     *
     * @param z true if zoom controls are enabled.
     */
    public void setZoomControlsEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setZoomControlsEnabled(enabled);
    }

    /**
     * Sets whether zoom gestures are enabled. Forced to false while indoor mode
     * is enabled.
     *
     * @param z true if zoom gestures are enabled.
     */
    public void setZoomGesturesEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setZoomGesturesEnabled(enabled);
    }
    /**
     * Sets the preference to enable or disable all gestures. Forced to false
     * while indoor mode is enabled.
     *
     * @param z true if all gestures will be enabled.
     */
    public void setAllGesturesEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setAllGesturesEnabled(enabled);
    }

    /** Sets whether traffic is enabled. Forced to false while indoor mode is enabled. */
    public void setTrafficEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setTrafficEnabled(enabled);
    }

    /** Sets whether buildings are enabled. Forced to false while indoor mode is enabled. */
    public void setBuildingsEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setBuildingsEnabled(enabled);
    }

    /**
     * Sets whether the compass should be enabled or disabled. Forced to false
     * while indoor mode is enabled.
     *
     * @param z If set to true, the compass will be enabled. If set to false,
     * the compass will be disabled.
     */
    public void setCompassEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setCompassEnabled(enabled);
    }

    /**
     * Sets whether the my-location button is enabled. Forced to false while
     * indoor mode is enabled.
     *
     * @param z true if the my-location button is enabled.
     */
    public void setMyLocationButtonEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setMyLocationButtonEnabled(enabled);
    }

    /**
     * Sets whether rotate gestures are enabled. Forced to false while indoor
     * mode is enabled.
     *
     * @param z true if rotate gestures are enabled.
     */
    public void setRotateGesturesEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setRotateGesturesEnabled(enabled);
    }

    /**
     * Sets whether the map scale control will be visible.
     *
     * @param z true if the scale control is visible.
     */
    public void setScaleVisible(final boolean z) {
        if (this.settings == null) {
            return;
        }
        this.settings.setScaleVisible(z);
    }

    /**
     * Sets whether scroll gestures are enabled. Forced to false while indoor
     * mode is enabled.
     *
     * @param z true if scroll gestures are enabled.
     */
    public void setScrollGesturesEnabled(final boolean z) {
        if (this.settings == null) {
            return;
        }
        boolean enabled = z;
        if (this.settings.isIndoorEnabled()) {
            enabled = false;
        }
        this.settings.setScrollGesturesEnabled(enabled);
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
     * @param n map type
     */
    public void setMapType(final int n) {
        if (this.settings == null) {
            return;
        }

        if (n == 0 || n == 1) {
            this.settings.setMapType(n);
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
