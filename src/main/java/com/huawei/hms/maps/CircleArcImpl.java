package com.huawei.hms.maps;

import com.huawei.map.MapController;
import com.huawei.map.mapapi.model.LatLng;

/**
 * An arc of a circle drawn by the engine as a polyline through points on the arc.
 */
public class CircleArcImpl implements CircleArc {
    /**
     * WGS 84 equatorial radius in metres, used as the radius of a sphere.
     */
    private static final double EARTH_RADIUS = 6378137.0;
    /**
     * 72 steps per full turn, i.e. one point every 5 degrees.
     */
    private static final int SEGMENTS_PER_TURN = 72;

    public MapViewImpl mapView;
    public MapController controller;
    public int arcId;
    public Object tag;

    public CircleArcImpl(MapViewImpl mapView, CircleArcOptions options) {
        this.mapView = mapView;
        this.controller = CoordinateConverter.getMapController(mapView);
        // With no controller, options or centre, or a radius of 0 or less, arcId stays 0 and
        // isValid is false.
        if (this.controller == null || options == null || options.center == null || options.radius <= 0) {
            return;
        }
        this.arcId = this.controller.addPolyline();
        // An id of 0 means the engine didn't create the line.
        if (this.arcId == 0) {
            return;
        }
        this.controller.addMarkerPolyline(this.arcId, arcPoints(options), 1);
        this.controller.setPolylineStyle(this.arcId,
                StyleJsonUtil.toLineJson(options.width, options.color, null, 0.0F), false);
    }

    /** Lon/lat pairs along the arc, on a sphere of the earth's radius. */
    public static double[] arcPoints(CircleArcOptions options) {
        // E.g. a sweep of 90 gives ceil(18) + 1 = 19 points; a sweep of 0 still gives 2. Only the
        // size of the sweep counts; its sign sets the direction.
        int count = Math.max(2, (int) Math.ceil(Math.abs(options.sweepAngle) / 360.0 * SEGMENTS_PER_TURN) + 1);
        double[] points = new double[count * 2];
        double lat = Math.toRadians(options.center.latitude);
        double lng = Math.toRadians(options.center.longitude);
        // Angular distance in radians, e.g. 6378.137 m gives 0.001.
        double distance = options.radius / EARTH_RADIUS;
        for (int i = 0; i < count; i++) {
            // Bearing in degrees, clockwise from north; the last point lands on startAngle +
            // sweepAngle.
            double bearing = Math.toRadians(options.startAngle + options.sweepAngle * i / (count - 1));
            double pointLat = Math.asin(Math.sin(lat) * Math.cos(distance)
                    + Math.cos(lat) * Math.sin(distance) * Math.cos(bearing));
            double pointLng = lng + Math.atan2(Math.sin(bearing) * Math.sin(distance) * Math.cos(lat),
                    Math.cos(distance) - Math.sin(lat) * Math.sin(pointLat));
            // Longitude first, then latitude.
            points[i * 2] = Math.toDegrees(pointLng);
            points[i * 2 + 1] = Math.toDegrees(pointLat);
        }
        return points;
    }

    public boolean isValid() {
        return this.arcId != 0;
    }

    @Override
    public boolean equalsOverlay(MapOverlayDelegate overlay) {
        return overlay instanceof CircleArcImpl && ((CircleArcImpl) overlay).arcId == this.arcId;
    }

    @Override
    public String getId() {
        return "CircleArc" + this.arcId;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public int hashCodeRemote() {
        return this.arcId;
    }

    @Override
    public boolean isLive() {
        return isValid();
    }

    @Override
    public void remove() {
        if (this.controller != null && this.arcId != 0) {
            this.controller.removePolyline(this.arcId);
        }
        if (this.mapView != null && this.mapView.getCircleArcs() != null) {
            this.mapView.getCircleArcs().remove(this);
        }
        // Set to 0 so the arc is no longer live and a second remove makes no engine call.
        this.arcId = 0;
    }

    @Override
    public void setUserData(Object userData) {
        this.tag = userData;
    }

    @Override
    public int getOverlayId() {
        return this.arcId;
    }
}
