package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

/**
 * This interface contains the center, radius, stroke width, stroke color, fill color, z-order, and responsiveness of a circle on a map.
 */
public interface Circle extends MapOverlayDelegate {
    /**
     * Returns the source point of the circle.
     *
     * @return Source point of the circle.
     */
    LatLng getCenter();

    /**
     * Sets the source point of the circle.
     *
     * @param center Source point of the circle.
     */
    void setCenter(LatLng center);

    /**
     * Obtain the radius of a circle.
     *
     * @return Return the radius of the circle.
     */
    double getRadius();

    /**
     * Sets the radius of the circle.
     *
     * @param radius Radius of the circle.
     */
    void setRadius(double radius);

    /**
     * Obtains the color for filling in a circle.
     *
     * @return Color for filling in the circle.
     */
    int getFillColor();

    /**
     * Sets the color for filling in the circle.
     *
     * @param color Color for filling in the circle.
     */
    void setFillColor(int color);

    /**
     * Sets the stroke pattern of the circle.
     *
     * @param values Stroke pattern of the circle.
     */
    void setStrokePattern(List values);

    /**
     * Obtains the stroke pattern of the circle.
     *
     * @return Stroke pattern of the circle.
     */
    List getStrokePattern();

    /**
     * Obtain the stroke color of the circle.
     *
     * @return Stroke color of the circle.
     */
    int getStrokeColor();

    /**
     * Sets the stroke color of the circle.
     *
     * @param color Stroke color of the circle.
     */
    void setStrokeColor(int color);

    /**
     * Obtain the stroke width of a circle.
     *
     * @return Return the stroke width of the circle.
     */
    float getStrokeWidth();

    /**
     * Sets the stroke width of the circle.
     *
     * @param width Stroke width of the circle.
     */
    void setStrokeWidth(float width);

    /**
     * Obtain the z-order of a circle.
     *
     * @return Return the z-order of the circle.
     */
    float getZIndex();

    /**
     * Sets the z-order for the circle.
     *
     * @param zIndex Z-order of the circle.
     */
    void setZIndex(float zIndex);

    /**
     * Specifies whether the circle is visible.
     *
     * @return Return the visibility.
     */
    boolean isVisible();

    /**
     * Sets the visibility of the circle.
     *
     * @param visible Specifies whether the circle is visible.
     */
    void setVisible(boolean visible);

    /**
     * Specifies whether the circle is clickable.
     *
     * @return Specifies whether the circle is clickable.
     */
    boolean isClickable();

    /**
     * Sets whether the circle responds to clicks; isClickable reads it back. Circle extends
     * MapOverlayDelegate, so it also carries that interface's id and overlay-equality members.
     */
    void setClickable(boolean clickable);

    /**
     * Clears the animation on the circle. The boolean result tells the caller how the call went.
     */
    boolean clearAnimation();

    /**
     * Starts the animation of the circle.
     */
    boolean startAnimation();
    
    /**
     * Sets the animation for the circle. startAnimation is a separate call.
     */
    void setAnimation(Animation animation);
}
