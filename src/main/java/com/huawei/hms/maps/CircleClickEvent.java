package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

/**
 * The app's handle of a circle, as a click on it or the provider hands it on.
 */
public final class CircleClickEvent {
    public final Circle circle;

    public CircleClickEvent(Circle circle) {
        this.circle = circle;
    }

    public String getId() {
        return this.circle.getId();
    }

    public LatLng getCenter() {
        return this.circle.getCenter();
    }

    public void setCenter(LatLng center) {
        this.circle.setCenter(center);
    }

    public double getRadius() {
        return this.circle.getRadius();
    }

    public void setRadius(double radius) {
        this.circle.setRadius(radius);
    }

    public int getFillColor() {
        return this.circle.getFillColor();
    }

    public void setFillColor(int color) {
        this.circle.setFillColor(color);
    }

    public int getStrokeColor() {
        return this.circle.getStrokeColor();
    }

    public void setStrokeColor(int color) {
        this.circle.setStrokeColor(color);
    }

    public float getStrokeWidth() {
        return this.circle.getStrokeWidth();
    }

    public void setStrokeWidth(float width) {
        this.circle.setStrokeWidth(width);
    }

    /** The stroke pattern. */
    public List getPoints() {
        return this.circle.getStrokePattern();
    }

    public void setPoints(List pattern) {
        this.circle.setStrokePattern(pattern);
    }

    public float getZIndex() {
        return this.circle.getZIndex();
    }

    public void setZIndex(float zIndex) {
        this.circle.setZIndex(zIndex);
    }

    public boolean isVisibleFlag() {
        return this.circle.isVisible();
    }

    public void setVisibleFlag(boolean visible) {
        this.circle.setVisible(visible);
    }

    public boolean isVisible() {
        return this.circle.isVisible();
    }

    public boolean isClickable() {
        return this.circle.isClickable();
    }

    public void setClickable(boolean clickable) {
        this.circle.setClickable(clickable);
    }

    public void setAnimation(Animation animation) {
        this.circle.setAnimation(animation);
    }

    public boolean startAnimation() {
        return this.circle.startAnimation();
    }

    public Object getTag() {
        return this.circle.getTag();
    }

    public void setTag(Object tag) {
        this.circle.setUserData(tag);
    }

    public void remove() {
        this.circle.remove();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof CircleClickEvent && this.circle.equalsOverlay(((CircleClickEvent) other).circle);
    }

    @Override
    public int hashCode() {
        return this.circle.hashCodeRemote();
    }
}
