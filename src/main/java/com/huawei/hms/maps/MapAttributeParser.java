/*
 * Turns map XML attributes from an AttributeSet into map options, a starting camera and
 * camera-target bounds, using a context stored once through setContext. All methods share the
 * static typedArray field: each parser fills it with obtainStyledAttributes and recycles it when
 * done. parseMapOptions reads the gesture flags and hands off to applyMapAttributes, which reads
 * the rest from that same array, recycles it, and only then calls parseLatLngBounds and
 * parseCameraPosition, each obtaining its own array again. Without a context or attributes, each
 * parser returns defaults instead of reading anything.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.hms.maps.provider.huawei.adv.R;
import com.huawei.map.mapapi.model.LatLng;

public abstract class MapAttributeParser {
    /**
     * Set only through setContext; every parser checks it for null before use.
     */
    public static Context context;
    /**
     * Holds the styled array obtained most recently; applyMapAttributes reads it without obtaining
     * one, so it relies on parseMapOptions having just filled it.
     */
    public static TypedArray typedArray;

    public static CameraPosition parseCameraPosition(AttributeSet attributeSet) {
        if (context == null || attributeSet == null) {
            // With no context or attributes the camera targets 0, 0 and zoom, bearing and tilt are
            // NaN.
            return new CameraPosition(new LatLng(0.0d, 0.0d), Float.NaN, Float.NaN, Float.NaN);
        }
        typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MapAttrs);
        float longitude = 0.0f;
        // A missing latitude or longitude falls back to 0, so a layout that sets only
        // cameraTargetLat still gets a target with longitude 0.
        float latitude = typedArray.hasValue(R.styleable.MapAttrs_cameraTargetLat) ? typedArray.getFloat(R.styleable.MapAttrs_cameraTargetLat, 0.0f) : 0.0f;
        if (typedArray.hasValue(R.styleable.MapAttrs_cameraTargetLng)) {
            longitude = typedArray.getFloat(R.styleable.MapAttrs_cameraTargetLng, 0.0f);
        }
        LatLng latLng = new LatLng(latitude, longitude);
        CameraPosition.Builder builder = CameraPosition.builder();
        builder.target(latLng);
        // Zoom, bearing and tilt reach the builder only when present; otherwise the builder keeps
        // its own values.
        if (typedArray.hasValue(R.styleable.MapAttrs_cameraZoom)) {
            builder.zoom(typedArray.getFloat(R.styleable.MapAttrs_cameraZoom, 0.0f));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_cameraBearing)) {
            builder.bearing(typedArray.getFloat(R.styleable.MapAttrs_cameraBearing, 0.0f));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_cameraTilt)) {
            builder.tilt(typedArray.getFloat(R.styleable.MapAttrs_cameraTilt, 0.0f));
        }
        typedArray.recycle();
        return builder.build();
    }

    public static MapOptions2 parseMapOptions(AttributeSet attributeSet) {
        Context context2 = context;
        if (context2 == null || attributeSet == null) {
            // Missing context or attributes yield a default MapOptions2 with no attribute applied.
            return new MapOptions2();
        }
        typedArray = context2.obtainStyledAttributes(attributeSet, R.styleable.MapAttrs);
        TypedArray typedArray2 = typedArray;
        // A null array from obtainStyledAttributes also yields default options.
        if (typedArray2 == null) {
            return new MapOptions2();
        }
        MapOptions2 mapOptions2 = new MapOptions2();
        if (typedArray2.hasValue(R.styleable.MapAttrs_uiRotateGestures)) {
            // Each option is set only when its attribute is present, so the default passed to
            // getBoolean is never the value applied; absent attributes leave MapOptions2's own
            // value in place.
            mapOptions2.setRotateGesturesEnabled(typedArray.getBoolean(R.styleable.MapAttrs_uiRotateGestures, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_uiScrollGestures)) {
            mapOptions2.setScrollGesturesEnabled(typedArray.getBoolean(R.styleable.MapAttrs_uiScrollGestures, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_uiTiltGestures)) {
            mapOptions2.setTiltGesturesEnabled(typedArray.getBoolean(R.styleable.MapAttrs_uiTiltGestures, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_uiZoomGestures)) {
            mapOptions2.setZoomGesturesEnabled(typedArray.getBoolean(R.styleable.MapAttrs_uiZoomGestures, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_uiZoomControls)) {
            mapOptions2.setZoomControlsEnabled(typedArray.getBoolean(R.styleable.MapAttrs_uiZoomControls, true));
        }
        // Continues on the same still-open typedArray, which applyMapAttributes recycles itself
        // once it has read its attributes.
        applyMapAttributes(mapOptions2, attributeSet);
        return mapOptions2;
    }

    public static LatLngBounds2 parseLatLngBounds(AttributeSet attributeSet) {
        if (context == null || attributeSet == null) {
            // Without context or attributes both corners are NaN, NaN.
            return new LatLngBounds2(new LatLng(Double.NaN, Double.NaN), new LatLng(Double.NaN, Double.NaN));
        }
        typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.MapAttrs);
        // Each value stays null when its attribute is absent, so buildLatLngBounds can tell a
        // missing value from a real 0.
        Float southWestLatitude = typedArray.hasValue(R.styleable.MapAttrs_latLngBoundsSouthWestLatitude) ? Float.valueOf(typedArray.getFloat(R.styleable.MapAttrs_latLngBoundsSouthWestLatitude, 0.0f)) : null;
        Float southWestLongitude = typedArray.hasValue(R.styleable.MapAttrs_latLngBoundsSouthWestLongitude) ? Float.valueOf(typedArray.getFloat(R.styleable.MapAttrs_latLngBoundsSouthWestLongitude, 0.0f)) : null;
        Float northEastLatitude = typedArray.hasValue(R.styleable.MapAttrs_latLngBoundsNorthEastLatitude) ? Float.valueOf(typedArray.getFloat(R.styleable.MapAttrs_latLngBoundsNorthEastLatitude, 0.0f)) : null;
        Float northEastLongitude = typedArray.hasValue(R.styleable.MapAttrs_latLngBoundsNorthEastLongitude) ? Float.valueOf(typedArray.getFloat(R.styleable.MapAttrs_latLngBoundsNorthEastLongitude, 0.0f)) : null;
        typedArray.recycle();
        return buildLatLngBounds(southWestLatitude, southWestLongitude, northEastLatitude, northEastLongitude);
    }

    public static LatLngBounds2 buildLatLngBounds(Float southWestLatitude, Float southWestLongitude, Float northEastLatitude, Float northEastLongitude) {
        // All four values must be present; if any one is null, for example only the north-east
        // longitude is missing, both corners become NaN, NaN, the same result as having no
        // attributes at all.
        if (southWestLatitude == null || southWestLongitude == null || northEastLatitude == null || northEastLongitude == null) {
            return new LatLngBounds2(new LatLng(Double.NaN, Double.NaN), new LatLng(Double.NaN, Double.NaN));
        }
        // The values come from float and widen to double, so the coordinates keep only float
        // precision, roughly seven significant digits.
        return new LatLngBounds2(new LatLng(southWestLatitude.floatValue(), southWestLongitude.floatValue()), new LatLng(northEastLatitude.floatValue(), northEastLongitude.floatValue()));
    }

    /**
     * Reads the remaining options from the shared typedArray, which the caller must have obtained
     * and not yet recycled; this method recycles it before parsing bounds and camera.
     */
    public static void applyMapAttributes(MapOptions2 mapOptions2, AttributeSet attributeSet) {
        if (typedArray.hasValue(R.styleable.MapAttrs_uiScrollGesturesDuringRotateOrZoom)) {
            mapOptions2.setScrollGesturesEnabledDuringRotateOrZoom(typedArray.getBoolean(R.styleable.MapAttrs_uiScrollGesturesDuringRotateOrZoom, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_useViewLifecycle)) {
            mapOptions2.setUseViewLifecycle(typedArray.getBoolean(R.styleable.MapAttrs_useViewLifecycle, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_zOrderOnTop)) {
            mapOptions2.setZOrderOnTop(typedArray.getBoolean(R.styleable.MapAttrs_zOrderOnTop, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_liteMode)) {
            mapOptions2.setLiteMode(typedArray.getBoolean(R.styleable.MapAttrs_liteMode, false));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_mapType)) {
            // mapType is read here and again further down; since both reads run only when the
            // attribute is present, the defaults -1 and 0 are unused and both calls set the same
            // value.
            mapOptions2.setMapType(typedArray.getInt(R.styleable.MapAttrs_mapType, -1));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_uiCompass)) {
            mapOptions2.setCompassEnabled(typedArray.getBoolean(R.styleable.MapAttrs_uiCompass, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_cameraMinZoomPreference)) {
            // The infinite defaults are never applied, because the value is read only when the
            // attribute is present.
            mapOptions2.setMinZoomPreference(typedArray.getFloat(R.styleable.MapAttrs_cameraMinZoomPreference, Float.NEGATIVE_INFINITY));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_cameraMaxZoomPreference)) {
            mapOptions2.setMaxZoomPreference(typedArray.getFloat(R.styleable.MapAttrs_cameraMaxZoomPreference, Float.POSITIVE_INFINITY));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_stylePath)) {
            mapOptions2.setStylePath(typedArray.getString(R.styleable.MapAttrs_stylePath));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_terrain)) {
            mapOptions2.setTerrainEnabled(typedArray.getBoolean(R.styleable.MapAttrs_terrain, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_road4k)) {
            mapOptions2.setRoad4kEnabled(typedArray.getBoolean(R.styleable.MapAttrs_road4k, true));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_paddingLeft)) {
            mapOptions2.setPaddingLeft(typedArray.getInt(R.styleable.MapAttrs_paddingLeft, 0));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_paddingRight)) {
            mapOptions2.setPaddingRight(typedArray.getInt(R.styleable.MapAttrs_paddingRight, 0));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_paddingTop)) {
            mapOptions2.setPaddingTop(typedArray.getInt(R.styleable.MapAttrs_paddingTop, 0));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_paddingBottom)) {
            mapOptions2.setPaddingBottom(typedArray.getInt(R.styleable.MapAttrs_paddingBottom, 0));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_mapType)) {
            mapOptions2.setMapType(typedArray.getInt(R.styleable.MapAttrs_mapType, 0));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_mapStyle)) {
            mapOptions2.setMapStyle(typedArray.getInt(R.styleable.MapAttrs_mapStyle, 0));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_naviStyle)) {
            mapOptions2.setNaviStyle(typedArray.getInt(R.styleable.MapAttrs_naviStyle, 0));
        }
        if (typedArray.hasValue(R.styleable.MapAttrs_backGroundColor)) {
            mapOptions2.setBackgroundColor(typedArray.getInt(R.styleable.MapAttrs_backGroundColor, 0));
        }
        // Recycled before the two calls below, since each of them reassigns typedArray with a
        // fresh obtainStyledAttributes and recycles that one as well.
        typedArray.recycle();
        // Bounds and camera are parsed from the same AttributeSet again, each with its own styled
        // array, and stored on the options object.
        mapOptions2.setLatLngBoundsForCameraTarget(parseLatLngBounds(attributeSet));
        mapOptions2.setCamera(parseCameraPosition(attributeSet));
    }

    public static void setContext(Context newContext) {
        // Only the first non-null context is kept; later calls are ignored, so the stored context
        // cannot be replaced once set.
        if (context == null) {
            context = newContext;
        }
    }
}
