/*
 * Holds the map's UI flags and applies changes in two directions. Gesture switches pass straight
 * to the GestureController. View changes (compass, zoom controls, my-location button, scale, logo,
 * padding, map type) go to the MapViewContainer. Each forward is skipped when its target is null,
 * though the local flags still change. Compass changes are posted to a main-looper Handler and
 * applied later on the UI thread. Zoom controls and the my-location button update the container at
 * once, on the calling thread.
 */
package com.huawei.hms.maps;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * UI related setting
 */
public class UiSettingsImpl implements UiSettingsDelegate {

    /**
     * Compass Flag
     */
    public boolean compassEnabled;
    public GestureController gestureController;
    public boolean indoorEnabled;

    /**
     * Zoom Control Flag
     */
    public boolean zoomControlsEnabled;

    /**
     * My Location Control Flag
     */
    public boolean myLocationButtonEnabled;

    public MapViewContainer mapDelegate;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread posted the
     * message. Messages that arrive while mapDelegate is null are dropped.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message message) {
            if (message == null || UiSettingsImpl.this.mapDelegate == null) {
                return;
            }
            onUiMessage(message.what);
        }
    };

    /**
     * Defaults: zoom controls and compass on, my-location button off. Indoor and lite mode start
     * false, and the logo starts visible. The constructor does not push these defaults to the
     * container.
     */
    public UiSettingsImpl(final GestureController gestureController, final MapViewContainer mapViewContainer) {
        this.zoomControlsEnabled = true;
        this.compassEnabled = true;
        this.myLocationButtonEnabled = false;
        this.gestureController = gestureController;
        this.mapDelegate = mapViewContainer;
    }

    public final void notifyCompassChanged() {
        if (this.mapDelegate != null) {
            this.mapDelegate.setCompassVisible(this.compassEnabled);
        }
    }

    public final void notifyMyLocationButtonChanged() {
        if (this.mapDelegate != null) {
            this.mapDelegate.setMyLocationVisible(this.myLocationButtonEnabled);
        }
    }

    public final void notifyZoomControlsChanged() {
        if (this.mapDelegate != null) {
            this.mapDelegate.setZoomVisible(this.zoomControlsEnabled);
        }
    }

    public void requestRedraw() {
        if (this.mapDelegate != null) {
            this.mapDelegate.clearOverlays();
        }
    }

    @Override
    public boolean isCompassEnabled() {
        return this.compassEnabled;
    }

    @Override
    public boolean isMyLocationButtonEnabled() {
        return this.myLocationButtonEnabled;
    }

    @Override
    public boolean isRotateGesturesEnabled() {
        // With no controller, rotate, scroll, scroll-during-rotate-or-zoom and zoom all report
        // enabled, but tilt reports disabled.
        if (this.gestureController == null) {
            return true;
        }
        return this.gestureController.isRotateEnabled();
    }

    @Override
    public boolean isScrollGesturesEnabled() {
        if (this.gestureController == null) {
            return true;
        }
        return this.gestureController.isScrollEnabled();
    }

    @Override
    public boolean isScrollGesturesEnabledDuringRotateOrZoom() {
        if (this.gestureController == null) {
            return true;
        }
        return this.gestureController.isScrollDuringRotateOrZoomEnabled();
    }

    @Override
    public boolean isTiltGesturesEnabled() {
        if (this.gestureController != null) {
            return this.gestureController.isTiltEnabled();
        }
        return false;
    }

    @Override
    public boolean isZoomControlsEnabled() {
        return this.zoomControlsEnabled;
    }

    @Override
    public boolean isZoomGesturesEnabled() {
        if (this.gestureController == null) {
            return true;
        }
        return this.gestureController.isZoomEnabled();
    }

    @Override
    public void setAllGesturesEnabled(final boolean enabled) {
        if (this.gestureController == null) {
            return;
        }
        // Toggles the five gesture switches in turn. Buildings and traffic, which also go to the
        // controller, are left untouched.
        this.gestureController.setRotateEnabled(enabled);
        this.gestureController.setTiltEnabled(enabled);
        this.gestureController.setZoomEnabled(enabled);
        this.gestureController.setScrollEnabled(enabled);
        this.gestureController.setScrollDuringRotateOrZoomEnabled(enabled);
    }

    @Override
    public void setCompassEnabled(final boolean compassEnabled) {
        // The flag changes at once, so isCompassEnabled returns the new value before the message
        // reaches onUiMessage and the container is updated.
        this.compassEnabled = compassEnabled;
        // 133197830 is the message code for a compass visibility update
        Message.obtain(this.uiHandler, 133197830).sendToTarget();
    }

    @Override
    public void setMyLocationButtonEnabled(final boolean myLocationButtonEnabled) {
        this.myLocationButtonEnabled = myLocationButtonEnabled;
        // Unlike the compass, this updates the container at once, on the calling thread.
        notifyMyLocationButtonChanged();
    }

    @Override
    public void setRotateGesturesEnabled(final boolean enabled) {
        if (this.gestureController != null) {
            this.gestureController.setRotateEnabled(enabled);
        }
    }

    @Override
    public void setScaleVisible(final boolean isScaleVisible) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setScaleVisible(isScaleVisible);
        }
    }

    @Override
    public void setScrollGesturesEnabled(final boolean enabled) {
        if (this.gestureController != null) {
            this.gestureController.setScrollEnabled(enabled);
        }
    }

    @Override
    public void setScrollGesturesEnabledDuringRotateOrZoom(final boolean enabled) {
        if (this.gestureController != null) {
            this.gestureController.setScrollDuringRotateOrZoomEnabled(enabled);
        }
    }

    @Override
    public void setTiltGesturesEnabled(final boolean enabled) {
        if (this.gestureController != null) {
            this.gestureController.setTiltEnabled(enabled);
        }
    }

    @Override
    public void setZoomControlsEnabled(final boolean zoomControlsEnabled) {
        this.zoomControlsEnabled = zoomControlsEnabled;
        notifyZoomControlsChanged();
    }

    @Override
    public void setZoomGesturesEnabled(final boolean enabled) {
        if (this.gestureController != null) {
            this.gestureController.setZoomEnabled(enabled);
        }
    }

    @Override
    public void setBuildingsEnabled(final boolean buildingsEnabled) {
        if (this.gestureController != null) {
            this.gestureController.setBuildingsEnabled(buildingsEnabled);
        }
    }

    public final void onUiMessage(final int msg) {
        // Only the compass code is acted on; any other message code has no effect.
        switch (msg) {
            case 133197830:
                this.notifyCompassChanged();
                break;
        }
    }

    @Override
    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    @Override
    public void setLogoPosition(final int logoPosition) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setCornerOffset(logoPosition);
        }
    }

    public void setIndoorEnabled(final boolean indoorEnabled) {
        // Stored only; nothing is forwarded to the controller or the container.
        this.indoorEnabled = indoorEnabled;
    }

    @Override
    public void setTrafficEnabled(final boolean enabled) {
        if (this.gestureController != null) {
            this.gestureController.setTrafficEnabled(enabled);
        }
    }

    @Override
    public void setPadding(final int width, final int height) {
        if (this.mapDelegate != null) {
            // Both values go unchanged to setSize on the container.
            this.mapDelegate.setSize(width,height);
        }
    }

    @Override
    public void setMapType(int mapType) {
        if (this.mapDelegate != null) {
            // The map type goes unchanged to setLayoutMode on the container.
            this.mapDelegate.setLayoutMode(mapType);
        }
    }

    public boolean logoVisible = true;

    public boolean liteMode;

    public void setLiteMode(final boolean liteMode) {
        this.liteMode = liteMode;
        // Turning lite mode on disables every gesture through setAllGesturesEnabled. Turning it
        // off leaves gestures disabled until they are enabled again.
        if (liteMode) {
            setAllGesturesEnabled(false);
        }
    }

    @Override
    public boolean isLogoVisible() {
        return this.logoVisible;
    }

    @Override
    public void setLogoVisible(final boolean visible) {
        // The flag is stored even when there is no container. getLogoView is expected to return a
        // view. GONE means the hidden logo takes no layout space.
        this.logoVisible = visible;
        if (this.mapDelegate != null) {
            this.mapDelegate.getLogoView().setVisibility(visible ? android.view.View.VISIBLE : android.view.View.GONE);
        }
    }

    @Override
    public void setLogoMargin(final int bottom, final int left) {
        if (this.mapDelegate != null) {
            android.view.View logo = this.mapDelegate.getLogoView();
            // Margins apply only when the logo's layout params support them; otherwise the call
            // changes nothing. setLayoutParams is called again so the view lays out again with the
            // edited margins.
            if (logo.getLayoutParams() instanceof android.view.ViewGroup.MarginLayoutParams) {
                android.view.ViewGroup.MarginLayoutParams params =
                    (android.view.ViewGroup.MarginLayoutParams) logo.getLayoutParams();
                params.bottomMargin = bottom;
                params.leftMargin = left;
                logo.setLayoutParams(params);
            }
        }
    }

    @Override
    public void setLogoOffset(final int offset) {
        if (this.mapDelegate != null) {
            // Negates the offset so a positive value lifts the logo, e.g. 20 gives translationY
            // −20, without changing its layout.
            this.mapDelegate.getLogoView().setTranslationY(-offset);
        }
    }

    @Override
    public void setMyLocationEnabled(final boolean myLocationEnabled) {
        if (this.mapDelegate != null) {
            this.mapDelegate.setMyLocationSourceEnabled(myLocationEnabled);
        }
    }
}
