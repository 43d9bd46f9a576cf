package com.huawei.hms.maps;

/**
 * The map control handed to camera updates and HWMap (MapViewImpl).
 */
public interface MapControlDelegate extends MapDelegate {
}
