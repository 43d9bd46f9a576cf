/*
 * Adds nothing to MapOverlayDelegate; it types the handle that addOverlayMarker returns.
 */
package com.huawei.hms.maps;

public interface OverlayMarkerDelegate extends MapOverlayDelegate {
}
