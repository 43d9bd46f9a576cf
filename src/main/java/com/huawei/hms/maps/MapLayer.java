/*
 * Wraps one map-engine layer known by the integer id that MapController.initMapLayer returns. The
 * constructor marks the layer valid only when it gets both a MapViewImpl and that view's
 * MapController. initialize then creates the engine layer, and the setters forward to the
 * controller using the stored layerId. remove hands the layer back to MapViewImpl.removeLayer, and
 * the listener is stored for getListener to return.
 */
package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.map.MapController;
import com.huawei.map.maplayer.LayerOption;

import java.util.List;

public class MapLayer implements MapLayerDelegate {
    public MapController mapController;
    public MapLayerListener listener;
    public MapViewImpl mapView;
    /**
     * Stays 0 until initialize succeeds; the setters send whatever it holds, so calls made before
     * initialize pass 0.
     */
    public int layerId;
    public boolean valid;

    public MapLayer(MapViewImpl mapView) {
        this.mapView = mapView;
        if (mapView == null) {
            this.valid = false;
            return;
        }
        mapController = mapView.getMapController();
        if (mapController == null) {
            this.valid = false;
        } else {
            this.valid = true;
        }
    }

    public MapLayerListener getListener() {
        return this.listener;
    }

    @Override // com.huawei.hms.maps.MapLayerDelegate
    public void setDataKey(String key) {
        MapController mapController = this.mapController;
        if (mapController != null) {
            mapController.setLayerDataKey(layerId, key);
        }
    }

    @Override // com.huawei.hms.maps.MapLayerDelegate
    public int getId() {
        return this.layerId;
    }

    @Override // com.huawei.hms.maps.MapLayerDelegate
    public void remove() {
        MapViewImpl mapView = this.mapView;
        if (mapView != null) {
            mapView.removeLayer(this);
        }
    }

    public boolean initialize(LayerOption option) {
        if (!this.valid || this.mapController == null || option == null) {
            return false;
        }
        int type = option.getDataType();
        String key = option.getDataKey();
        String style = option.getStylePath();
        List<Integer> reuseArray = option.getReuseArray();
        // A single null entry in the reuse list fails the whole initialize, with a log line,
        // before the engine is called.
        if (reuseArray.contains(null)) {
            Log.e("Layer", "reuseArray in LayerOption contains null Object");
            return false;
        }
        this.layerId = this.mapController.initMapLayer(type, key, style, reuseArray);
        // The engine returning 0 counts as failure, and layerId is left at 0.
        if (this.layerId == 0) {
            return false;
        }
        return true;
    }

    @Override // com.huawei.hms.maps.MapLayerDelegate
    public void setReuseArray(List reuseArray) {
        MapController mapController = this.mapController;
        if (mapController != null) {
            mapController.setLayerDataReuse(layerId, reuseArray);
        }
    }

    @Override // com.huawei.hms.maps.MapLayerDelegate
    public void setListener(MapLayerListener listener) {
        this.listener = listener;
    }

    @Override // com.huawei.hms.maps.MapLayerDelegate
    public void setStylePath(String path) {
        // Unlike setDataKey and setReuseArray, this setter also checks valid.
        if (!this.valid || this.mapController == null) {
            return;
        }
        this.mapController.setLayerStylePath(this.layerId, path);
    }
}
