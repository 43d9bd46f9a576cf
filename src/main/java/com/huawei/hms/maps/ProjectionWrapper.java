/*
 * Null-tolerant front for a ProjectionDelegate: each method forwards when a delegate is set and
 * otherwise returns the same placeholders ProjectionImpl uses without a controller.
 */
package com.huawei.hms.maps;

import android.graphics.Point;

import com.huawei.map.mapapi.model.LatLng;

public final class ProjectionWrapper {
    public ProjectionDelegate projection;

    public ProjectionWrapper(ProjectionDelegate projectionDelegate) {
        this.projection = projectionDelegate;
    }

    public LatLng fromScreenLocation(Point point) {
        // Copying the field to a local means the null check and the call use one reference, even
        // if the field is reassigned meanwhile.
        ProjectionDelegate projectionDelegate = this.projection;
        return projectionDelegate == null ? new LatLng(Double.NaN, Double.NaN) : projectionDelegate.fromScreenLocation(point);
    }

    public VisibleRegion2 getVisibleRegion() {
        ProjectionDelegate projectionDelegate = this.projection;
        return projectionDelegate == null ? new VisibleRegion2() : projectionDelegate.getVisibleRegion();
    }

    public Point toScreenLocation(LatLng latLng) {
        ProjectionDelegate projectionDelegate = this.projection;
        return projectionDelegate == null ? new Point() : projectionDelegate.toScreenLocation(latLng);
    }
}
