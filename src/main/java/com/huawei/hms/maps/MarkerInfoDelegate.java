/*
 * Sits between MarkerBaseDelegate and MarkerDelegate. It adds altitude and 3D position, click,
 * flat, drag and enable switches, icons set whole or by id, title text, and a named geographic
 * rectangle.
 */
package com.huawei.hms.maps;

public interface MarkerInfoDelegate extends MarkerBaseDelegate {
    void setAltitude(double altitude);

    void setClickable(boolean clickable);

    void setFlat(boolean flat);

    void setFlatEnabled(boolean enabled);

    boolean setFlagAndCheck(boolean enabled);

    void setPosition3D(double latitude, double longitude, double altitude);

    String getSnippet();

    String getTitle();

    boolean isClickable();

    boolean isFlat();

    boolean isInfoWindowVisible();

    void pauseAnimation();

    void setDraggable(boolean draggable);

    void setIconAt(int id, BitmapDescriptor2 icon);

    void setIcon(BitmapDescriptor2 icon);

    void setTitleText(String title);

    /**
     * The rectangle's bounds come in north, south, east, west order after its name.
     */
    void setGeoRect(String name, double north, double south, double east, double west);

    boolean setEnabled(boolean enabled);

    void setOverlapAllowed(boolean overlapAllowed);
}
