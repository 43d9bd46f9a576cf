package com.huawei.hms.maps;

/**
 * A map overlay type without members of its own.
 */
public interface MapOverlay extends MapOverlayDelegate { }
