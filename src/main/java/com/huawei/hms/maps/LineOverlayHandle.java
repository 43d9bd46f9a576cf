/*
 * Wraps a PolylineDelegate so callers can configure a line overlay without checking whether it
 * still exists. Every setter forwards to the delegate only while the reference is non-null. Once
 * it is null, getters return fixed fallbacks: an empty id, an empty list, an empty-string tag, 0,
 * 0.0f or NaN. remove() tells the delegate to remove itself and then drops the reference, so every
 * later call becomes a no-op. Equality and hashing are delegated to the overlay's own identity
 * methods.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 直线覆盖物包装类
 *
 */
public final class LineOverlayHandle {

    /**
     * Null when the handle was built empty or after remove(); every method checks it before
     * touching the overlay.
     */
    public PolylineDelegate overlay;

    public LineOverlayHandle() {
        this(null);
    }

    public LineOverlayHandle(PolylineDelegate overlay) {
        this.overlay = overlay;
    }

    public void setArrowIndex(int nStartIndex, int nEndIndex) {
        if (overlay != null) {
            overlay.setArrowIndex(nStartIndex, nEndIndex);
        }
    }

    public void setPositionRatio(float fPositionRatio) {
        if (overlay != null) {
            overlay.setPositionRatio(fPositionRatio);
        }
    }

    public void setZIndex(float zIndex) {
        if (overlay != null) {
            overlay.setZIndex(zIndex);
        }
    }

    public void setArrowLength(float fArrowLength) {
        if (overlay != null) {
            overlay.setArrowLength(fArrowLength);
        }
    }

    public void setPoints(List<LatLng> points) {
        if (overlay != null) {
            // Lists of 100000 or more points are cut to the first 99999 through subList, a view
            // backed by the caller's list. For example, 150000 points sends indexes 0..99998, and
            // 99999 points pass unchanged.
            if (points != null && points.size() >= 100000) {
                overlay.setPoints(points.subList(0, 99999));
            } else {
                overlay.setPoints(points);
            }
        }
    }

    public void setRelatedNaviLine(String strRelatedNaviLineId) {
        if (overlay != null) {
            // A null id becomes 0; any other string is turned into an int by
            // IntParser.parseTrailingInt with the prefix "NaviLine" before being handed to the
            // overlay.
            int id = strRelatedNaviLineId == null ? 0 : IntParser.parseTrailingInt("NaviLine", strRelatedNaviLineId);
            overlay.setRelatedNaviLineId(id);
        }
    }

    public void setTag(Object tag) {
        if (overlay != null) {
            overlay.setUserData(tag);
        }
    }

    public void setColor(int color) {
        if (overlay != null) {
            overlay.setColor(color);
        }
    }

    public void setVisible(boolean visible) {
        if (overlay != null) {
            overlay.setVisible(visible);
        }
    }

    public void setWidth(Float width) {
        if (overlay != null) {
            overlay.setWidth(width);
        }
    }

    public String getId() {
        return overlay != null ? overlay.getId() : "";
    }

    public List<LatLng> getPoints() {
        return overlay != null ? overlay.getPoints() : new ArrayList<>(0);
    }

    public Object getTag() {
        // With no overlay the tag reads as an empty string rather than null.
        return overlay != null ? overlay.getTag() : "";
    }

    public int getColor() {
        return overlay != null ? overlay.getColor() : 0;
    }

    public Float getWidth() {
        return overlay != null ? overlay.getWidth() : 0.0f;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // A handle without an overlay equals only itself, which the identity check above already
        // covered.
        if (overlay == null) {
            return false;
        }
        return this == other || other instanceof LineOverlayHandle && overlay.equalsOverlay(((LineOverlayHandle) other).overlay);
    }

    public float getZIndex() {
        // NaN marks "no overlay", so callers cannot mistake it for a real z-index of 0.
        return overlay != null ? overlay.getZIndex() : Float.NaN;
    }

    public boolean isVisible() {
        return overlay != null && overlay.isVisible();
    }

    public void remove() {
        if (overlay != null) {
            overlay.remove();
            // Clearing the reference turns later calls into no-ops and makes hashCode return 0
            // from then on.
            overlay = null;
        }
    }

    @Override
    public int hashCode() {
        return (overlay != null) ? overlay.hashCodeRemote() : 0;
    }
}
