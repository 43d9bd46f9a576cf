/*
 * Callback that receives a CameraPosition for each map event.
 */
package com.huawei.hms.maps;

public interface MapEventListener {
    void onEvent(CameraPosition cp);
}
