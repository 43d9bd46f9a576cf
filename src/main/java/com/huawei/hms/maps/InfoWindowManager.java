/*
 * Positions a marker's info window view over the map and keeps it following the marker as the map
 * renders frames. showInfoWindow records the marker, calls updateView to measure the view, compute
 * its top-left spot, check it against the map bounds and attach it to the map's FrameLayout, then
 * registers a FrameListener with the controller and asks for a render. When the listener is
 * released it converts the marker's position to screen coordinates and posts a PositionUpdater to
 * the main looper, which calls handleFrame: a window that is not shown is re-run through
 * updateView, a shown one is moved or detached. All state (controller, offsets, cached size, shown
 * flag, current marker) lives on the shared INSTANCE, and init must have set a controller before
 * showInfoWindow, which calls the controller directly.
 */
package com.huawei.hms.maps;

import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

public class InfoWindowManager {
    /**
     * Tag passed to Logger for every error logged here and in FrameListener.
     */
    public static final String TAG = "bex";

    /**
     * Single shared instance returned by getInstance, so every caller reads and writes the same
     * offsets, marker and shown state.
     */
    public static final InfoWindowManager INSTANCE = new InfoWindowManager();

    public MapController controller;

    public FrameListener frameListener;

    /**
     * Subtracted from the window's Y in computeAnchor; init sets it from offsets[1].
     */
    public float offsetY = 0;

    public float offsetX = 0;

    /**
     * Used as a fraction of the marker height in both layoutView formulas as (0.5 - anchorX), and
     * also added to the measured width in getMeasuredSize.
     */
    public float anchorX = 0;

    public float anchorY = 0;

    /**
     * Measured size of the info view, kept until resetOffsets clears it, so a view whose content
     * changes keeps its old size until then.
     */
    public PointF cachedSize;

    public MarkerImpl marker;

    /**
     * Set by updateView when the window is attached in bounds and cleared by
     * FrameListener.layoutView when it leaves them; handleFrame uses it to choose between
     * re-attaching and moving the view.
     */
    public boolean shown;

    /**
     * Id of the marker whose window is showing; hideForMarker ignores any other marker.
     */
    public String shownMarkerId = null;

    public MapViewContainer mapView;

    public InfoWindowManager() {

    }

    public static InfoWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Clearing cachedSize makes the next getMeasuredSize measure again; init calls this first, so
     * an offsets array of the wrong length leaves all four values at zero.
     */
    public final void resetOffsets() {
        if (cachedSize != null) {
            cachedSize = null;
        }
        offsetX = 0;
        offsetY = 0;
        anchorX = 0;
        anchorY = 0;
    }

    /**
     * Acts only for the marker recorded in shownMarkerId whose window it reports as shown; reset
     * runs before the listener is notified, so by then the frame listener is detached and
     * shownMarkerId is null.
     */
    public void hideForMarker(MarkerImpl markerImpl) {
        if (markerImpl == null || !markerImpl.getId().equals(shownMarkerId)) {
            return;
        }
        View infoView = markerImpl.getInfoView();
        if (infoView != null && markerImpl.isInfoWindowShown()) {
            infoView.setVisibility(View.GONE);
            reset();
            markerImpl.notifyListener();
            markerImpl.setInfoWindowShown(false);
        }
    }

    /**
     * Hides the window of the marker last passed to showInfoWindow; with no such marker
     * hideForMarker returns at once.
     */
    public void refresh() {
        hideForMarker(this.marker);
    }

    /**
     * Also zeroes the offsets and anchors from init, so later windows use zero offsets until init
     * runs again; cancelling the posted task before detaching stops a queued update from moving
     * the view after the hide.
     */
    public final void reset() {
        resetOffsets();
        if (frameListener != null) {
            frameListener.cancelPending();
            controller.setFrameListener(null);
        }
        shownMarkerId = null;
    }

    /**
     * Frame callback registered with the controller; its handler is bound to the main looper so
     * every view change from a posted task runs on the UI thread.
     */
    public static class FrameListener implements Releasable {
        public View view;

        public Handler handler = new Handler(Looper.getMainLooper());

        /**
         * One task instance is reused for every post, so a newer position set before an earlier
         * post runs replaces it.
         */
        public PositionTask positionTask = new PositionUpdater(this);

        public InfoWindowManager owner;

        public MarkerImpl markerImpl;

        /**
         * If owner, marker or info view is null the fields stay null, and handleFrame then returns
         * without doing anything.
         */
        public FrameListener(InfoWindowManager owner, MarkerImpl markerImpl) {
            if (owner == null || markerImpl == null) {
                Logger.error(TAG, "FrameListener: constructor parameters is null !");
                return;
            }
            if (markerImpl.getInfoView() == null) {
                Logger.error(TAG, "FrameListener: constructor parameters is null !");
                return;
            }
            this.owner = owner;
            this.markerImpl = markerImpl;
            view = this.markerImpl.getInfoView();
        }

        /**
         * A window not currently shown is attached again through updateView, which re-checks
         * bounds; a shown one is moved to the given screen position.
         */
        public final void handleFrame(PointF position) {
            if (owner == null || markerImpl == null) {
                return;
            }
            if (!owner.shown) {
                View infoView = markerImpl.getInfoView();
                owner.updateView(infoView);
                return;
            }
            layoutView(position);
        }

        /**
         * Resets the owner, clears the marker's three info-window listeners and drops every
         * reference, after which handleFrame returns early.
         */
        @Override
        public void onDestroy() {
            if (owner != null) {
                owner.reset();
            }
            if (markerImpl != null) {
                markerImpl.infoWindowClickListener = null;
                markerImpl.infoWindowLongClickListener = null;
                markerImpl.infoWindowCloseListener = null;
                markerImpl = null;
            }
            view = null;
            owner = null;
        }

        public final void cancelPending() {
            handler.removeCallbacks(positionTask);
        }

        /**
         * Without an owner, controller or marker the posted position stays at (0, 0).
         */
        @Override
        public void release() {
            PointF cameraPosition = new PointF(0, 0);
            if (owner != null && owner.controller != null) {
                if (markerImpl != null) {
                    cameraPosition = owner.controller.lngLatToScreenPosition(markerImpl.getPosition(),
                        markerImpl.getAltitude());
                }
            }
            positionTask.setPosition(cameraPosition);
            handler.post(positionTask);
        }

        public abstract class PositionTask implements Runnable {
            public PointF position = new PointF(0, 0);

            public void setPosition(PointF position) {
                this.position = position;
            }
        }

        /**
         * Example: marker at screen (500, 800), view 200x100, marker height 40, anchors 0.5 and 1
         * give x = 500 - 100 - 0 = 400 and y = 800 - 100 - 0 = 700. Position uses the laid-out
         * width and height, while the bounds check uses the cached measured size.
         */
        public final void layoutView(PointF position) {
            if (null != owner) {
                PointF viewSize = owner.getMeasuredSize(view);
                float xPosition = position.x - view.getWidth() * 0.5f
                        - markerImpl.height * (.5f - owner.anchorX);
                float yPosition = position.y - view.getHeight() - markerImpl.height * (1f - owner.anchorY);
                if (checkBounds(owner.controller, viewSize, xPosition, yPosition)) {
                    view.setX(xPosition);
                    view.setY(yPosition);
                    view.requestLayout();
                    view.setVisibility(View.VISIBLE);
                } else {
                    // Out of bounds the view is hidden, marked not shown and removed from the map
                    // view, so the next frame goes through updateView and can attach it again.
                    if (view.isShown()) {
                        view.setVisibility(View.GONE);
                    }
                    owner.shown = false;
                    if (owner.mapView != null && owner.mapView.getView() != null) {
                        owner.mapView.getView().removeView(view);
                    }
                }
            }
        }
    }

    /**
     * Same placement formula as FrameListener.layoutView but with measured sizes clamped to the
     * map view; without a map view the clamp compares the view with itself. Example: measured
     * width 1200 on a 1080-wide map uses 1080. Reads the marker and controller fields, so
     * showInfoWindow must have set them.
     */
    public final void layoutView(View infoView) {
        int mapViewMeasuredWidth = infoView.getMeasuredWidth();
        int mapViewMeasuredHeight = infoView.getMeasuredHeight();
        int mapWidth = mapViewMeasuredWidth;
        int mapHeight = mapViewMeasuredHeight;
        if (mapView != null) {
            mapWidth = mapView.getView().getWidth();
            mapHeight = mapView.getView().getHeight();
        }
        PointF position = controller.lngLatToScreenPosition(marker.getPosition(), marker.getAltitude());
        float infoWindowViewWidth = infoView.getMeasuredWidth() <= mapWidth ? infoView.getMeasuredWidth() : mapWidth;
        float infoWindowViewHeight = infoView.getMeasuredHeight() <= mapHeight ? infoView.getMeasuredHeight() : mapHeight;

        float infoViewX = position.x - infoWindowViewWidth * 0.5f - marker.height * (.5f - anchorX);
        float infoViewy = position.y - infoWindowViewHeight - marker.height * (1f - anchorY);

        infoView.setX(infoViewX);
        infoView.setY(infoViewy);
    }

    /**
     * Check whether the temporary position of the InfoWindow is in the map view<br />
     *
     * @param controller controller object <br />
     * @param windowSize actual size of the InfoWindow when it is displayed <br />
     * @param temporaryX temporary X position <br />
     * @param temporaryY temporary Y position <br />
     * @return result of the check <br />
     */
    public static boolean checkBounds(MapController controller, PointF windowSize, float temporaryX, float temporaryY) {
        if (controller == null) {
            return false;
        }
        if (windowSize == null) {
            return false;
        }
        // The window may lie up to its own size outside the map: with width 200 on a 1080-wide
        // map, x must be above -200 and below 1280. Even inside these bounds the result is false
        // when the controller reports a sphere; NaN positions fail every comparison.
        if (-windowSize.x < temporaryX && temporaryX < controller.getWidth() + windowSize.x && -windowSize.y < temporaryY && temporaryY < controller.getHeight() + windowSize.y) {
            return !controller.isSphere();
        }
        return false;
    }

    public final PointF getMeasuredSize(View infoView) {
        if (cachedSize == null && infoView != null) {
            // An UNSPECIFIED spec measures the view at its natural size, with no limit from a
            // parent.
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            infoView.measure(spec, spec);
            // The anchor fractions are added to the pixel size, so with anchors 0.5 and 1 a
            // 200x100 view caches (200.5, 101).
            float width = anchorX + infoView.getMeasuredWidth();
            float height = anchorY + infoView.getMeasuredHeight();
            cachedSize = new PointF(width, height);
        }
        return cachedSize;
    }

    /**
     * Show the InfoWindow of the given marker<br />
     *
     * @param markerImpl Marker object
     * @return InfoWindowManager object <br />
     */
    public InfoWindowManager showInfoWindow(MarkerImpl markerImpl) {
        if (markerImpl == null) {
            Logger.error(TAG, "drawInfoWindow: marker is null !");
            return this;
        }
        if (markerImpl.getInfoView() == null) {
            Logger.error(TAG, "drawInfoWindow: infoView is null !");
            return this;
        }
        // The id is recorded before updateView so a later hideForMarker can match this marker.
        shownMarkerId = markerImpl.getId();
        View infoView = markerImpl.getInfoView();
        this.marker = markerImpl;
        updateView(infoView);
        // Each call builds a new listener; registering it and requesting a render lets the next
        // frame start position updates.
        frameListener = new FrameListener(this, markerImpl);
        controller.setFrameListener(frameListener);
        controller.requestRender();
        return this;
    }

    /**
     * Top-start gravity makes the setX and setY values from layoutView offsets from the map's
     * top-left corner; visibility follows the same bounds check as updateView.
     */
    public final FrameLayout.LayoutParams buildLayoutParams(View infoView, PointF anchor, PointF viewSize) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.TOP | Gravity.START;
        boolean markerInBounds = checkBounds(controller, viewSize, anchor.x, anchor.y);
        if (infoView != null) {
            infoView.setVisibility(
                markerInBounds ? View.VISIBLE : View.GONE
            );
        }
        return params;
    }

    /**
     * Update the InfoWindow position and attach it to the map view<br />
     *
     * @param infoView InfoWindow object <br />
     */
    public final void updateView(View infoView) {
        PointF size = getMeasuredSize(infoView);
        PointF anchor = computeAnchor(marker, size);
        if (mapView == null) {
            return;
        }
        FrameLayout frameLayout = getFrameLayout(mapView);
        if (frameLayout == null) {
            return;
        }
        boolean visible = false;
        if (checkBounds(controller, size, anchor.x, anchor.y)) {
            FrameLayout.LayoutParams params = buildLayoutParams(infoView, anchor, size);
            // Drop the child at this index unless it is the map's own layout
            int transformCount = 6;
            // Index 6 is a fixed position in the map's FrameLayout.
            if (frameLayout.getChildCount() > transformCount && !(frameLayout.getChildAt(transformCount) instanceof MapFrameLayout)) {
                frameLayout.removeViewAt(6);
            }
            // The view is removed before being added so it is attached once with the new params;
            // removeView does nothing when it is not a child.
            layoutView(infoView);
            frameLayout.removeView(infoView);
            frameLayout.addView(infoView, params);
            visible = true;
        } else {
            // Out of bounds the view is detached and shown becomes false.
            frameLayout.removeView(infoView);
        }
        shown = visible;
    }

    /**
     * Initialize with the map controller, the InfoWindow offsets and the map view
     *
     * @param controller controller object
     * @param offsets    offset values of the InfoWindow
     * @param mapView    MapView object
     * @return this InfoWindowManager <br />
     */
    public InfoWindowManager init(MapController controller, float[] offsets, MapViewContainer mapView) {
        // A null controller keeps the one from an earlier init; offsets are read in the order
        // offsetX, offsetY, anchorX, anchorY.
        resetOffsets();
        if (controller != null) {
            this.controller = controller;
        } else {
            Logger.error(TAG, "init: controller is null !");
        }
        if (offsets != null && offsets.length == 4) {
            offsetX = offsets[0];
            offsetY = offsets[1];
            anchorX = offsets[2];
            anchorY = offsets[3];
        } else {
            Logger.error(TAG, "init: offset length must be 4 !");
        }
        this.mapView = mapView;
        return this;
    }

    public static FrameLayout getFrameLayout(MapViewContainer mapView) {
        // Needs a non-null map view; updateView checks this before calling.
        return mapView.getView();
    }

    public final PointF computeAnchor(MarkerImpl markerImpl, PointF size) {
        if (size == null) {
            return null;
        }
        PointF screenPosition = getScreenPosition(markerImpl);
        float height = size.y;
        // Example: marker at screen (500, 800), size (200, 100), offsetX 10, offsetY 5 gives
        // top-left (500 - 100 + 10, 800 - 100 - 5) = (410, 695), centred above the marker.
        float temporaryX = screenPosition.x - (size.x / 2.0f) + offsetX;
        float temporaryY = screenPosition.y - height - offsetY;
        return new PointF(temporaryX, temporaryY);
    }

    public final PointF getScreenPosition(MarkerImpl markerImpl) {
        LatLng latLng = markerImpl.getPosition();
        if (controller != null) {
            return controller.lngLatToScreenPosition(latLng, markerImpl.getAltitude());
        } else {
            // NaN coordinates make checkBounds fail, so without a controller the window counts as
            // out of bounds.
            return new PointF(Float.NaN, Float.NaN);
        }
    }

}
