/*
 * Single-method callback that receives the HWMap instance.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.HWMap;

public interface OnMapReadyCallback {
    void onMapReady(HWMap map);
}
