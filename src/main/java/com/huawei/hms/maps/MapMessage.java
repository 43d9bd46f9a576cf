/*
 * Carries one camera change for the map and applies it to a MapController in one of several ways.
 * Each constructor fills only the fields for its kind of change and marks the rest unset: NaN for
 * zoom, tilt and zoomDelta, zero for the scroll offsets, and null for position or bounds. Every
 * update entry point first stores the delegate in mapView and resolves a controller. Except for
 * updateMapWithList, each then tries a fixed order of steps: fit to bounds, relative zoom, pixel
 * scroll, then absolute zoom, tilt, bearing and position, applied at once or eased. Bounds fitting
 * finishes later through BoundsCallback, which calls back into applyZoomTiltPosition.
 */
package com.huawei.hms.maps;

import android.graphics.Point;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

import java.math.BigDecimal;
import java.util.List;

public class MapMessage extends CameraUpdateDelegate {
    /**
     * Target zoom; NaN leaves the current zoom alone. The apply and ease methods clamp this field
     * in place to 2..18 in lite mode or 2..20 otherwise, so its value can change after an update.
     */
    public float zoom;
    public float tilt;
    /**
     * Relative zoom step; any non-NaN value makes the update methods zoom by it and skip every
     * later step.
     */
    public float zoomDelta;
    /**
     * Set by each update method before anything else; getMapController and updateBounds read it.
     */
    public MapControlDelegate mapView;
    /**
     * Pixel offsets for scrollByPixels; both zero means no scroll.
     */
    public float scrollX;
    public float scrollY;
    /**
     * Optional zoom focus in view pixels with y measured from the top; zoomBy and zoomByController
     * flip y before passing it on.
     */
    public Point screenPoint;
    public LatLng position;
    /**
     * Area to fit; when it is non-null with both corners present, it takes priority over every
     * other field in the update methods that call fitBounds.
     */
    public LatLngBounds2 bounds;
    public double width;
    public double height;
    /**
     * Four insets: entries 0 and 1 are capped by the map width and entries 2 and 3 by the map
     * height in updateBounds.
     */
    public double[] padding;

    public MapMessage(LatLng latLng) {
        this(latLng, Float.NaN, Float.NaN, Float.NaN);
    }

    public MapMessage(LatLng latLng, float zoom) {
        this(latLng, zoom, Float.NaN, Float.NaN);
    }

    /**
     * bearing is not declared in this class; it is written here alongside the other camera values.
     * Zoom and tilt may be NaN to mean unset.
     */
    public MapMessage(LatLng latLng, float zoom, float tilt, float bearing) {
        scrollX = 0f;
        scrollY = 0f;
        zoomDelta = Float.NaN;
        mapView = null;
        position = latLng;
        this.zoom = zoom;
        this.tilt = tilt;
        this.bearing = bearing;
    }

    /**
     * A null cameraPosition leaves zoom and tilt NaN and position null, so the update methods set
     * none of them.
     */
    public MapMessage(CameraPosition cameraPosition) {
        scrollX = 0f;
        scrollY = 0f;
        zoom = Float.NaN;
        tilt = Float.NaN;
        zoomDelta = Float.NaN;
        mapView = null;
        if (cameraPosition != null) {
            position = cameraPosition.target;
            zoom = cameraPosition.zoom;
            tilt = cameraPosition.tilt;
            bearing = cameraPosition.bearing;
        }
    }

    public MapMessage(LatLngBounds2 latLngBounds, int padding) {
        this(latLngBounds, 0, 0, padding);
    }

    /**
     * width and height of 0, as from the two-argument constructor, later go through updateBounds
     * to MapMathUtil.clampOrDefault with the map size as both max and defaultValue. The single
     * padding value is copied to all four sides, e.g. 30 becomes {30, 30, 30, 30}.
     */
    public MapMessage(LatLngBounds2 latLngBounds, int width, int height, int padding) {
        scrollX = 0f;
        scrollY = 0f;
        zoom = Float.NaN;
        tilt = Float.NaN;
        zoomDelta = Float.NaN;
        mapView = null;
        bounds = latLngBounds;
        this.width = width;
        this.height = height;
        double paddingDouble = padding;
        this.padding = new double[]{
                paddingDouble, paddingDouble, paddingDouble, paddingDouble
        };
    }

    /**
     * Leaves position and bounds null and zoomDelta NaN, so scrollByPixels handles this message
     * whenever either offset is non-zero.
     */
    public MapMessage(float scrollX, float scrollY) {
        zoom = Float.NaN;
        tilt = Float.NaN;
        zoomDelta = Float.NaN;
        mapView = null;
        this.scrollX = scrollX;
        this.scrollY = scrollY;
    }

    /**
     * Zero scroll and null bounds from the delegated constructor mean applyZoomBy or
     * applyZoomByController handles this message first.
     */
    public MapMessage(float delta, Point screenPoint) {
        this(0f, 0f);
        zoomDelta = delta;
        this.screenPoint = screenPoint;
    }

    /**
     * Absolute zoom only; tilt is NaN and position is null.
     */
    public MapMessage(float zoom) {
        this(null, zoom, Float.NaN, Float.NaN);
    }

    /**
     * Static entry used by BoundsCallback to finish a bounds fit with the zoom and centre the
     * controller computed.
     */
    public static void moveCamera(MapMessage message, MapController mapController, double zoom, LatLng position, int duration) {
        message.applyZoomTiltPosition(mapController, zoom, position, duration);
    }

    @Override
    public void attachMap(MapControlDelegate mapControlDelegate) {
        updateMap(mapControlDelegate, 0);
    }

    @Override
    public void updateMap(MapControlDelegate mapControlDelegate, int duration) {
        mapView = mapControlDelegate;
        if (mapControlDelegate == null) {
            return;
        }
        MapController mapController = getMapController();
        // fitBounds returns the controller's answer; when it is true the camera moves later
        // through BoundsCallback, so nothing else runs now.
        if (mapController == null || !mapController.isInitSuccess() || fitBounds(mapController, duration)) {
            return;
        }
        if (!applyZoomBy(mapController, duration) && !scrollByPixels(mapController, duration)) {
            if (duration == 0 || !hasChanged(mapController)) {
                applyCamera(mapController);
            } else {
                easeTo(mapController, duration);
            }
            mapController.requestRender();
        }
    }

    @Override
    public void updateMapEaseTo(MapControlDelegate mapControlDelegate, int duration) {
        mapView = mapControlDelegate;
        if (mapControlDelegate == null) {
            return;
        }
        MapController mapController = getMapController();
        if (mapController == null || !mapController.isInitSuccess() || fitBounds(mapController, duration)) {
            return;
        }
        if (!applyZoomByController(mapController, duration) && !scrollByPixels(mapController, duration)) {
            if (duration == 0 || !hasChanged(mapController)) {
                applyCamera(mapController);
            } else {
                easeTo(mapController, duration);
            }
            mapController.requestRender();
        }
    }

    @Override
    public void updateMapPosition(MapControlDelegate mapControlDelegate, int duration, int positionEaseTime, int scaleEaseTime, float src) {
        mapView = mapControlDelegate;
        if (mapControlDelegate == null || duration < 0) {
            return;
        }
        MapController mapController = getMapController();
        if (mapController == null || !mapController.isInitSuccess() || fitBounds(mapController, duration)) {
            return;
        }
        if (!applyZoomBy(mapController, duration) && !scrollByPixels(mapController, duration)) {
            easeWithDuration(mapController, duration, positionEaseTime, scaleEaseTime, src);
            mapController.requestRender();
        }
    }

    @Override
    public void updateMapFull(MapControlDelegate mapControlDelegate, int duration, int positionEaseTime, int scaleEaseTime, int src) {
        mapView = mapControlDelegate;
        if (mapControlDelegate == null) {
            return;
        }
        MapController mapController = getMapController();
        if (mapController == null || !mapController.isInitSuccess() || fitBounds(mapController, duration)) {
            return;
        }
        if (!applyZoomBy(mapController, duration) && !scrollByPixels(mapController, duration)) {
            if (duration == 0) {
                jumpTo(mapController, positionEaseTime);
            } else {
                easeWithPosition(mapController, duration, positionEaseTime, scaleEaseTime, src);
            }
            mapController.requestRender();
        }
    }

    @Override
    public void attachMapEaseTo(MapControlDelegate mapControlDelegate, int duration) {
        mapView = mapControlDelegate;
        if (mapControlDelegate == null) {
            return;
        }
        MapController mapController = getMapController();
        if (mapController == null || !mapController.isInitSuccess() || fitBounds(mapController, duration)) {
            return;
        }
        if (!applyZoomBy(mapController, duration) && !scrollByPixels(mapController, duration)) {
            if (duration == 0 || !hasChanged(mapController)) {
                applyCamera(mapController);
            } else {
                flyTo(mapController, duration);
            }
            mapController.requestRender();
        }
    }

    @Override
    public void updateMapWithList(MapControlDelegate mapControlDelegate, int duration, int positionEaseTime, List list) {
        mapView = mapControlDelegate;
        if (mapControlDelegate == null) {
            return;
        }
        MapController mapController = getMapController();
        if (mapController == null || !mapController.isInitSuccess()) {
            return;
        }
        if (duration == 0 || !hasChanged(mapController)) {
            jumpTo(mapController, positionEaseTime);
        } else {
            if (position != null) {
                mapController.setAutoZoomLocatePosition(position);
            }
            if (isFiniteFloat(zoom)) {
                mapController.setZoomEased(zoom, duration);
            }
            if (isValidTilt(tilt)) {
                mapController.setTiltEased(tilt, duration);
            }
            if (!list.isEmpty()) {
                mapController.setPositionEased(duration, positionEaseTime, bearing, list);
            }
        }
        mapController.requestRender();
    }

    @Override
    public void updateMapEased(MapControlDelegate mapControlDelegate, int duration, int positionEaseTime) {
        mapView = mapControlDelegate;
        if (mapControlDelegate == null) {
            return;
        }
        MapController mapController = getMapController();
        if (mapController == null || !mapController.isInitSuccess() || fitBounds(mapController, duration)) {
            return;
        }
        if (!applyZoomBy(mapController, duration) && !scrollByPixels(mapController, duration)) {
            if (duration == 0 || !hasChanged(mapController)) {
                jumpTo(mapController, positionEaseTime);
            } else {
                easeAll(mapController, duration, positionEaseTime);
            }
            mapController.requestRender();
        }
    }

    /**
     * Uses the controller owned by a MapViewImpl delegate; any other delegate type falls back to
     * MapController.getInstance with null and zero arguments.
     */
    public final MapController getMapController() {
        MapControlDelegate mapControlDelegate = mapView;
        if (mapControlDelegate instanceof MapViewImpl) {
            return ((MapViewImpl) mapControlDelegate).getMapController();
        }
        return MapController.getInstance(null, null, 0, 0, false);
    }

    /**
     * Returns false without touching the controller when the bounds are unusable, so the caller
     * continues with the other stages. Otherwise it normalizes the bounds first; updateBounds
     * reads mapView, which the caller has already set.
     */
    public final boolean fitBounds(MapController controller, int duration) {
        if (hasInvalidBounds()) {
            return false;
        }
        updateBounds();
        BoundsCallback callback = new BoundsCallback(this, controller, duration);
        return controller.getLatLngBounds(bounds, width, height, padding, callback);
    }

    public final boolean hasInvalidBounds() {
        // Bounds count as invalid when absent or when either corner resolves to null.
        return bounds == null || getSouthWest(bounds) == null || getNorthEast(bounds) == null;
    }

    /**
     * Normalizes the latitudes of the bounds and adjusts width, height and padding to the map view size.
     */
    public final void updateBounds() {
        // Latitudes are clamped to plus or minus 85.2 while longitudes pass through, e.g. a
        // north-east corner at 89, 170 becomes 85.2, 170.
        LatLng ne = getNorthEast(bounds);
        LatLng normalizedNe = new LatLng(clampLatitude(getLatitude(ne)), getLongitude(ne));
        LatLng sw = getSouthWest(bounds);
        LatLng normalizedSw = new LatLng(clampLatitude(getLatitude(sw)), getLongitude(sw));
        bounds = new LatLngBounds2(normalizedSw, normalizedNe);
        int mapWidth = mapView.getMapWidth();
        double dMapWidth = mapWidth;
        width = clampDouble(width, dMapWidth, dMapWidth);
        // Returning here also leaves height unadjusted, because the height step comes after this
        // check.
        if (padding == null || padding.length < 4) {
            return;
        }
        // Horizontal insets are capped by the map width, vertical ones by the map height.
        padding[0] = clampDouble(padding[0], dMapWidth);
        padding[1] = clampDouble(padding[1], dMapWidth);
        int mapHeight = mapView.getMapHeight();
        double dMapHeight = mapHeight;
        height = clampDouble(height, dMapHeight, dMapHeight);
        padding[2] = clampDouble(padding[2], dMapHeight);
        padding[3] = clampDouble(padding[3], dMapHeight);
    }

    /**
     * Handles bounds results. It clamps zoom to 2..18 in lite mode or 2..20 otherwise, e.g. 21.4
     * becomes 20, and resets tilt and rotation to 0. It compares against bearing 0 and tilt 0, so
     * an already matching camera is set directly rather than eased. No lite-mode flooring happens
     * here.
     */
    public final void applyZoomTiltPosition(MapController mapController, double zoom, LatLng position, int duration) {
        float maxZoom = mapController.isLiteMode() ? 18f : 20f;
        double clampedZoom = zoom;
        if (clampedZoom < 2.0f) {
            clampedZoom = 2.0f;
        }
        if (clampedZoom > maxZoom) {
            clampedZoom = maxZoom;
        }
        if (duration == 0 || !differsFrom(mapController, position, (float) clampedZoom, 0.0f, 0.0f)) {
            mapController.setZoom(clampedZoom);
            mapController.setTilt(0.0d);
            mapController.setRotation(0.0d);
            mapController.setPosition(position);
        } else {
            mapController.setZoomEased(clampedZoom, duration);
            mapController.setTiltEased(0.0d, duration);
            mapController.setRotationEased(0.0d, duration);
            mapController.setPositionEased(position, duration);
        }
        mapController.requestRender();
    }

    /**
     * Receives the controller's bounds-fit result and forwards it to moveCamera with the duration
     * captured when fitBounds ran.
     */
    public static final class BoundsCallback implements MapController.LatLngBoundsListener {
        public MapMessage owner;
        public MapController controller;
        public int animationDuration;

        public BoundsCallback(MapMessage owner, MapController controller, int animationDuration) {
            this.owner = owner;
            this.controller = controller;
            this.animationDuration = animationDuration;
        }

        @Override
        public void getResult(double zoom, LatLng latLng) {
            // Drops the result when the owner or controller is missing, the duration is negative
            // or no centre was found.
            if (owner != null && controller != null && animationDuration >= 0 && latLng != null) {
                MapMessage.moveCamera(owner, controller, zoom, latLng, animationDuration);
            }
        }
    }

    public final boolean applyZoomByController(MapController controller, int duration) {
        // NaN means no relative zoom, so returning false lets the caller move on to scrolling.
        if (Float.isNaN(zoomDelta)) {
            return false;
        }
        return zoomByController(controller, zoomDelta, duration);
    }

    public final boolean applyZoomBy(MapController controller, int duration) {
        // Same NaN test, but this one routes to zoomBy, which clamps the result.
        if (Float.isNaN(zoomDelta)) {
            return false;
        }
        return zoomBy(controller, zoomDelta, duration);
    }

    /**
     * Adds the delta to the controller's current zoom and clamps the sum to 2..18 in lite mode or
     * 2..20 otherwise. In lite mode the delta is floored first, e.g. 1.5 becomes 1 and -0.5
     * becomes -1. Returns false without zooming when the current zoom fails isValidCoordinate.
     */
    public final boolean zoomBy(MapController mapController, float zoomDelta, int duration) {
        float maxZoom;
        double delta = zoomDelta;
        if (mapController.isLiteMode()) {
            maxZoom = 18.0f;
            delta = (float) Math.floor(delta);
        } else {
            maxZoom = 20.0f;
        }
        double zoom = mapController.getZoom();
        if (!isValidCoordinate(zoom)) {
            return false;
        }
        double target = zoom + delta;
        if (target < 2.0f) {
            target = 2.0f;
        }
        if (target > maxZoom) {
            target = maxZoom;
        }
        float[] scalePoint = null;
        if (screenPoint != null) {
            // Converts the focus to a bottom-based y, e.g. y 200 in a view 1000 high becomes 800;
            // a null screenPoint passes null to the controller.
            scalePoint = new float[]{
                    screenPoint.x, mapController.getHeight() - screenPoint.y
            };
        }
        // Only positive durations animate; zero or negative durations set the zoom at once.
        if (duration > 0) {
            mapController.setZoomEased(target, scalePoint, duration);
        } else {
            mapController.setZoom(target, scalePoint);
        }
        mapController.requestRender();
        return true;
    }

    public final boolean zoomByController(MapController mapController, float zoomDelta, int duration) {
        float[] scalePoint = null;
        if (screenPoint != null) {
            scalePoint = new float[]{
                    screenPoint.x, mapController.getHeight() - screenPoint.y
            };
        }
        // Going through the float's decimal string keeps the value as written, e.g. 0.1f becomes
        // 0.1 rather than 0.10000000149011612. The delta is neither clamped nor floored here.
        double zoom = new BigDecimal(String.valueOf(zoomDelta)).doubleValue();
        mapController.setZoomEasedByController(zoom, scalePoint, duration);
        mapController.requestRender();
        return true;
    }

    public final boolean scrollByPixels(MapController mapController, int duration) {
        float scrollOffsetX = scrollX;
        float scrollOffsetY = scrollY;
        // With both offsets zero the caller falls through to the absolute camera step; any
        // non-zero offset is passed on with the duration and ends the chain.
        if (scrollOffsetX == 0.0f && scrollOffsetY == 0.0f) {
            return false;
        }
        mapController.mapScrollBy(scrollOffsetX, scrollOffsetY, duration);
        return true;
    }

    /**
     * Sets every valid value at once. Clamping writes back into zoom; a NaN zoom fails both
     * comparisons and stays NaN until the isFiniteFloat check. Lite mode floors first, e.g. 19.7
     * becomes 19 and then 18.
     */
    public final void applyCamera(MapController mapController) {
        float maxZoom;
        if (mapController.isLiteMode()) {
            maxZoom = 18.0f;
            zoom = (float) Math.floor(zoom);
        } else {
            maxZoom = 20.0f;
        }
        if (zoom < 2.0f) {
            zoom = 2.0f;
        }
        if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        if (isFiniteFloat(zoom)) {
            mapController.setZoom(zoom);
        }
        if (isValidTilt(tilt)) {
            mapController.setTilt(tilt);
        }
        if (isFiniteFloat(bearing)) {
            mapController.setRotation(bearing);
        }
        if (position != null) {
            mapController.setPosition(position);
        }
    }

    /**
     * Eases zoom, tilt and rotation together, substituting the controller's current value for any
     * unset one, so all three eased calls always run; position is eased only when it is given.
     */
    public final void easeTo(MapController mapController, int duration) {
        float limit;
        if (mapController.isLiteMode()) {
            limit = 18.0f;
            zoom = (float) Math.floor(zoom);
        } else {
            limit = 20.0f;
        }
        if (zoom < 2.0f) {
            zoom = 2.0f;
        }
        if (zoom > limit) {
            zoom = limit;
        }
        mapController.setZoomEased(isFiniteFloat(zoom) ? zoom : mapController.getZoom(), duration);
        mapController.setTiltEased(isValidTilt(tilt) ? tilt : mapController.getTilt(), duration);
        mapController.setRotationEased(isFiniteFloat(bearing) ? bearing : mapController.getRotation(), duration);
        if (position != null) {
            mapController.setPositionEased(position, duration);
        }
    }

    /**
     * Does not floor zoom in lite mode. setAutoZoomLocatePosition is set before the eases, and the
     * final setPositionEased with the timing values and src runs whether or not position is set.
     */
    public final void easeWithDuration(MapController mapController, int duration, int positionEaseTime, int scaleEaseTime, float src) {
        if (mapController == null) {
            return;
        }
        float maxZoom = mapController.isLiteMode() ? 18.0f : 20.0f;
        if (zoom < 2.0f) {
            zoom = 2.0f;
        }
        if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        if (position != null) {
            mapController.setAutoZoomLocatePosition(position);
        }
        if (isFiniteFloat(zoom)) {
            mapController.setZoomEased(zoom, duration);
        }
        if (isValidTilt(tilt)) {
            mapController.setTiltEased(tilt, duration);
        }
        if (isFiniteFloat(bearing)) {
            mapController.setRotationEased(bearing, duration);
        }
        mapController.setPositionEased(duration, positionEaseTime, scaleEaseTime, src);
    }

    /**
     * Same steps as easeWithDuration, except the final position ease runs only when a position is
     * given and takes maxPointSize.
     */
    public final void easeWithPosition(MapController mapController, int duration, int positionEaseTime, int scaleEaseTime, int maxPointSize) {
        float maxZoom = mapController.isLiteMode() ? 18.0f : 20.0f;
        if (zoom < 2.0f) {
            zoom = 2.0f;
        }
        if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        if (position != null) {
            mapController.setAutoZoomLocatePosition(position);
        }
        if (isFiniteFloat(zoom)) {
            mapController.setZoomEased(zoom, duration);
        }
        if (isValidTilt(tilt)) {
            mapController.setTiltEased(tilt, duration);
        }
        if (isFiniteFloat(bearing)) {
            mapController.setRotationEased(bearing, duration);
        }
        if (position != null) {
            mapController.setPositionEased(position, duration, positionEaseTime, scaleEaseTime, maxPointSize);
        }
    }

    /**
     * Clamps and eases each valid value; position uses setPositionEased with positionEaseTime.
     */
    public final void easeAll(MapController mapController, int duration, int positionEaseTime) {
        float maxZoom = mapController.isLiteMode() ? 18.0f : 20.0f;
        if (zoom < 2.0f) {
            zoom = 2.0f;
        }
        if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        if (isFiniteFloat(zoom)) {
            mapController.setZoomEased(zoom, duration);
        }
        if (isValidTilt(tilt)) {
            mapController.setTiltEased(tilt, duration);
        }
        if (isFiniteFloat(bearing)) {
            mapController.setRotationEased(bearing, duration);
        }
        if (position != null) {
            mapController.setPositionEased(position, duration, positionEaseTime);
        }
    }

    /**
     * Sets valid values directly; the duration parameter is used only for setPosition.
     */
    public final void jumpTo(MapController mapController, int duration) {
        float maxZoom = mapController.isLiteMode() ? 18.0f : 20.0f;
        if (zoom < 2.0f) {
            zoom = 2.0f;
        }
        if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        if (isFiniteFloat(zoom)) {
            mapController.setZoom(zoom);
        }
        if (isValidTilt(tilt)) {
            mapController.setTilt(tilt);
        }
        if (isFiniteFloat(bearing)) {
            mapController.setRotation(bearing);
        }
        if (position != null) {
            mapController.setPosition(position, duration);
        }
    }

    /**
     * Like easeTo, with current values filling unset ones, but zoom and position use the fly
     * variants of the controller calls; there is no lite-mode flooring.
     */
    public final void flyTo(MapController mapController, int duration) {
        float maxZoom = mapController.isLiteMode() ? 18.0f : 20.0f;
        if (zoom < 2.0f) {
            zoom = 2.0f;
        }
        if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        mapController.setZoomEasedByFly(isFiniteFloat(zoom) ? zoom : mapController.getZoom(), duration);
        mapController.setTiltEased(isValidTilt(tilt) ? tilt : mapController.getTilt(), duration);
        mapController.setRotationEased(isFiniteFloat(bearing) ? bearing : mapController.getRotation(), duration);
        if (position != null) {
            mapController.setPositionEasedByFly(position, duration);
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("MapMessage{target=");
        LatLng target = position;
        // Output looks like MapMessage{target=null, zoom=12.0, tilt=NaN, bearing=0.0}.
        return builder.append(target == null ? "null" : target.toString()).append(", zoom=").append(zoom)
                .append(", tilt=").append(tilt).append(", bearing=").append(bearing).append("}").toString();
    }

    public boolean hasChanged(MapController mapController) {
        // The argument order matches differsFrom: position, zoom, bearing, tilt.
        return differsFrom(mapController, position, zoom, bearing, tilt);
    }

    /**
     * Position differences below 1e-8 degrees and zoom, tilt or rotation differences up to 0.001 count as unchanged;
     * invalid zoom, tilt or rotation values are not compared.
     */
    public boolean differsFrom(MapController srcMapController, LatLng dest, float zoom, float bearing, float tilt) {
        // A null target or controller counts as changed, so with a non-zero duration callers take
        // the animated branch.
        if (dest == null || srcMapController == null) {
            return true;
        }
        LatLng currentCenterPos = srcMapController.getPosition();
        // Example: a current latitude of 10.0 against 10.000000005 differs by 5e-9, which is below
        // 1e-8, so checking passes on to longitude.
        if (Math.abs(currentCenterPos.latitude - dest.latitude) >= 1.0E-8) {
            return true;
        }
        if (Math.abs(currentCenterPos.longitude - dest.longitude) >= 1.0E-8) {
            return true;
        }
        // Unset values are not compared, so a NaN tilt never makes the camera count as changed.
        if (isFiniteFloat(zoom) && Math.abs(srcMapController.getZoom() - zoom) > 0.001f) {
            return true;
        }
        if (isFiniteFloat(tilt) && Math.abs(srcMapController.getTilt() - tilt) > 0.001f) {
            return true;
        }
        return isFiniteFloat(bearing) && Math.abs(srcMapController.getRotation() - bearing) > 0.001f;
    }

    public final boolean isValidTilt(float tilt) {
        // Accepts 0 to 90 inclusive; Float.compare orders -0.0f below 0.0f, so -0.0f is rejected.
        return isFiniteFloat(tilt) && Float.compare(tilt, 0.0f) >= 0 && Float.compare(tilt, 90.0f) <= 0;
    }

    /**
     * Caps a padding entry through MapMathUtil.min.
     */
    public final double clampDouble(double target, double limit) {
        return MapMathUtil.min(target, limit);
    }

    public final boolean isValidCoordinate(double target) {
        return MapMathUtil.isFiniteDouble(target);
    }

    public final boolean isFiniteFloat(float value) {
        return MapMathUtil.isFiniteFloat(value);
    }

    /**
     * Passes the map size as both max and defaultValue to MapMathUtil.clampOrDefault.
     */
    public final double clampDouble(double target, double max, double defaultValue) {
        return MapMathUtil.clampOrDefault(target, max, defaultValue);
    }

    public final double clampLatitude(double latitude) {
        // For example, 89 becomes 85.2 and -90 becomes -85.2.
        return Math.max(-85.2, MapMathUtil.min(latitude, 85.2));
    }

    public final double getLatitude(LatLng latLng) {
        return LatLngUtil.getLatitude(latLng);
    }

    public final double getLongitude(LatLng latLng) {
        return LatLngUtil.getLongitude(latLng);
    }

    public final LatLng getNorthEast(LatLngBounds2 latLngBounds) {
        return LatLngUtil.getNorthEast(latLngBounds);
    }

    public final LatLng getSouthWest(LatLngBounds2 latLngBounds) {
        return LatLngUtil.getSouthWest(latLngBounds);
    }
}
