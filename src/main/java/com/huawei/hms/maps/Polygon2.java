package com.huawei.hms.maps;

import java.util.List;

/**
 * The app's handle of a polygon.
 */
public final class Polygon2 {
    public final Polygon polygon;

    public Polygon2(Polygon polygon) {
        this.polygon = polygon;
    }

    public String getId() {
        return this.polygon.getId();
    }

    public List getPoints() {
        return this.polygon.getPoints();
    }

    public void setPoints(List points) {
        this.polygon.setPointsAndHoles(points, this.polygon.getHoles());
    }

    public List getHoles() {
        return this.polygon.getHoles();
    }

    public void setHoles(List holes) {
        this.polygon.setPointsAndHoles(this.polygon.getPoints(), holes);
    }

    public List getOutline() {
        return this.polygon.getStrokePattern();
    }

    public void setOutline(List pattern) {
        this.polygon.setStrokePattern(pattern);
    }

    public int getFillColor() {
        return this.polygon.getFillColor();
    }

    public void setFillColor(int color) {
        this.polygon.setFillColor(color);
    }

    public int getStrokeColor() {
        return this.polygon.getStrokeColor();
    }

    public void setStrokeColor(int color) {
        this.polygon.setStrokeColor(color);
    }

    public float getStrokeWidth() {
        return this.polygon.getStrokeWidth();
    }

    public void setStrokeWidth(float width) {
        this.polygon.setStrokeWidth(width);
    }

    public int getZIndex() {
        return (int) this.polygon.getZIndex();
    }

    public void setZIndex(float zIndex) {
        this.polygon.setZIndex(zIndex);
    }

    public boolean isVisible() {
        return this.polygon.isVisible();
    }

    public void setVisible(boolean visible) {
        this.polygon.setVisible(visible);
    }

    public boolean isClickable() {
        return this.polygon.isClickable();
    }

    public void setClickable(boolean clickable) {
        this.polygon.setClickable(clickable);
    }

    public boolean isGeodesic() {
        return this.polygon.isGeodesic();
    }

    public void setGeodesic(boolean geodesic) {
        this.polygon.setGeodesic(geodesic);
    }

    public float getAlpha() {
        return this.polygon.getAlpha();
    }

    public void setAlpha(float alpha) {
        this.polygon.setAlpha(alpha);
    }

    public Object getTag() {
        return this.polygon.getTag();
    }

    public void setTag(Object tag) {
        this.polygon.setUserData(tag);
    }

    public void remove() {
        this.polygon.remove();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Polygon2 && this.polygon.equalsOverlay(((Polygon2) other).polygon);
    }

    @Override
    public int hashCode() {
        return this.polygon.hashCodeRemote();
    }
}
