/*
 * Wraps a PolygonDelegate so that calls never fail on a missing delegate: each getter forwards
 * when the delegate is present and otherwise returns a fixed fallback (zero, false, NaN, an empty
 * string, an empty list or a (0, 0) position), and each setter does nothing. remove forwards to
 * the delegate and then drops it, so every later call gets the fallback.
 */
package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.map.mapapi.model.LaneGuideOptions;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class LaneGuideWrapper {

    public PolygonDelegate guide;

    public LaneGuideWrapper(PolygonDelegate guide) {
        this.guide = guide;
    }

    /**
     * Logs and returns false when no delegate is held; otherwise the delegate's result is
     * returned.
     */
    public boolean applyOptions(LaneGuideOptions option) {
        if (this.guide == null) {
            Log.e("LaneGuide", "iLaneGuide is null!");
            return false;
        }
        return guide.applyOptions(option);
    }

    public double getDistance() {
        if (this.guide != null) {
            return guide.getDistance();
        }
        return 0.0d;
    }

    public LatLng getPosition() {
        if (this.guide != null) {
            return guide.getPosition();
        }
        // Fallback position is latitude 0, longitude 0.
        return new LatLng(0.0d, 0.0d);
    }

    public List getOuterPoints() {
        if (this.guide != null) {
            return guide.getOuterPoints();
        }
        return new ArrayList(0);
    }

    public int getFillColor() {
        if (this.guide != null) {
            return guide.getFillColor();
        }
        return 0;
    }

    public String getId() {
        if (this.guide != null) {
            return guide.getId();
        }
        return "";
    }

    public List getHoles() {
        if (this.guide != null) {
            return guide.getHoles();
        }
        return new ArrayList(0);
    }

    public int getStrokeColor() {
        if (this.guide != null) {
            return guide.getStrokeColor();
        }
        return 0;
    }

    public float getStrokeWidth() {
        if (this.guide != null) {
            return guide.getStrokeWidth();
        }
        // NaN rather than zero is returned as the width when no delegate is held.
        return Float.NaN;
    }

    /**
     * Reads the delegate's getTag, while setTag writes through the delegate's setUserData; without
     * a delegate the result is an empty string.
     */
    public Object getGuideTag() {
        if (this.guide != null) {
            return guide.getTag();
        }
        return "";
    }

    public List getPoints() {
        if (this.guide != null) {
            return guide.getPoints();
        }
        return new ArrayList(0);
    }

    public boolean isClickable() {
        if (this.guide != null) {
            return guide.isClickable();
        }
        return false;
    }

    public boolean isGeodesic() {
        if (this.guide != null) {
            return guide.isGeodesic();
        }
        return false;
    }

    public boolean isVisible() {
        if (this.guide != null) {
            return guide.isVisible();
        }
        return false;
    }

    /**
     * Dropping the delegate after removal means a second remove does nothing and all getters
     * return fallbacks.
     */
    public void remove() {
        if (this.guide != null) {
            guide.remove();
            this.guide = null;
        }
    }

    /**
     * Returns the same data as getHoles; only the empty fallback list is built differently.
     */
    public List getHolePoints() {
        if (this.guide != null) {
            return guide.getHoles();
        }
        return new ArrayList();
    }

    public void setStrokeWidth(float width) {
        if (this.guide != null) {
            this.guide.setStrokeWidth(width);
        }
    }

    /**
     * Passes the clickable flag and the arrow options to the delegate together in one call.
     */
    public void setClickableWithCallback(boolean clickable, GuideArrowOptions options) {
        if (this.guide != null) {
            this.guide.setClickableWithCallback(clickable, options);
        }
    }

    /**
     * Sets fill and stroke colors together in one delegate call.
     */
    public void setColors(int fillColor, int strokeColor) {
        if (this.guide != null) {
            this.guide.setColors(fillColor, strokeColor);
        }
    }

    public void setZIndex(float zIndex) {
        if (this.guide != null) {
            this.guide.setZIndex(zIndex);
        }
    }

    public void setTag(Object tag) {
        if (this.guide != null) {
            guide.setUserData(tag);
        }
    }

    public void setVisible(boolean visible) {
        if (this.guide != null) {
            this.guide.setVisible(visible);
        }
    }

    public void setFillColor(int value) {
        if (this.guide == null) {
            return;
        }
        guide.setFillColor(value);
    }

    /**
     * Passes null holes, so this form sets only the outer points.
     */
    public void setPoints(List points) {
        if (this.guide != null) {
            this.guide.setPointsAndHoles(points, null);
        }
    }

    public void setPointsWithHoles(List points, List holes) {
        if (this.guide != null) {
            this.guide.setPointsAndHoles(points, holes);
        }
    }
}
