package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.AlphaAnimation;
import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.hms.maps.model.animation.AnimationSet;
import com.huawei.hms.maps.model.animation.RotateAnimation;
import com.huawei.hms.maps.model.animation.ScaleAnimation;
import com.huawei.hms.maps.model.animation.TranslateAnimation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A circle on the map: the engine keeps its centre, radius (metres) and fill style.
 */
public class CircleImpl extends AbstractCircle {
    public LatLng center;
    public double radius;
    public int fillColor;
    public int strokeColor;
    public float strokeWidth;
    public List strokePattern = new ArrayList();
    public Animation animation;

    public CircleImpl(MapViewImpl mapView, CircleOptions options) {
        this.parentOverlay = mapView;
        this.mapController = CoordinateConverter.getMapController(mapView);
        if (this.mapController == null || options == null || CircleOptionsAccessor.getCenter(options) == null) {
            // state -1 marks a circle that was never created; 1 marks one the engine holds.
            this.state = -1;
            return;
        }
        this.center = CircleOptionsAccessor.getCenter(options);
        this.radius = CircleOptionsAccessor.getRadius(options);
        this.fillColor = CircleOptionsAccessor.getFillColor(options);
        this.strokeColor = CircleOptionsAccessor.getStrokeColor(options);
        this.strokeWidth = CircleOptionsAccessor.getStrokeWidth(options);
        this.zIndex = CircleOptionsAccessor.getZIndex(options);
        this.visible = CircleOptionsAccessor.isVisible(options);
        this.circleId = this.mapController.addCircle();
        // An id of 0 means the engine didn't create the circle.
        if (this.circleId == 0) {
            this.state = -1;
            return;
        }
        this.added = true;
        this.state = 1;
        // circleId must be set before geometry and style are sent, since both address the circle
        // by it.
        applyGeometry();
        applyStyle();
        this.mapController.setCircleVisible(this.circleId, this.visible);
        setClickable(CircleOptionsAccessor.isClickable(options));
    }

    public boolean isValid() {
        return isLive() && this.circleId != 0;
    }

    private boolean applyGeometry() {
        // The centre is converted to engine x/y; the radius is sent in metres.
        return this.mapController != null && this.mapController.setCircleGeometry(this.circleId,
                CoordinateConverter.toX(this.center), CoordinateConverter.toY(this.center), this.radius);
    }

    private boolean applyStyle() {
        if (this.mapController == null) {
            return false;
        }
        StyleJsonUtil.Line3DStyle style = new StyleJsonUtil.Line3DStyle();
        // The fill colour goes in as the line colour of the fill style; the stroke is sent both as
        // an outline and as a separate line style.
        style.lineColor = this.fillColor;
        style.outlineColor = this.strokeColor;
        style.outlineWidth = this.strokeWidth;
        style.zOrder = this.zIndex;
        return this.mapController.setCircleStyle(this.circleId, StyleJsonUtil.toFillJson(style),
                StyleJsonUtil.toLineJson(this.strokeWidth, this.strokeColor, this.strokePattern, this.zIndex));
    }

    @Override
    public boolean applyZIndex() {
        // The z order lives in the style, so the whole style is sent again.
        return applyStyle();
    }

    @Override
    public boolean applyZIndexFallback() {
        // No other way to apply the z order for circles.
        return false;
    }

    @Override
    public LatLng getCenter() {
        return this.center;
    }

    @Override
    public void setCenter(LatLng center) {
        // A null centre is ignored and the old one kept.
        if (center == null) {
            return;
        }
        this.center = center;
        applyGeometry();
    }

    @Override
    public double getRadius() {
        return this.radius;
    }

    @Override
    public void setRadius(double radius) {
        // Any value is stored and sent as given.
        this.radius = radius;
        applyGeometry();
    }

    @Override
    public int getFillColor() {
        return this.fillColor;
    }

    @Override
    public void setFillColor(int color) {
        this.fillColor = color;
        applyStyle();
    }

    @Override
    public void setStrokePattern(List values) {
        // Stores a copy, so later changes to the caller's list have no effect; null becomes an
        // empty list.
        this.strokePattern = values == null ? new ArrayList() : new ArrayList(values);
        applyStyle();
    }

    @Override
    public List getStrokePattern() {
        // Returns the stored list itself; changes to it reach the engine only on the next style
        // update.
        return this.strokePattern;
    }

    @Override
    public int getStrokeColor() {
        return this.strokeColor;
    }

    @Override
    public void setStrokeColor(int color) {
        this.strokeColor = color;
        applyStyle();
    }

    @Override
    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    @Override
    public void setStrokeWidth(float width) {
        this.strokeWidth = width;
        applyStyle();
    }

    @Override
    public boolean clearAnimation() {
        this.animation = null;
        // 4 is the same overlay type value that start passes for circles.
        return this.mapController != null && this.mapController.clearOverlayAnimation(this.circleId, 4);
    }

    @Override
    public void setAnimation(Animation animation) {
        // Only stored; it runs when startAnimation is called.
        this.animation = animation;
    }

    @Override
    public boolean startAnimation() {
        // False when no animation is set or there is no controller.
        return this.animation != null && this.mapController != null && start(this.animation);
    }

    private boolean start(Animation animation) {
        if (animation instanceof AlphaAnimation) {
            return this.mapController.startAlphaAnimation(this.circleId, (AlphaAnimation) animation, 4);
        }
        if (animation instanceof RotateAnimation) {
            return this.mapController.startRotateAnimation(this.circleId, (RotateAnimation) animation, 4);
        }
        if (animation instanceof ScaleAnimation) {
            return this.mapController.startScaleAnimation(this.circleId, (ScaleAnimation) animation, 4);
        }
        if (animation instanceof TranslateAnimation) {
            return this.mapController.startTranslateAnimation(this.circleId, (TranslateAnimation) animation, 4);
        }
        // Parts start in order and stop at the first failure; parts already started are not
        // stopped. An empty set counts as success.
        if (animation instanceof AnimationSet) {
            for (Animation sub : ((AnimationSet) animation).getAnimations()) {
                if (!start(sub)) {
                    return false;
                }
            }
            return true;
        }
        // Animation types not listed above are not started.
        return false;
    }
}
