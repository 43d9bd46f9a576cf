package com.huawei.hms.maps;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Options a map starts with (from code, from XML attributes, or restored from the saved "HWMapOptions" parcel).
 * Unset gesture and widget flags stay null; an unset style is -1.
 */
public class MapOptions2 implements Parcelable {
    public static final Creator<MapOptions2> CREATOR = new Creator<MapOptions2>() {
        @Override
        public MapOptions2 createFromParcel(Parcel in) {
            MapOptions2 options = new MapOptions2();
            options.readFromParcel(in);
            return options;
        }

        @Override
        public MapOptions2[] newArray(int size) {
            return new MapOptions2[size];
        }
    };

    public Boolean rotateGestures;

    public Boolean scrollGestures;

    public Boolean tiltGestures;

    public Boolean zoomGestures;

    public Boolean zoomControls;

    public Boolean compass;

    public Boolean scrollDuringRotate;

    public Boolean useViewLifecycle;

    public Boolean zOrderOnTop;

    public boolean liteMode;

    public int mapType = -1;

    public int mapTypeId = -1;

    public int primaryStyle = -1;

    public int secondaryStyle = -1;

    public int backgroundColor;

    public Float minZoom = 2.0f;

    public Float maxZoom = 20.0f;

    public String stylePath;

    public String language;

    public boolean terrain = true;

    public boolean road4k = true;

    public int paddingLeft;

    public int paddingTop;

    public int paddingRight;

    public int paddingBottom;

    public LatLngBounds2 latLngBoundsForCameraTarget;

    public CameraPosition camera;

    public LatLng center;

    public CameraState cameraState;

    public List<String> tileLayers = new ArrayList<>();

    public String cacheDir = "";

    public String logFilePath = "";

    public String initConfig;

    public static MapOptions2 fromAttributes(Context context, AttributeSet attrs) {
        MapAttributeParser.setContext(context);
        return MapAttributeParser.parseMapOptions(attrs);
    }

    public final void readFromParcel(Parcel in) {
        ClassLoader loader = getClass().getClassLoader();
        rotateGestures = (Boolean) in.readValue(loader);
        scrollGestures = (Boolean) in.readValue(loader);
        tiltGestures = (Boolean) in.readValue(loader);
        zoomGestures = (Boolean) in.readValue(loader);
        zoomControls = (Boolean) in.readValue(loader);
        compass = (Boolean) in.readValue(loader);
        scrollDuringRotate = (Boolean) in.readValue(loader);
        useViewLifecycle = (Boolean) in.readValue(loader);
        zOrderOnTop = (Boolean) in.readValue(loader);
        liteMode = in.readInt() != 0;
        mapType = in.readInt();
        mapTypeId = in.readInt();
        primaryStyle = in.readInt();
        secondaryStyle = in.readInt();
        backgroundColor = in.readInt();
        minZoom = (Float) in.readValue(loader);
        maxZoom = (Float) in.readValue(loader);
        stylePath = in.readString();
        language = in.readString();
        terrain = in.readInt() != 0;
        road4k = in.readInt() != 0;
        paddingLeft = in.readInt();
        paddingTop = in.readInt();
        paddingRight = in.readInt();
        paddingBottom = in.readInt();
        latLngBoundsForCameraTarget = in.readParcelable(loader);
        camera = in.readParcelable(loader);
        center = in.readParcelable(loader);
        in.readStringList(tileLayers);
        cacheDir = in.readString();
        logFilePath = in.readString();
        initConfig = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(rotateGestures);
        dest.writeValue(scrollGestures);
        dest.writeValue(tiltGestures);
        dest.writeValue(zoomGestures);
        dest.writeValue(zoomControls);
        dest.writeValue(compass);
        dest.writeValue(scrollDuringRotate);
        dest.writeValue(useViewLifecycle);
        dest.writeValue(zOrderOnTop);
        dest.writeInt(liteMode ? 1 : 0);
        dest.writeInt(mapType);
        dest.writeInt(mapTypeId);
        dest.writeInt(primaryStyle);
        dest.writeInt(secondaryStyle);
        dest.writeInt(backgroundColor);
        dest.writeValue(minZoom);
        dest.writeValue(maxZoom);
        dest.writeString(stylePath);
        dest.writeString(language);
        dest.writeInt(terrain ? 1 : 0);
        dest.writeInt(road4k ? 1 : 0);
        dest.writeInt(paddingLeft);
        dest.writeInt(paddingTop);
        dest.writeInt(paddingRight);
        dest.writeInt(paddingBottom);
        dest.writeParcelable(latLngBoundsForCameraTarget, flags);
        dest.writeParcelable(camera, flags);
        dest.writeParcelable(center, flags);
        dest.writeStringList(tileLayers);
        dest.writeString(cacheDir);
        dest.writeString(logFilePath);
        dest.writeString(initConfig);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * In lite mode all gestures and widgets are off.
     */
    public Boolean getEnabled() {
        return liteMode;
    }

    public Boolean getRotateGestures() {
        return rotateGestures;
    }

    public Boolean getScrollGestures() {
        return scrollGestures;
    }

    public Boolean getTiltGestures() {
        return tiltGestures;
    }

    public Boolean getZoomGestures() {
        return zoomGestures;
    }

    public Boolean getZoomControls() {
        return zoomControls;
    }

    public Boolean getCompass() {
        return compass;
    }

    public Boolean getScrollDuringRotate() {
        return scrollDuringRotate;
    }

    public Boolean getZOrderOnTop() {
        return zOrderOnTop;
    }

    public boolean getLiteMode() {
        return liteMode;
    }

    public int getMapType() {
        return mapType;
    }

    public int getMapTypeId() {
        return mapTypeId;
    }

    public int getPrimaryStyle() {
        return primaryStyle;
    }

    public int getSecondaryStyle() {
        return secondaryStyle;
    }

    /**
     * The style set from a path (attribute stylePath).
     */
    public String getMapStyle() {
        return stylePath;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public Float getMinZoom() {
        return minZoom;
    }

    public Float getMaxZoom() {
        return maxZoom;
    }

    public String getLanguage() {
        return language;
    }

    public List<String> getTileLayers() {
        return tileLayers;
    }

    public boolean getTerrain() {
        return terrain;
    }

    public boolean getRoad4k() {
        return road4k;
    }

    public int getPaddingLeft() {
        return paddingLeft;
    }

    public int getPaddingTop() {
        return paddingTop;
    }

    public int getPaddingRight() {
        return paddingRight;
    }

    public int getPaddingBottom() {
        return paddingBottom;
    }

    public LatLngBounds2 getLatLngBoundsForCameraTarget() {
        return latLngBoundsForCameraTarget;
    }

    public CameraPosition getCamera() {
        return camera;
    }

    public LatLng getCenter() {
        return center;
    }

    public CameraState getCameraState() {
        return cameraState;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public String getLogFilePath() {
        return logFilePath;
    }

    public String getInitConfig() {
        return initConfig;
    }

    public MapOptions2 setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
        return this;
    }

    public MapOptions2 setScrollGesturesEnabled(boolean enabled) {
        scrollGestures = enabled;
        return this;
    }

    public MapOptions2 setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
        return this;
    }

    public MapOptions2 setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
        return this;
    }

    public MapOptions2 setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
        return this;
    }

    public MapOptions2 setCompassEnabled(boolean enabled) {
        compass = enabled;
        return this;
    }

    public MapOptions2 setScrollGesturesEnabledDuringRotateOrZoom(boolean enabled) {
        scrollDuringRotate = enabled;
        return this;
    }

    public MapOptions2 setUseViewLifecycle(boolean use) {
        useViewLifecycle = use;
        return this;
    }

    public MapOptions2 setZOrderOnTop(boolean onTop) {
        zOrderOnTop = onTop;
        return this;
    }

    public MapOptions2 setLiteMode(boolean lite) {
        liteMode = lite;
        return this;
    }

    public MapOptions2 setMapType(int type) {
        mapType = type;
        return this;
    }

    /**
     * Primary (map) style code of the attribute mapStyle.
     */
    public MapOptions2 setMapStyle(int style) {
        primaryStyle = style;
        return this;
    }

    /**
     * Secondary (navigation) style code of the attribute naviStyle.
     */
    public MapOptions2 setNaviStyle(int style) {
        secondaryStyle = style;
        return this;
    }

    public MapOptions2 setStylePath(String path) {
        stylePath = path;
        return this;
    }

    public MapOptions2 setBackgroundColor(int color) {
        backgroundColor = color;
        return this;
    }

    public MapOptions2 setMinZoomPreference(float zoom) {
        minZoom = zoom;
        return this;
    }

    public MapOptions2 setMaxZoomPreference(float zoom) {
        maxZoom = zoom;
        return this;
    }

    public MapOptions2 setTerrainEnabled(boolean enabled) {
        terrain = enabled;
        return this;
    }

    public MapOptions2 setRoad4kEnabled(boolean enabled) {
        road4k = enabled;
        return this;
    }

    public MapOptions2 setPaddingLeft(int padding) {
        paddingLeft = padding;
        return this;
    }

    public MapOptions2 setPaddingTop(int padding) {
        paddingTop = padding;
        return this;
    }

    public MapOptions2 setPaddingRight(int padding) {
        paddingRight = padding;
        return this;
    }

    public MapOptions2 setPaddingBottom(int padding) {
        paddingBottom = padding;
        return this;
    }

    public MapOptions2 setLatLngBoundsForCameraTarget(LatLngBounds2 bounds) {
        latLngBoundsForCameraTarget = bounds;
        return this;
    }

    public MapOptions2 setCamera(CameraPosition cameraPosition) {
        camera = cameraPosition;
        return this;
    }
}
