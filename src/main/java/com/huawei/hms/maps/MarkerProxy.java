/*
 * Forwards marker operations to an optional MarkerDelegate held in a public field that callers may
 * replace or leave null. Each method checks that field first, so with no delegate the setters do
 * nothing and the getters return fixed defaults: an empty id, NaN z-index, false flags and hash 0.
 */
package com.huawei.hms.maps;

/**
 * Marker Proxy Class
 *
 */
public final class MarkerProxy {
    public MarkerDelegate delegate;

    public MarkerProxy() {
        this(null);
    }

    public MarkerProxy(MarkerDelegate markerDelegate) {
        delegate = markerDelegate;
    }

    public String getId() {
        return (delegate != null) ? delegate.getId() : "";
    }

    public void setSubMarkerFromId(String data) {
        if ((delegate == null)) {
            return;
        }
        if (data == null) {
            return;
        }

        // Skips the first six characters and parses the rest as an int, so "marker12" adds
        // sub-marker 12; input of six characters or fewer is ignored, and a non-numeric tail makes
        // parseInt throw NumberFormatException.
        int pos = 6;
        if (data.length() <= pos) {
            return;
        }

        int value = Integer.parseInt(data.substring(pos));
        delegate.addSubMarker(value);
    }

    public float getZIndex() {
        return (delegate != null) ? delegate.getZIndex() : Float.NaN;
    }

    public boolean isFlat() {
        return (delegate != null) ? delegate.isFlat() : false;
    }

    public boolean isVisible() {
        return (delegate != null) ? delegate.isVisible() : false;
    }

    public void startAnimation() {
        if ((delegate != null)) {
            delegate.startAnimation();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only objects whose class is exactly MarkerProxy can compare equal, so a subclass
        // instance never does.
        if ((obj == null) || !obj.getClass().equals(MarkerProxy.class) || !(obj instanceof MarkerProxy)) {
            return false;
        }
        MarkerProxy marker = (MarkerProxy) obj;
        // Two proxies without delegates are equal; otherwise the delegate's own equals decides.
        return (delegate != null) ? delegate.equals(marker.delegate) : marker.delegate == null;
    }

    public void remove() {
        if ((delegate != null)) {
            // Removal reaches the delegate only as removal of its sub-markers.
            delegate.removeSubMarkers();
        }
    }

    @Override
    public int hashCode() {
        // A null delegate hashes to 0, matching equals, where all delegate-less proxies are equal.
        return (delegate != null) ? delegate.hashCodeRemote() : 0;
    }

    public void setFlatFlag(boolean flag) {
        if ((delegate != null)) {
            delegate.setFlat(flag);
        }
    }

    public void setIcon(int type, BitmapDescriptor2 icon) {
        if ((delegate != null)) {
            delegate.setIconAt(type, icon);
        }
    }

    public void setOffset(int offsetX, int offsetY) {
        if ((delegate != null)) {
            delegate.setMarkerOffset(offsetX, offsetY);
        }
    }

    public void setVisibleFlag(boolean flag) {
        if ((delegate != null)) {
            delegate.setVisible(flag);
        }
    }

    public void setAltitude(double altitude) {
        if ((delegate != null)) {
            delegate.setAltitude(altitude);
        }
    }

    public void setRotation(float rotation) {
        if ((delegate != null)) {
            delegate.setRotation(rotation);
        }
    }
}
