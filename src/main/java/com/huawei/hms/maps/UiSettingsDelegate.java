/*
 * Declares the switches for map gestures, compass, zoom controls, my-location button, logo and
 * scale. It also covers indoor, traffic, buildings, map type and padding settings.
 */
package com.huawei.hms.maps;

public interface UiSettingsDelegate {
    boolean isCompassEnabled();

    boolean isLogoVisible();

    boolean isMyLocationButtonEnabled();

    boolean isRotateGesturesEnabled();

    boolean isScrollGesturesEnabled();

    boolean isScrollGesturesEnabledDuringRotateOrZoom();

    boolean isTiltGesturesEnabled();

    boolean isZoomControlsEnabled();

    boolean isZoomGesturesEnabled();

    /**
     * Besides setAllGesturesEnabled, the rotate, scroll, tilt and zoom gestures each have their
     * own setter and getter.
     */
    void setAllGesturesEnabled(boolean enabled);

    void setCompassEnabled(boolean enabled);

    /**
     * Takes the bottom margin before the left one.
     */
    void setLogoMargin(int bottom, int left);

    void setLogoOffset(int offset);

    void setLogoPosition(int position);

    void setLogoVisible(boolean visible);

    void setMyLocationButtonEnabled(boolean enabled);

    void setMyLocationEnabled(boolean myLocationEnabled);

    void setRotateGesturesEnabled(boolean enabled);

    void setScaleVisible(boolean visible);

    void setScrollGesturesEnabled(boolean enabled);

    void setScrollGesturesEnabledDuringRotateOrZoom(boolean enabled);

    void setTiltGesturesEnabled(boolean enabled);

    void setZoomControlsEnabled(boolean enabled);

    void setZoomGesturesEnabled(boolean enabled);

    boolean isIndoorEnabled();

    void setTrafficEnabled(boolean enabled);

    void setBuildingsEnabled(boolean enabled);

    void setMapType(int mapType);

    /**
     * Padding takes only a width and a height here, unlike MapDelegate.setPadding, which takes
     * four sides.
     */
    void setPadding(int width, int height);
}
