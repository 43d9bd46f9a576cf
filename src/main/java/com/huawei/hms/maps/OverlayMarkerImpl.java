package com.huawei.hms.maps;

/**
 * A marker drawn over the other overlays: an engine marker placed above them.
 */
public class OverlayMarkerImpl extends MarkerImpl implements OverlayMarkerDelegate {
    /** Orders above every overlay's own order (overlays start at 2600). */
    private static final float OVERLAY_ORDER = 10000.0F;

    public OverlayMarkerImpl(MapViewImpl mapView, OverlayMarkerOptions options) {
        super(mapView);
        if (options == null || options.position == null) {
            return;
        }
        MarkerOptions2 markerOptions = new MarkerOptions2()
                .setPosition(options.position)
                .setIcon(options.icon)
                .setAnchor(options.anchorU, options.anchorV)
                .setZIndex(OVERLAY_ORDER + options.zIndex);
        applyOptions(markerOptions);
    }
}
