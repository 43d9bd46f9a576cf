/*
 * Extends the lifecycle callbacks with context attachment, access to the map control, and a
 * callback that hands over the MapViewImpl once its controller is ready.
 */
package com.huawei.hms.maps;

import android.content.Context;

public interface MapViewHost extends MapLifecycleCallbacks {
    void attachContext(Context context);

    MapControlDelegate getMapControl();

    void setControllerCallback(MapControllerReadyCallback callback);

    void setEGLContextClientVersion(int version);

    void setMapListener(MapOptions mapOptions);

    interface MapControllerReadyCallback {
        void onControllerReady(MapViewImpl mapViewImpl);
    }
}
