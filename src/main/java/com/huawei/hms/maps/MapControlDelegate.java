package com.huawei.hms.maps;

import com.huawei.map.mapapi.HWMap;
import com.huawei.map.mapapi.model.DumpOptions;
import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

public interface MapControlDelegate extends MapDelegate {
    CircleDelegate addCircle(String id, HeatMapOptions heatMapOptions);

    String getStringResource(int resourceId);

    void setZoomFactor(float zoomFactor);

    void setSize(int width, int height);

    void setLayerBounds(int left, int top, int right, int bottom);

    void addMarkerAt(int layerId, LatLng point, int id);

    void setCommonDataKey(int layerId, String dataKey);

    void setLayerVisible(int id, boolean visible);

    void setLayerColors(int id, int[] colors, boolean replaceRGB);

    void setCameraListener(CameraListener listener);

    void setOnCameraChangeListener(HWMap.bab listener);

    void setOnMapClickListener(HWMap.bak listener);

    void setOnMarkerDragListener(HWMap.bau listener, int type, int timeout);

    void setOnPoiClickListener(HWMap.bbp listener);

    void setOnInfoWindowClickListener(HWMap.bbq listener);

    void setOnMapLoadedListener(HWMap.bbs listener);

    void setOnSnapshotListener(HWMap.bbt listener);

    void setMapStyle(String style);

    void setBoundaryPoints(List points);

    void setPolygonLayers(List layers, List sizes, List colors);

    void setCompassVisible(boolean visible);

    void setRotationCenter(boolean fixed, float x, float y);

    void setFloorState(boolean enabled, int index);

    void setLayerDisplay(int[] ids, boolean visible);

    boolean isLoaded();

    boolean setLayerScale(int id, float scale);

    boolean setLayerOffset(int id, float x, float y);

    boolean setLayerPoints(int id, List points);

    boolean addOverlay(GuideArrowOptions options);

    boolean addTileOverlay(MapTextParcel parcel);

    boolean dumpMap(DumpOptions options);

    boolean zoomTo(boolean animate, double x, double y, int zoom);

    boolean setGestureFlags(boolean first, boolean second, boolean third);

    void refresh();

    void setMinZoom(float minZoom);

    void setLanguage(String language);

    void setFloorVisible(boolean visible, int index);

    void setLayerStates(int[] ids, boolean visible);

    boolean isLayerEnabled(int id);

    boolean setLayerAlpha(int id, float alpha);

    boolean isInsideBounds(int left, int top, int right, int bottom);

    void setLayerWidth(int layerId, float width);

    void setViewPadding(int left, int top, int right, int bottom);

    void setFontName(String fontName);

    void setIndoorVisible(boolean visible);

    boolean isLayerLoaded(int id);

    CameraListener getCameraListener();

    void setThemeName(String themeName);

    void setLabelsVisible(boolean visible);

    boolean isLayerVisible(int id);

    void setFloorName(String floorName);

    boolean isIndoorEnabled();

    boolean setAnimated(boolean animated);

    int getZoomLevel();

    void setSearchText(String text);

    void setMarkerVisible(boolean visible);

    void resetCamera();

    void setTrafficLevel(int trafficLevel);

    void setResourcePath(String path);

    boolean setCollisionEnabled(boolean enabled);

    String getCurrentFloor();

    ProjectionDelegate getProjection();

    void setMinLevel(int level);

    boolean hasLayer(String name);

    boolean setEnabledFlag(boolean enabled);

    void setPoiEnabled(boolean enabled);

    boolean isTrafficEnabled();

    void setRenderable(boolean renderable);

    void setRoadVisible(boolean visible);

    int[] getLayerIds();

    void clearCache();

    void setRotateEnabled(boolean enabled);

    void clearLayers();

    void setScaleEnabled(boolean enabled);

    String getLanguage();

    boolean setHighlight(boolean enabled);

    String getMapStyle();

    boolean setLabelEnabled(boolean enabled);

    void setScrollEnabled(boolean enabled);

    void setShadowEnabled(boolean enabled);

    int[] getTileIds();

    void reloadMap();

    void setTiltEnabled(boolean enabled);

    List getLayers();

    void setZoomEnabled(boolean enabled);

    void setCommonDir(int type, String dir);

    void setContentDescription(String description);

    void setFrameTime(int frameTime);

    void setIndoorEnabled(boolean isIndoorEnabled);

    boolean setPadding(int left, int top, int right, int bottom);

    void setTrafficEnabled(boolean isTrafficEnabled);

    void switchIndoorFloor(String buildingId, String floor);

    void resetLayers();
}
