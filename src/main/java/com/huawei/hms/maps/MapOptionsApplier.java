/*
 * Copies a MapOptions2 onto a MapViewImpl, first its UI settings and then its map properties. When
 * getEnabled is true, all gestures are turned off along with the zoom controls and compass.
 * Otherwise each gesture and control option that is non-null is applied, and a null option leaves
 * the current setting. The my-location button is switched off in both branches, and map type,
 * style, tile layers, language and zoom limits are applied afterwards in both.
 */
package com.huawei.hms.maps;

import java.util.List;

public class MapOptionsApplier {
    public MapViewImpl map;
    public MapOptions2 options;

    public MapOptionsApplier(MapViewImpl mapView, MapOptions2 options) {
        map = mapView;
        this.options = options;
    }

    /**
     * Convenience entry: wraps the pair in a one-use applier and runs applyOptions.
     */
    public static void apply(MapOptions2 options, MapViewImpl mapView) {
        MapOptionsApplier applier = new MapOptionsApplier(mapView, options);
        applier.applyOptions();
    }

    /**
     * Null options or a null flag count as not enabled.
     */
    public static boolean isEnabledOption(MapOptions2 mapOptions2) {
        if (mapOptions2 == null) {
            return false;
        }
        Boolean optionValue = mapOptions2.getEnabled();
        return optionValue != null && optionValue;
    }

    public final void applyOptions() {
        if (map == null || options == null) {
            return;
        }
        UiSettingsDelegate settings = map.getUiSettings();
        // Enabled mode skips the per-option gestures and passes false for zoom controls and
        // compass, whatever the options say.
        if (isEnabledOption(options)) {
            settings.setAllGesturesEnabled(false);
            Boolean isDisabled = Boolean.FALSE;
            applyZoomControls(settings, isDisabled);
            applyCompass(settings, isDisabled);
            hideMyLocationButton(settings);
        } else {
            applyRotateGestures(settings, options.getRotateGestures());
            applyScrollGestures(settings, options.getScrollGestures());
            applyZoomGestures(settings, options.getZoomGestures());
            applyZoomControls(settings, options.getZoomControls());
            applyCompass(settings, options.getCompass());
            hideMyLocationButton(settings);
            applyScrollDuringRotate(settings, options.getScrollDuringRotate());
            applyTiltGestures(settings, options.getTiltGestures());
        }
        // Runs in both branches, so map properties apply even when gestures were disabled.
        applyCameraOptions();
    }

    public final void applyRotateGestures(UiSettingsDelegate settings, Boolean rotateGesturesEnabled) {
        if (rotateGesturesEnabled == null) {
            return;
        }
        settings.setRotateGesturesEnabled(rotateGesturesEnabled);
    }

    public final void applyScrollGestures(UiSettingsDelegate settings, Boolean scrollGesturesEnabled) {
        if (scrollGesturesEnabled == null) {
            return;
        }
        settings.setScrollGesturesEnabled(scrollGesturesEnabled);
    }

    public final void applyScrollDuringRotate(UiSettingsDelegate settings, Boolean scrollDuringRotate) {
        if (scrollDuringRotate == null) {
            return;
        }
        settings.setScrollGesturesEnabledDuringRotateOrZoom(scrollDuringRotate);
    }

    public final void applyTiltGestures(UiSettingsDelegate settings, Boolean tiltGesturesEnabled) {
        // Unlike the other setting helpers here, this one also tolerates a null settings object.
        if (tiltGesturesEnabled != null && settings != null) {
            settings.setTiltGesturesEnabled(tiltGesturesEnabled);
        }
    }

    public final void applyZoomControls(UiSettingsDelegate settings, Boolean zoomControlsEnabled) {
        if (zoomControlsEnabled == null) {
            return;
        }
        settings.setZoomControlsEnabled(zoomControlsEnabled);
    }

    public final void applyCompass(UiSettingsDelegate settings, Boolean compassEnabled) {
        if (compassEnabled == null) {
            return;
        }
        settings.setCompassEnabled(compassEnabled);
    }

    public final void hideMyLocationButton(UiSettingsDelegate settings) {
        settings.setMyLocationButtonEnabled(false);
    }

    public final void applyZoomGestures(UiSettingsDelegate settings, Boolean zoomGesturesEnabled) {
        if (zoomGesturesEnabled == null) {
            return;
        }
        settings.setZoomGesturesEnabled(zoomGesturesEnabled);
    }

    public final void applyCameraOptions() {
        // Both type getters feed setMapType, and -1 skips either one; when both are set, the
        // getMapType value wins because it is applied second. Max zoom is applied before min zoom,
        // and both getters' results are unboxed with floatValue.
        applyMapTypeId(map, options.getMapTypeId());
        applyMapType(map, options.getMapType());
        applyMapStyle(map, options.getMapStyle());
        addTileLayers(map, options.getTileLayers());
        applyLanguage(map, options.getLanguage());
        applyMaxZoom(map, options.getMaxZoom().floatValue());
        applyMinZoom(map, options.getMinZoom().floatValue());
    }

    public final void applyMapTypeId(MapViewImpl mapView, int mapType) {
        if (mapType == -1) {
            return;
        }
        mapView.setMapType(mapType);
    }

    public final void applyMapType(MapViewImpl mapView, int mapType) {
        if (mapType == -1) {
            return;
        }
        mapView.setMapType(mapType);
    }

    public final void applyMapStyle(MapViewImpl mapView, String mapStyle) {
        if (mapStyle == null) {
            return;
        }
        // The style text is wrapped in a MapTextParcel with false and loaded through
        // loadRawResourceStyle, the same path tile layers use.
        mapView.loadRawResourceStyle(new MapTextParcel(mapStyle, false));
    }

    public final void applyMaxZoom(MapViewImpl mapView, float maxZoom) {
        mapView.setMaxZoomPreference(maxZoom);
    }

    public final void applyMinZoom(MapViewImpl mapView, float minZoom) {
        mapView.setMinZoomPreference(minZoom);
    }

    public final void addTileLayers(MapViewImpl mapView, List tileLayerList) {
        if (tileLayerList == null || tileLayerList.isEmpty()) {
            return;
        }
        // Each entry is treated as a String and loaded in list order; null or empty lists do
        // nothing.
        for (String tileLayer : (List<String>) tileLayerList) {
            MapTextParcel textParcel = new MapTextParcel(tileLayer, false);
            mapView.loadRawResourceStyle(textParcel);
        }
    }

    public final void applyLanguage(MapViewImpl mapView, String language) {
        // A null language leaves the map's current language in place.
        if (language == null) {
            return;
        }
        mapView.setLanguage(language);
    }
}
