package com.huawei.hms.maps;

import android.location.Location;

/**
 * Where the my-location layer gets its fixes; the app hands one in.
 */
public interface LocationSource {
    void activate(LocationListener listener);

    void deactivate();

    interface LocationListener {
        void onLocationChanged(Location location);
    }
}
