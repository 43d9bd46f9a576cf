package com.huawei.hms.maps;

/**
 * An arc of a circle on the map.
 */
public interface CircleArc extends MapOverlayDelegate {
}
