package com.huawei.hms.maps;

import android.view.View;

/**
 * A map surface that is not itself a View hands out the view to put in the layout.
 */
public interface ViewProvider {
    View getSurfaceView();
}
