package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

/***
 * Interface of ground overlay.
 */
public interface GroundOverlay extends MapOverlayDelegate {
    /***
     * Returns the rotation angle of the ground overlay.
     *
     * @return ground overlay rotation angle (degrees)
     */
    float getBearing();

    /***
     * Returns the geographical bounds of the ground overlay.
     *
     * @return ground overlay bounds.
     */
    LatLngBounds2 getBounds();

    /***
     * Returns the height of the ground overlay, in meters.
     *
     * @return the height of the ground overlay, in meters
     */
    float getHeight();

    /***
     * Returns the position of the ground overlay anchor.
     *
     * @return latitude and longitude coordinates of the anchor of the ground overlay
     */
    LatLng getPosition();

    /***
     * Returns the transparency of the ground overlay.
     *
     * @return transparency
     */
    float getTransparency();

    /***
     * Returns the width of the ground overlay, in meters.
     *
     * @return the width of the ground overlay, in meters
     */
    float getWidth();

    /***
     * Returns the z-index of the ground overlay relative to the map layer of the object.
     *
     * @return z-index
     */
    float getZIndex();

    /***
     * Query if the ground overlay is clickable
     *
     * @return <code>true</code> - clickable
     *         <code>false</code> - not clickable
     */
    boolean isClickable();

    /***
     * Query if the ground overlay is visible
     *
     * @return <code>true</code> - is visible,
     *         <code>false</code> - is not visible
     */
    boolean isVisible();

    /***
     * Set the rotation of the ground overlay, clockwise
     *
     * @param bearing the bearing, clockwise
     */
    void setBearing(float bearing);

    /***
     * Set clickable.
     * Default is not clickable.
     *
     * @param clickable true: clickable, false: not clickable.
     */
    void setClickable(boolean clickable);

    /***
     * Set dimension properties for ground overlay in meters.
     *
     * @param width In meters
     * @param height In meters
     */
    void setDimensions(float width, float height);

    /***
     * Set the image of the ground overlay
     *
     * @param image Data source of the image
     */
    void setImage(BitmapDescriptor2 image);

    /***
     * Set the position of the Ground overlay.
     *
     * @param center The position of the Ground overlay
     */
    void setPosition(LatLng center);

    /***
     * Set the geographical boundary of Ground overlay.
     *
     * @param bounds The geographical boundary of Ground overlay
     */
    void setBounds(LatLngBounds2 bounds);

    /***
     * Set the transparency of ground overlay
     *
     * @param transparency transparency
     */
    void setTransparency(float transparency);

    /***
     * Set the width of the ground overlay.
     *
     * @param width The width.
     */
    void setWidth(float width);

    /***
     * Set visible
     *
     * @param visible <code>true</code> - visible,
     *                <code>false</code> - not visible
     */
    void setVisible(boolean visible);

    /***
     * Set the z-index of ground overlay
     *
     * @param index z-index
     */
    void setZIndex(float index);

}
