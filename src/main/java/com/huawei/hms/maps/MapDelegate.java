package com.huawei.hms.maps;

import android.graphics.Bitmap;
import android.location.Location;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.mapapi.model.LatLng;
import com.huawei.map.maplayer.LayerOption;

public interface MapDelegate {
    int animateCamera(MapCameraPosition position, long duration, CameraMoveCallback callback, CameraAnimationParams params);

    ArcDelegate addArc(ArcOptions options);

    BuildingDelegate addBuilding(BuildingOptions options);

    CircleOverlayDelegate addCircleOverlay(CircleOverlayOptions options);

    CustomPoiDelegate addCustomPoi(CustomPoiOptions options, String id);

    GroundOverlayDelegate addGroundOverlay(GroundOverlayOptions options);

    ImageOverlayDelegate addImageOverlay(ImageOverlayOptions options);

    PolygonDelegate addLaneGuide(LaneGuideOptions options);

    MapLayerDelegate addMapLayer(LayerOption option);

    MarkerDelegate addMarker(MarkerConfig options);

    MarkerDelegate addNaviMarker(NaviMarkerOptions options);

    PolylineDelegate addPolyline(PolylineConfig options);

    AnimatedPolylineDelegate addAnimatedPolyline(AnimatedPolylineConfig options);

    RouteDelegate addRoute(RouteOptions options);

    StyledPolylineDelegate addStyledPolyline(StyledPolylineConfig options);

    TileOverlayDelegate addTileOverlay(TileOverlayConfig options);

    OverlayMarkerDelegate addOverlayMarker(OverlayMarkerConfig options);

    TileCoordinate toTileCoordinate(double latitude, double longitude, int zoom);

    void animateCamera(MapCameraPosition position, long duration, float factor, HWMap.baa callback);

    void animateCamera(MapCameraPosition position, long duration, CameraMoveCallback callback, CameraAnimationParams params, float factor);

    void animateCamera(MapCameraPosition position, long duration, HWMap.baa callback);

    void setMapConfig(MapConfig config);

    void setInfoWindowClickListener(MarkerInfoWindowClickListener listener);

    void setMarkerClickListener(MarkerClickListener listener);

    void setMarkerDragListener(MarkerDragListener listener);

    void setMapLoadedListener(MapLoadedListener listener);

    void setMyLocationButtonClickListener(MyLocationButtonClickListener listener);

    void setPoiClickListener(PoiClickListener listener);

    void setTrafficPoiClickListener(TrafficPoiClickListener listener);

    void snapshot(SnapshotReadyListener listener, Bitmap bitmap);

    void setLocationSource(LocationSourceDelegate locationSource);

    void updateLocation(LocationSourceDelegate locationSource, LatLng location, int accuracy);

    void addMapEventListener(MapEventListener listener);

    void moveCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate);

    void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate, long duration, CameraMoveCallback callback);

    void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate, long duration, CameraMoveCallback callback, NaviLineWrapper naviLine, int mode);

    void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate, long duration, HWMap.baa callback);

    void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate, HWMap.baa callback);

    void setMapListener(HWMap.bal listener);

    void setMapListener(HWMap.bam listener);

    void setMapListener(HWMap.ban listener);

    void setMapListener(HWMap.bao listener);

    void setMapListener(HWMap.bap listener);

    void setMapListener(HWMap.baq listener);

    void setMapListener(HWMap.bar listener);

    void setMapListener(HWMap.bas listener);

    void setMapListener(HWMap.bat listener);

    void setMapListener(HWMap.bav listener);

    void setMapListener(HWMap.baz listener);

    void setMapListener(HWMap.bba listener);

    void setMapListener(HWMap.bbc listener);

    void setMapListener(HWMap.bbd listener);

    void setMapListener(HWMap.bbe listener);

    void setMapListener(HWMap.bbf listener);

    void setMapListener(HWMap.bbh listener);

    void setMapListener(HWMap.bbi listener);

    void setMapListener(HWMap.bbj listener);

    void setMapListener(HWMap.bbl listener);

    void setMapListener(HWMap.bbm listener);

    void setCustomStyle(String style, int type);

    void removeMapEventListener(MapEventListener listener);

    void animateCamera(com.huawei.map.mapapi.CameraUpdate cameraUpdate);

    void setPoiClickable(boolean clickable);

    int getCameraState();

    void clear();

    boolean removeOverlay(int id);

    boolean containsOverlay(int id);

    MapCameraPosition getCameraPosition();

    int getMapType();

    float getMaxZoomLevel();

    float getMinZoomLevel();

    int getViewWidth();

    UiSettingsDelegate getUiSettings();

    boolean isBuildingsEnabled();

    boolean isMyLocationEnabled();

    int getViewHeight();

    int getMapStyleId();

    void resetMinMaxZoomPreference();

    void setBuildingsEnabled(boolean enabled);

    void setMapType(int mapType);

    void setMaxZoomPreference(float maxZoom);

    void setMinZoomPreference(float minZoom);

    void setMyLocationEnabled(boolean enabled);

    void stopAnimation();

    Location getMyLocation();

    interface MyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    interface TrafficPoiClickListener {
        void onTrafficPoiClick(PoiClickEvent poiClickEvent);
    }

    interface PoiClickListener {
        void onPoiClick(PoiClickEvent poiClickEvent);
    }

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
}
