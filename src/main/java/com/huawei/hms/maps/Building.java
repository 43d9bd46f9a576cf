package com.huawei.hms.maps;

/**
 * Building.
 */
public interface Building extends MapOverlay {
}
