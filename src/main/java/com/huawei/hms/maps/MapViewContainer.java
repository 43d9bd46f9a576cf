/*
 * Describes the frame that holds the map's on-screen controls: compass, zoom, scale, my-location
 * button and logo, with their visibility, size, padding and layout settings.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.widget.FrameLayout;

public interface MapViewContainer {
    void setCornerOffset(int offset);

    void setSize(int width, int height);

    void setMyLocationButtonListener(MapDelegate.MyLocationButtonClickListener myLocationButtonClickListener);

    void setCompassVisible(boolean visible);

    void setLayoutMode(int mode);

    void setMyLocationVisible(boolean visible);

    void clearOverlays();

    void setPaddingTop(int paddingTop);

    void setScaleEnabled(boolean enabled);

    /**
     * Go by the return types here: getCameraDelegate returns the CompassView, getMapDelegate the
     * MyLocationButton and getLayoutDelegate the ZoomView.
     */
    CompassView getCameraDelegate();

    void setZoomVisible(boolean visible);

    MyLocationButton getMapDelegate();

    ZoomView getLayoutDelegate();

    Context getContext();

    FrameLayout getView();

    void setContentDescription(String description);

    void setScaleVisible(boolean visible);

    ScaleView getScaleView();

    BottomControlView getLogoView();

    void setForegroundColor(int color);

    void setMyLocationSourceEnabled(boolean enabled);

    void setViewListener(MapDelegate.ViewListener listener);
}
