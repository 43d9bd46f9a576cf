package com.huawei.map.mapapi;

import android.location.Location;

import com.huawei.hms.maps.CameraPosition;
import com.huawei.hms.maps.LocationSource;
import com.huawei.hms.maps.MapControlDelegate;
import com.huawei.hms.maps.MapDelegate;
import com.huawei.hms.maps.MapParams;
import com.huawei.hms.maps.MapTextParcel;
import com.huawei.hms.maps.MyLocationStyle;
import com.huawei.hms.maps.ProjectionWrapper;
import com.huawei.hms.maps.UiSettingsWrapper;

import java.util.List;

/**
 * The app's handle of a map, over the map view's controls, with the listener types of the map engine.
 */
public class HWMap {
    /**
     * Every call goes to this delegate; HWMap keeps no state of its own.
     */
    private final MapControlDelegate map;

    public HWMap(MapControlDelegate map) {
        // A null delegate is not checked, so any later call throws NullPointerException.
        this.map = map;
    }

    public CameraPosition getCameraPosition() {
        return map.getCameraPosition();
    }

    public ProjectionWrapper getProjection() {
        // Each call builds a new wrapper around the delegate's projection, so two results are
        // never the same object.
        return new ProjectionWrapper(map.getProjection());
    }

    public UiSettingsWrapper getUiSettings() {
        // Each call builds a new wrapper around the delegate's UI settings.
        return new UiSettingsWrapper(map.getUiSettings());
    }

    public void moveCamera(CameraUpdate cameraUpdate) {
        map.moveCamera(cameraUpdate);
    }

    public void animateCamera(CameraUpdate cameraUpdate) {
        map.animateCamera(cameraUpdate);
    }

    public void animateCamera(CameraUpdate cameraUpdate, CancelableCallback callback) {
        map.animateCamera(cameraUpdate, callback);
    }

    /**
     * The duration is passed on unchanged, with no range check here.
     */
    public void animateCamera(CameraUpdate cameraUpdate, long durationMs, CancelableCallback callback) {
        map.animateCamera(cameraUpdate, durationMs, callback);
    }

    public void stopAnimation() {
        map.stopAnimation();
    }

    /**
     * No check here that the maximum stays above the minimum preference.
     */
    public void setMaxZoomPreference(float maxZoom) {
        map.setMaxZoomPreference(maxZoom);
    }

    public void setMinZoomPreference(float minZoom) {
        map.setMinZoomPreference(minZoom);
    }

    public void resetMinMaxZoomPreference() {
        map.resetMinMaxZoomPreference();
    }

    public float getMaxZoomLevel() {
        return map.getMaxZoomLevel();
    }

    public float getMinZoomLevel() {
        return map.getMinZoomLevel();
    }

    /**
     * Returns whatever the delegate reports for the padding.
     */
    public boolean setPadding(int left, int top, int right, int bottom) {
        return map.setPadding(left, top, right, bottom);
    }

    public void setMapType(int type) {
        map.setMapType(type);
    }

    public int getMapType() {
        return map.getMapType();
    }

    public boolean switchMapStyle(int style) {
        // Forwards to switchNormalMapStyle, not to switchNaviStyle.
        return map.switchNormalMapStyle(style);
    }

    public boolean switchNaviStyle(int style) {
        return map.switchNaviStyle(style);
    }

    public boolean loadRawResourceStyle(MapTextParcel style) {
        return map.loadRawResourceStyle(style);
    }

    /** Applies a style given as JSON (a custom style fetched by its id). */
    public boolean innerSetMapStyle(com.huawei.hms.maps.model.MapStyleOptions style) {
        // The JSON goes through the same path as loadRawResourceStyle. A null style throws
        // NullPointerException before the delegate is reached.
        return map.loadRawResourceStyle(new MapTextParcel(style.getJson()));
    }

    public void setTrafficEnabled(boolean enabled) {
        map.setTrafficEnabled(enabled);
    }

    public boolean isTrafficEnabled() {
        return map.isTrafficEnabled();
    }

    public void setMyLocationEnabled(boolean enabled) {
        map.setMyLocationEnabled(enabled);
    }

    public boolean isMyLocationEnabled() {
        return map.isMyLocationEnabled();
    }

    public Location getMyLocation() {
        return map.getMyLocation();
    }

    public void setLocationSource(LocationSource source) {
        map.setLocationSource(source);
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        map.setMyLocationStyle(style);
    }

    public MyLocationStyle getMyLocationStyle() {
        return map.getMyLocationStyle();
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        map.setOnCameraMoveStartedListener(listener);
    }

    public void setOnCameraMoveListener(OnCameraMoveListener listener) {
        map.setOnCameraMoveListener(listener);
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        map.setOnCameraIdleListener(listener);
    }

    /**
     * The click setters here forward to delegate setters with different names, for example marker
     * clicks to setMarkerTapListener.
     */
    public void setOnPoiClickListener(MapDelegate.PoiClickListener listener) {
        map.setPoiClickListener(listener);
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        map.setOnMyLocationChangeListener(listener);
    }

    public void setOnMarkerClickListener(MapDelegate.MarkerTapListener listener) {
        map.setMarkerTapListener(listener);
    }

    public void setOnMapClickListener(MapDelegate.MapClickListener listener) {
        map.setMapClickListener(listener);
    }

    public void setOnMyLocationClickListener(MapDelegate.MyLocationClickListener listener) {
        map.setMyLocationClickListener(listener);
    }

    public void setOnPolygonClickListener(MapDelegate.PolygonClickListener listener) {
        map.setPolygonClickListener(listener);
    }

    public void setOnPolylineClickListener(MapDelegate.PolylineClickListener listener) {
        map.setPolylineClickListener(listener);
    }

    public void setOnCircleClickListener(MapDelegate.CircleClickListener listener) {
        map.setCircleClickListener(listener);
    }

    public void setOnCustomPoiClickListener(MapDelegate.CustomPoiClickListener listener) {
        map.setCustomPoiClickListener(listener);
    }

    public void setOnGroundOverlayClickListener(MapDelegate.GroundOverlayClickListener listener) {
        map.setGroundOverlayClickListener(listener);
    }

    public void setOnLaneGuideClickListener(MapDelegate.LaneGuideClickListener listener) {
        map.setLaneGuideClickListener(listener);
    }

    public void setOnNaviLineClickListener(MapDelegate.NaviLineClickListener listener) {
        map.setNaviLineClickListener(listener);
    }

    public void getFileLock() {
        // Forwarded as is; nothing here counts or pairs the lock calls.
        map.getFileLock();
    }

    public void releaseFileLock() {
        map.releaseFileLock();
    }

    public void onUpdateMapStyle() {
        // Forwards to updateMapStyle on the delegate.
        map.updateMapStyle();
    }


    /** Told when the camera move it was given with ends or is stopped. */
    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    /** Errors the engine reports. */
    public interface OnErrorReportListener {
        void onErrorReport(int status, String errorMsg);
    }

    /** Indoor view changes. */
    public interface IndoorViewListener {
    }

    /** Map animations. */
    public interface AnimationListener {
    }

    /** The camera, once a move has come to rest. */
    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition cameraPosition);
    }

    /** The camera came to rest. */
    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    /** A camera move was stopped before its end. */
    public interface OnCameraMoveCanceledListener {
        void onCameraMoveCanceled();
    }

    /** The camera moves. */
    public interface OnCameraMoveListener {
        void onCameraMove();
    }

    /** A camera move starts. */
    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    /** Touches that move the camera. */
    public interface OnCameraTouchListener {
    }

    /** Traffic. */
    public interface TrafficListener {
    }

    /** Map data. */
    public interface DataListener {
    }

    /** Map features finished loading. */
    public interface FeatureCompleteListener {
    }

    /** Navigation. */
    public interface NaviListener {
    }

    /** Map touches. */
    public interface MapTouchListener {
    }

    /** The camera. */
    public interface CameraListener {
    }

    /** Gestures. */
    public interface GestureListener {
    }

    /** Map touches, as the engine reports them. */
    public interface OnMapTouchListener {
    }

    /** Markers. */
    public interface MapMarkerListener {
    }

    /** Map events. */
    public interface MapEventsListener {
    }

    /** The device's location as the map shows it. */
    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    /** Indoor maps. */
    public interface IndoorListener {
    }

    /** Map rotation. */
    public interface RotateListener {
    }

    /** Buildings. */
    public interface BuildingListener {
    }

    /** Fly-to moves. */
    public interface FlyListener {
    }

    /** Traffic data. */
    public interface OnTrafficDataListener {
    }

    /** A tile request the engine no longer needs. */
    public interface UrlCancelListener {
        void onTileCanceled(MapParams mapKey);
    }

    /** The answer to a tile request. */
    public interface TileResponseCallback {
        /**
         * A response carries the data with its code; a failure carries only a code.
         */
        void onResponse(byte[] data, int code);

        void onFailure(int code);
    }

    /** Tile requests of the engine: onTileRequest() fetches a tile, onTileRequestAsync() fetches it on a worker thread. */
    public interface UrlRequestListener {
        /**
         * Both take the tile key and a callback that the answer is given to.
         */
        boolean onTileRequest(MapParams mapKey, TileResponseCallback callback);

        boolean onTileRequestAsync(MapParams mapKey, TileResponseCallback callback);
    }

    /** Requests for the tiles whose versions changed. */
    public interface VmpChangedRequestListener {
        /**
         * Takes a raw List, so the element type is not checked.
         */
        boolean onVmpChangedRequest(List list, TileResponseCallback callback);
    }

    // Overlays.
    /** Gives the view of a marker's info window, or only its contents inside the default frame. */
    public interface InfoWindowAdapter {
        android.view.View getInfoWindow(com.huawei.hms.maps.MarkerProxy2 marker);

        android.view.View getInfoContents(com.huawei.hms.maps.MarkerProxy2 marker);
    }

    /** Told when a draggable marker starts moving, moves and is dropped. */
    public interface OnMarkerDragListener {
        /**
         * Each call hands over the dragged marker.
         */
        void onMarkerDragStart(com.huawei.hms.maps.MarkerProxy2 marker);

        void onMarkerDrag(com.huawei.hms.maps.MarkerProxy2 marker);

        void onMarkerDragEnd(com.huawei.hms.maps.MarkerProxy2 marker);
    }

    /** Told when a marker is tapped; true when the tap was handled. */
    public interface MarkerTapListener {
        boolean onMarkerClick(com.huawei.hms.maps.MarkerProxy2 marker);
    }

    /** Told when a marker's info window is tapped. */
    public interface InfoWindowClickListener {
        void onInfoWindowClick(com.huawei.hms.maps.MarkerProxy2 marker);
    }

    /** A marker drag listener kept by a group of cluster markers. */
    public interface MarkerDragListener extends OnMarkerDragListener {
    }
}
