package com.huawei.hms.maps;

import android.location.Location;

import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A filled polygon with holes on the map: the engine keeps its rings and its fill style.
 */
public class PolygonImpl extends PolygonBase implements Polygon {
    public final List<LatLng> points = new ArrayList<>();
    public final List<List<LatLng>> holes = new ArrayList<>();
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public boolean geodesic;
    public float alpha = 1.0F;
    public List strokePattern = new ArrayList();
    public Object guideTag;

    public PolygonImpl(MapViewImpl mapView) {
        this.container = mapView;
        this.controller = CoordinateConverter.getMapController(mapView);
        if (this.controller != null) {
            this.polygonId = this.controller.addPolygon();
        }
    }

    public PolygonImpl(MapViewImpl mapView, PolygonOptions options) {
        this(mapView);
        if (options == null || !isValid()) {
            return;
        }
        this.fillColor = options.getFillColor();
        this.strokeColor = options.getStrokeColor();
        this.strokeWidth = options.getStrokeWidth();
        this.zIndex = options.getZIndex();
        this.geodesic = options.isGeodesic();
        setPointsAndHoles(options.getPoints(), options.getHoles());
        setClickable(options.isClickable());
        setVisible(options.isVisible());
        if (!options.isVisible()) {
            updateVisible(false);
        }
    }

    public boolean isValid() {
        return this.polygonId != 0;
    }

    @Override
    public void setPointsAndHoles(List points, List holes) {
        if (points != this.points) {
            this.points.clear();
            if (points != null) {
                this.points.addAll(points);
            }
        }
        if (holes != this.holes) {
            this.holes.clear();
            if (holes != null) {
                this.holes.addAll(holes);
            }
        }
        if (this.controller == null) {
            return;
        }
        List<double[]> holeRings = new ArrayList<>();
        for (List<LatLng> hole : this.holes) {
            holeRings.add(toLonLatArray(hole));
        }
        if (!this.controller.setPolygonPoints(this.polygonId, toLonLatArray(this.points), holeRings)) {
            Logger.error("PolygonImpl", "setPoints failed");
        }
        applyToController();
    }

    private static double[] toLonLatArray(List<LatLng> ring) {
        double[] array = new double[ring.size() * 2];
        int i = 0;
        for (LatLng latLng : ring) {
            array[i++] = CoordinateConverter.toX(latLng);
            array[i++] = CoordinateConverter.toY(latLng);
        }
        return array;
    }

    @Override
    public void applyToController() {
        if (this.controller == null) {
            return;
        }
        StyleJsonUtil.Line3DStyle style = new StyleJsonUtil.Line3DStyle();
        int fillAlpha = Math.round((this.fillColor >>> 24) * Math.max(0.0F, Math.min(1.0F, this.alpha)));
        style.lineColor = (fillAlpha << 24) | (this.fillColor & 0xFFFFFF);
        style.outlineColor = this.strokeColor;
        style.outlineWidth = this.strokeWidth;
        style.zOrder = this.zIndex;
        if (!this.controller.setPolygonStyle(this.polygonId, StyleJsonUtil.toFillJson(style),
                StyleJsonUtil.toLineJson(this.strokeWidth, this.strokeColor, this.strokePattern, this.zIndex))) {
            Logger.error("PolygonImpl", "setStyle failed");
        }
    }

    @Override
    public void setClickableWithCallback(boolean clickable, GuideArrowOptions guideArrowOptions) {
        this.guideTag = guideArrowOptions;
        setClickable(clickable);
    }

    @Override
    public boolean applyOptions(LaneGuideOptions laneGuideOptions) {
        return false;
    }

    @Override
    public void setColors(int fillColor, int strokeColor) {
        this.fillColor = fillColor;
        this.strokeColor = strokeColor;
        applyToController();
    }

    @Override
    public double getDistance() {
        double distance = 0.0;
        float[] result = new float[1];
        for (int i = 1; i < this.points.size(); i++) {
            LatLng from = this.points.get(i - 1);
            LatLng to = this.points.get(i);
            Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, result);
            distance += result[0];
        }
        return distance;
    }

    @Override
    public List getPoints() {
        return new ArrayList<>(this.points);
    }

    @Override
    public void setFillColor(int color) {
        setColors(color, this.strokeColor);
    }

    @Override
    public LatLng getPosition() {
        return this.points.isEmpty() ? null : this.points.get(0);
    }

    @Override
    public int getFillColor() {
        return this.fillColor;
    }

    @Override
    public int getStrokeColor() {
        return this.strokeColor;
    }

    @Override
    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public List getHoles() {
        return new ArrayList<>(this.holes);
    }

    @Override
    public List getOuterPoints() {
        return getPoints();
    }

    @Override
    public List getGuideTag() {
        List<Object> tags = new ArrayList<>();
        if (this.guideTag != null) {
            tags.add(this.guideTag);
        }
        return tags;
    }

    @Override
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        applyToController();
    }

    @Override
    public boolean isGeodesic() {
        return this.geodesic;
    }

    @Override
    public void setStrokeColor(int color) {
        setColors(this.fillColor, color);
    }

    @Override
    public void setGeodesic(boolean geodesic) {
        this.geodesic = geodesic;
    }

    @Override
    public float getAlpha() {
        return this.alpha;
    }

    @Override
    public void setAlpha(float alpha) {
        this.alpha = alpha;
        applyToController();
    }

    @Override
    public List getStrokePattern() {
        return this.strokePattern;
    }

    @Override
    public void setStrokePattern(List pattern) {
        this.strokePattern = pattern == null ? new ArrayList() : new ArrayList(pattern);
        applyToController();
    }
}
