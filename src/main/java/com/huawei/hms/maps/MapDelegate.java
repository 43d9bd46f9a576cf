/*
 * Declares the map control surface. Each overlay creation method takes an options object and
 * returns a handle type, such as MarkerDelegate, PolygonDelegate or AnimatedPolylineDelegate,
 * through which the overlay is later changed or removed. The remaining methods read and set map
 * state, move the camera, and register listeners, using both the nested listener interfaces and
 * HWMap callback types. Many setters return boolean rather than void, giving the caller a result
 * to check.
 */
package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.location.Location;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.DownloadOptions;
import com.huawei.map.mapapi.model.DumpOptions;
import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.maplayer.LayerOption;

import java.util.List;

/**
 * The map's control surface: the public methods of MapViewImpl.
 */
public interface MapDelegate {
    /**
     * There are two addMarker overloads, one taking MarkerOptions2 and one taking MarkerOptions;
     * both return a MarkerDelegate.
     */
    MarkerDelegate addMarker(MarkerOptions2 markerOptions);

    OverlayMarkerDelegate addOverlayMarker(OverlayMarkerOptions overlayMarkerOptions);

    CustomPoi addCustomPoi(CustomPoiOptions customPoiOptions);

    GroundOverlay addGroundOverlay(GroundOverlayOptions groundOverlayOptions);

    /**
     * A navigation arrow comes back as a plain PolylineDelegate, while addNaviLine returns the
     * richer AnimatedPolylineDelegate with segment, label and animation control.
     */
    PolylineDelegate addNaviArrow(NavigateArrowOptions navigateArrowOptions);

    int getNaviType();

    MarkerOverlay addCustomLayer(MapLayerOptions mapLayerOptions, String layerData);

    /**
     * Unlike the other add methods, the heat map takes a caller-supplied id alongside its options.
     */
    HeatMapDelegate addHeatMap(String id, HeatMapOptions heatMapOptions);

    /**
     * The returned MapLayer's initialize method takes the same LayerOption type, and its remove
     * calls back into MapViewImpl.removeLayer.
     */
    MapLayer addLayer(LayerOption layerOption);

    MapOverlay addBuilding(BuildingOptions buildingOptions);

    Polyline addPolyline(PolylineOptions polylineOptions);

    LaneGuide addLaneGuide(LaneGuideOptions laneGuideOptions);

    PolygonDelegate addPolygon(PolygonOptions polygonOptions);

    Circle addCircleOverlay(CircleOptions circleOptions);

    CircleArc addCircleArc(CircleArcOptions circleArcOptions);

    MarkerDelegate addMarker(MarkerOptions markerOptions);

    /**
     * Tile overlays are added through TileOverlayOptions2 and handled through TileOverlayDelegate,
     * which adds fade-in and transparency to the base tile overlay calls.
     */
    TileOverlayDelegate addTileOverlayDelegate(TileOverlayOptions2 tileOverlayOptions);

    AnimatedPolylineDelegate addNaviLine(NaviLineOptions naviLineOptions);

    void clear();

    Location getMyLocation();

    CameraPosition getCameraPosition();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    boolean isMyLocationEnabled();

    boolean isTrafficEnabled();

    int getMapType();

    int getMapStyle();

    /**
     * getUiSettings and getProjection return delegate interfaces rather than values.
     * UiSettingsDelegate toggles gestures and controls, and ProjectionDelegate converts between
     * screen points and LatLng.
     */
    UiSettingsDelegate getUiSettings();

    ProjectionDelegate getProjection();

    /**
     * setCommonDir and getDirByType both key directories by an integer type.
     */
    void setCommonDir(int type, String dir);

    void setContentDescription(String description);

    /**
     * switchIndoorFloor takes a building id and a floor name, and getCurrentFloor returns a
     * String.
     */
    void switchIndoorFloor(String buildingId, String floorName);

    void terrain3DScale(float scale);

    void setIndoorEnabled(boolean enabled);

    void setAutoZoom(boolean enabled);

    void setTiltUpdate(boolean enabled);

    void setDataBaseState(boolean enabled);

    void setHybridDataBaseState(int type, boolean enabled);

    void setHybridDbVersion(int type, String version);

    void setRequestRenderEnabled(boolean enabled);

    void setDisasterRecoveryEnabled(boolean enabled);

    void setStyleChangeAnimationEnabled(boolean enabled);

    void setOfflineMapEnabled(boolean enabled);

    void setOnlineMapEnabled(boolean enabled);

    void set3dBuildingEnabled(boolean enabled);

    void setOfflineAgentEnabled(boolean enabled);

    /**
     * These switches return boolean instead of void, so callers receive a result for each one.
     */
    boolean setShadowSwitch(boolean enabled);

    boolean setShadowSwitchTilt(boolean enabled);

    boolean setNaviBypassWeakenEnable(boolean enabled);

    boolean render3DTerrain(boolean enabled);

    void setMapType(int type);

    boolean switchNormalMapStyle(int style);

    boolean switchNaviStyle(int style);

    void setLanguage(String language);

    void setSkyImage(String skyImage);

    void setStyleDir(String styleDir);

    void setCommonRootDir(String rootDir);

    String getDirByType(int type);

    void setViewType(String viewType);

    boolean setBuildingRounding(boolean enabled);

    boolean setAutoZoomTiltTime(int time);

    boolean setAutoZoomLevelTime(int time);

    /**
     * The area setters take four ints in left, top, right, bottom order, the same order as
     * setPadding.
     */
    void setBubbleViewArea(int left, int top, int right, int bottom);

    void setAutoZoomControlArea(int left, int top, int right, int bottom);

    boolean cutTileRenderArea(int left, int top, int right, int bottom);

    void setFrameTime(int frameTime);

    boolean deleteOfflineFile(String fileName);

    void deleteDataBase();

    void setOfflineFileReady(String fileName);

    void setNaviChangeRule(int rule, float value);

    /**
     * The auto-zoom tuning calls take an integer type first, then the values for that type;
     * setAutoZoomLevel takes the minimum level before the maximum.
     */
    boolean setAutoZoomMinTilt(int type, float tilt);

    boolean setAutoZoomLevel(int type, float minLevel, float maxLevel);

    boolean setAutoZoomTargetTilt(int type, float tilt);

    void setAutoZoomMarkerScreenPosition(int x, int y);

    void setAutoZoomCrossingPoints(int type, LatLng position, int distance);

    boolean addOverlay(GuideArrowOptions guideArrowOptions);

    void clearGuideArrow();

    void setVectorTerrainLayerEnabled(boolean enabled);

    void setLogFileDir(String logFileDir);

    boolean loadRawResourceStyle(MapTextParcel styleResource);

    boolean setViewPoint(int viewHeight);

    void setZoomByFixedPoint(boolean zoomIn, float x, float y);

    String getCurrentFloor();

    boolean isConstructBuilding();

    void setBuildingsEnabled(boolean enabled);

    boolean isBuildingsEnabled();

    void setLaneEnabled(boolean enabled, int level);

    /**
     * The minimum and maximum zoom preferences are set separately; resetMinMaxZoomPreference is
     * one call covering both.
     */
    void setMaxZoomPreference(float zoom);

    void setMinZoomPreference(float zoom);

    void resetMinMaxZoomPreference();

    void setMyLocationEnabled(boolean enabled);

    boolean setPadding(int left, int top, int right, int bottom);

    void deleteTiles(String tileKey, int type);

    /**
     * Takes longitude before latitude, the reverse of LatLng's usual order, plus a zoom level.
     */
    TileId getTileIdFromLonLat(double longitude, double latitude, int zoom);

    void hideFence();

    void stopAnimation();

    /**
     * Traffic incident and traffic state display both use int arrays. The setters take the codes
     * with a visibility flag, and the getters return an int array.
     */
    int[] getTrafficIncidentDisplay();

    void setTrafficIncidentDisplay(int[] incidents, boolean visible);

    void setTrafficIncidentDisplayByEventCode(int type, int[] eventCodes, boolean visible);

    int[] getTrafficStateDisplay();

    void setTrafficStateDisplay(int[] states, boolean visible);

    void setNaviType(int naviType);

    List getCurrentScreenTileIds();

    int getMapWidth();

    int getMapHeight();

    void getFileLock();

    void releaseFileLock();

    boolean isSphere();

    boolean setSphere(boolean sphere, boolean animate, boolean keepState);

    void updateMapStyle();

    /**
     * moveCamera accepts either a CameraState or an engine CameraUpdate. animateCamera has three
     * overloads: one with no callback, one with a CancelableCallback, and one with a duration in
     * front of the callback.
     */
    void moveCamera(CameraState cameraState);

    void moveCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate);

    void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate);

    /**
     * flyCamera comes with and without a float factor; both take the target CameraPosition, a long
     * duration and a CancelableCallback.
     */
    void flyCamera(CameraPosition cameraPosition, long duration, float factor, HWMap.CancelableCallback callback);

    void flyCamera(CameraPosition cameraPosition, long duration, HWMap.CancelableCallback callback);

    void setLatLngBoundsCenter(MapBounds bounds, LatLng center, int padding);

    void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate, HWMap.CancelableCallback callback);

    void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate, long duration, HWMap.CancelableCallback callback);

    /**
     * The binding calls tie camera motion to a MarkerProxy2 marker and, for the lane guide and
     * naviline variants, to a LaneGuideWrapper or NaviLineWrapper. Only animateBindLaneGuide
     * returns an int.
     */
    void animateCameraWithMarker(com.huawei.map.mapapi.CameraUpdate cameraUpdate, long duration, MarkerProxy2 marker);

    void bindLaneGuide(CameraPosition cameraPosition, long duration, MarkerProxy2 marker, LaneGuideWrapper laneGuide, float factor);

    void bindNaviLine(com.huawei.map.mapapi.CameraUpdate cameraUpdate, long duration, MarkerProxy2 marker, NaviLineWrapper naviLine, int mode);

    int animateBindLaneGuide(CameraPosition cameraPosition, long duration, MarkerProxy2 marker, LaneGuideWrapper laneGuide);

    boolean isIndoorEnabled();

    int getFrameTime();

    String getLanguage();

    String getViewType();

    void setFogUse(boolean enabled);

    void setDensityRatio(float ratio);

    void setDebugFlagEnabled(boolean enabled);

    void printRenderDebugLog(boolean enabled);

    void setDumpSceneSize(int size);

    void setTrafficEnabled(boolean trafficEnabled);

    /**
     * Takes a raw List of rectangle groups, alongside the single-rectangle setBubbleViewArea.
     */
    void setBubbleViewAreaRects(List rectGroups);

    boolean setDataReuse(int dataType, List levels);

    /**
     * The listener setters that follow take either HWMap callback types or the interfaces nested
     * in this file.
     */
    void setErrorReportListener(HWMap.OnErrorReportListener listener);

    void setFeatureCompleteListener(HWMap.FeatureCompleteListener listener, int type, int level);

    void setIndoorViewListener(HWMap.IndoorViewListener listener);

    void setAnimationListener(HWMap.AnimationListener listener);

    void setBoundsForCamera(MapBounds bounds);

    void setLocationSource(LocationSource locationSource);

    void setNetworkLocationSource(LocationSource locationSource);

    boolean setLodInNavi(boolean enabled, double minDistance, double maxDistance, int level);

    MyLocationStyle getMyLocationStyle();

    void setMyLocationStyle(MyLocationStyle style);

    void setNaviDynamicFPS(boolean enabled, int fps);

    void setOnCameraChangeListener(HWMap.OnCameraChangeListener listener);

    void setOnCameraIdleListener(HWMap.OnCameraIdleListener listener);

    void setOnCameraMoveCanceledListener(HWMap.OnCameraMoveCanceledListener listener);

    void setOnCameraMoveListener(HWMap.OnCameraMoveListener listener);

    void setOnCameraMoveStartedListener(HWMap.OnCameraMoveStartedListener listener);

    void setOnCameraTouchListener(HWMap.OnCameraTouchListener listener);

    void setTrafficListener(HWMap.TrafficListener listener);

    void setDataListener(HWMap.DataListener listener);

    void setNaviListener(HWMap.NaviListener listener);

    void setMarkerInfoWindowClickListener(MapDelegate.MarkerInfoWindowClickListener listener);

    void setMarkerClickListener(MapDelegate.MarkerClickListener listener);

    void setMarkerDragListener(MapDelegate.MarkerDragListener listener);

    void setMapTouchListener(HWMap.MapTouchListener listener);

    void setCameraListener(HWMap.CameraListener listener);

    void setGestureCallback(MapDelegate.GestureCallback callback);

    void setGestureListener(HWMap.GestureListener listener);

    void setOnMapTouchListener(HWMap.OnMapTouchListener listener);

    void setMapMarkerListener(HWMap.MapMarkerListener listener);

    void setMapEventListener(HWMap.MapEventsListener listener);

    void setViewListener(MapDelegate.ViewListener listener);

    void setOnMyLocationChangeListener(HWMap.OnMyLocationChangeListener listener);

    void setIndoorListener(HWMap.IndoorListener listener);

    void setRotateListener(HWMap.RotateListener listener);

    void setPoiClickListener(MapDelegate.PoiClickListener listener);

    void setBuildingListener(HWMap.BuildingListener listener);

    void setFlyListener(HWMap.FlyListener listener);

    void setTrafficDataListener(HWMap.OnTrafficDataListener listener);

    void setTrafficPoiClickListener(MapDelegate.TrafficPoiClickListener listener);

    void setUrlCancelListener(HWMap.UrlCancelListener listener);

    void setUrlRequestListener(HWMap.UrlRequestListener listener);

    void setVmpChangedListener(HWMap.VmpChangedRequestListener listener);

    /**
     * Unlike the other listener setters, the bitmap listener is registered together with a Bitmap
     * argument.
     */
    void setBitmapListener(MapDelegate.BitmapListener listener, Bitmap bitmap);

    void updateNaviBypassWeaken(List roads, List weakenRoads, List bypassRoads);

    boolean dump(DumpOptions options);

    void setMarkerTapListener(MapDelegate.MarkerTapListener listener);

    void setMapClickListener(MapDelegate.MapClickListener listener);

    void setMyLocationClickListener(MapDelegate.MyLocationClickListener listener);

    void setPolygonClickListener(MapDelegate.PolygonClickListener listener);

    void setPolylineClickListener(MapDelegate.PolylineClickListener listener);

    void setCircleClickListener(MapDelegate.CircleClickListener listener);

    void setCustomPoiClickListener(MapDelegate.CustomPoiClickListener listener);

    void setGroundOverlayClickListener(MapDelegate.GroundOverlayClickListener listener);

    void setLaneGuideClickListener(MapDelegate.LaneGuideClickListener listener);

    void setNaviLineClickListener(MapDelegate.NaviLineClickListener listener);

    /**
     * The nested interfaces are the callbacks named in the setters above. This one returns boolean
     * and is the type MapViewContainer.setMyLocationButtonListener takes.
     */
    interface MyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    interface TrafficPoiClickListener {
        void onTrafficPoiClick(PoiClickEvent poiClickEvent);
    }

    interface PoiClickListener {
        void onPoiClick(PoiClickEvent poiClickEvent);
    }

    /**
     * Because this type is nested here, the simple name SnapshotReadyListener means this type
     * inside the interface. That is why BitmapListener spells out
     * com.huawei.hms.maps.SnapshotReadyListener.
     */
    interface SnapshotReadyListener {
        void onSnapshotReady(Bitmap bitmap);
    }

    interface MapLoadedListener {
        void onMapLoaded();
    }

    interface MarkerClickListener {
        void onMarkerClick(MarkerDelegate markerDelegate);
    }

    interface MarkerDragListener {
        void onMarkerDrag(MarkerDelegate markerDelegate);
    }

    interface MarkerInfoWindowClickListener {
        void onInfoWindowClick(MarkerDelegate markerDelegate);
    }

    /**
     * GestureCallback and ViewListener declare no methods, so any implementation satisfies them.
     */
    interface GestureCallback {
    }

    interface ViewListener {
    }

    interface BitmapListener extends com.huawei.hms.maps.SnapshotReadyListener {
    }

    /**
     * Returns boolean, unlike MarkerClickListener, and receives a MarkerProxy2 rather than a
     * MarkerDelegate.
     */
    interface MarkerTapListener {
        boolean onMarkerClick(MarkerProxy2 marker);
    }

    interface MapClickListener {
        void onMapClick(LatLng latLng);
    }

    interface MyLocationClickListener {
        void onMyLocationClick(LatLng latLng);
    }

    interface PolygonClickListener {
        void onPolygonClick(Polygon2 polygon);
    }

    interface PolylineClickListener {
        void onPolylineClick(Polyline polyline);
    }

    interface CircleClickListener {
        void onCircleClick(CircleClickEvent event);
    }

    interface CustomPoiClickListener {
        void onCustomPoiClick(CustomPoiClickEvent event);
    }

    interface GroundOverlayClickListener {
        void onGroundOverlayClick(GroundOverlayClickEvent event);
    }

    interface LaneGuideClickListener {
        void onLaneGuideClick(LaneGuideWrapper laneGuide);
    }

    interface NaviLineClickListener {
        void onNavilineClick(NaviLineWrapper naviLine);
    }
}
