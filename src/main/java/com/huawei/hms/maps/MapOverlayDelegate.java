package com.huawei.hms.maps;

/**
 * Common identity for map overlays. getId returns a string, getOverlayId an int, and equalsOverlay
 * compares two overlays.
 */
public interface MapOverlayDelegate {
    boolean equalsOverlay(MapOverlayDelegate overlay);

    String getId();

    Object getTag();

    int hashCodeRemote();

    boolean isLive();

    void remove();

    void setUserData(Object userData);

    int getOverlayId();

    /** True while the overlay is drawn by the engine. */
    default boolean isValid() {
        return isLive();
    }
}
