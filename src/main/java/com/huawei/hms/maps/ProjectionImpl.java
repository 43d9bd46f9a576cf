/*
 * Converts between screen points and LatLng by calling MapController with the stored map id. When
 * no controller is set, each method returns a placeholder: NaN coordinates, a default Point, or a
 * new VisibleRegion2. Otherwise getVisibleRegion returns the region given at construction.
 */
package com.huawei.hms.maps;

import android.graphics.Point;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

public class ProjectionImpl implements ProjectionDelegate {
    public MapController controller;
    public volatile long mapId;
    public VisibleRegion2 visibleRegion;

    public ProjectionImpl(VisibleRegion2 visibleRegion2, long mapId, MapController mapController) {
        this.visibleRegion = visibleRegion2;
        this.mapId = mapId;
        this.controller = mapController;
    }

    @Override // com.huawei.hms.maps.ProjectionDelegate
    public LatLng fromScreenLocation(Point point) {
        MapController mapController = this.controller;
        if (mapController == null) {
            return new LatLng(Double.NaN, Double.NaN);
        }
        // Logs the controller size; the height then flips y, so with height 1000 a screen y of 200
        // becomes 800.
        Logger.debug("Projection", mapController.getWidth() + " " + this.controller.getHeight());
        // the map's y axis runs opposite to the screen's
        return this.controller.fromScreenLocation(this.mapId, new Point(point.x, this.controller.getHeight() - point.y));
    }

    @Override // com.huawei.hms.maps.ProjectionDelegate
    public VisibleRegion2 getVisibleRegion() {
        return this.controller == null ? new VisibleRegion2() : this.visibleRegion;
    }

    @Override // com.huawei.hms.maps.ProjectionDelegate
    public Point toScreenLocation(LatLng latLng) {
        MapController mapController = this.controller;
        return mapController == null ? new Point() : mapController.toScreenLocation(this.mapId, latLng);
    }
}
