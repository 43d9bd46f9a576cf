/*
 * Thread-safe wrapper around an AnimatedPolylineDelegate navigation line. Every public method is
 * synchronized on the wrapper, and the delegate field is volatile. Each operation forwards only
 * while the delegate exists. After remove() setters do nothing and getters return fallbacks: an
 * empty string, 0, NaN, false or an empty list. List-taking setters reject inputs longer than
 * 100000 elements with a warning instead of truncating them. The removed line's hash is remembered
 * so hashCode stays stable after removal.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.adv.model.animation.LineAnimation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 扩展覆盖物接口包装类
 *
 */
public final class NaviLineWrapper {

    /**
     * Null before a line is attached and after remove(); volatile so unsynchronized reads still
     * see the latest reference.
     */
    public volatile AnimatedPolylineDelegate naviLine;
    /**
     * Hash captured from the delegate at removal time; it stays 0 until remove() runs with a live
     * line.
     */
    private int removedHash;
    /**
     * "[0-9]*" also matches the empty string, which is why getNumericId checks isEmpty separately.
     */
    public Pattern idPattern = Pattern.compile("[0-9]*");

    public NaviLineWrapper() {
        this(null);
    }

    public NaviLineWrapper(AnimatedPolylineDelegate naviLine) {
        this.naviLine = naviLine;
    }

    public synchronized String getId() {
        return this.naviLine != null ? this.naviLine.getId() : "";
    }

    /**
     * Strips every "NaviLine" occurrence from the id and parses the rest only if it is all digits.
     * For example, "NaviLine42" becomes "42" and returns 42. "NaviLine" becomes "" and returns 0,
     * and "Arrow7" stays non-numeric and returns 0.
     */
    public synchronized int getNumericId() {
        if (naviLine != null) {
            String idString = this.naviLine.getId().replace("NaviLine", "");
            if (idPattern.matcher(idString).matches() && !idString.isEmpty()) {
                return Integer.parseInt(idString);
            }
        }

        return 0;
    }

    public synchronized void remove() {
        if (this.naviLine != null) {
            this.naviLine.remove();
            // The hash is read before the field is cleared, so hashCode returns the same value it
            // had while the line was live. Equality, by contrast, falls back to identity only.
            this.removedHash = this.naviLine.hashCodeRemote();
            this.naviLine = null;
        }

    }

    public synchronized void setClickable(boolean flag) {
        if (this.naviLine != null) {
            this.naviLine.setClickable(flag);
        }

    }

    public synchronized boolean isClickable() {
        return this.naviLine != null && this.naviLine.isClickable();
    }

    public synchronized void setAnimation(LineAnimation animation) {
        if (this.naviLine != null) {
            this.naviLine.setAnimation(animation);
        }

    }

    public synchronized void clearAnimation() {
        if (this.naviLine != null) {
            this.naviLine.clearAnimation();
        }

    }

    public synchronized boolean startAnimation() {
        if (this.naviLine != null) {
            boolean started = this.naviLine.startAnimation();
            // The line is made visible whether or not the animation reported that it started.
            this.naviLine.setVisible(true);
            return started;
        } else {
            return false;
        }
    }

    public synchronized void setPointFlag(int index, boolean value) {
        if (this.naviLine != null) {
            this.naviLine.setPointFlag(index, value);
        }

    }

    public synchronized void setSegmentFlag(int startIndex, boolean value) {
        if (this.naviLine != null) {
            this.naviLine.setSegmentFlag(startIndex, value);
        }

    }

    public synchronized void setSegmentRange(int index, int startIndex, int endIndex, boolean originalIndex) {
        if (this.naviLine != null) {
            this.naviLine.setSegmentRange(index, startIndex, endIndex, originalIndex);
        }

    }

    public synchronized void setSegmentRangeStyle(int index, int startIndex, int endIndex, boolean originalIndex) {
        if (this.naviLine != null) {
            this.naviLine.setSegmentRangeStyle(index, startIndex, endIndex, originalIndex);
        }

    }

    public synchronized void setSegments(List segments) {
        if (this.naviLine != null) {
            this.naviLine.setSegments(segments);
        }

    }

    public synchronized void setPointAt(int index, LatLng latLng, boolean value) {
        // A null point is ignored before the line is even checked.
        if (latLng == null) {
            return;
        }

        if (this.naviLine != null) {
            this.naviLine.setPointAt(index, latLng, value);
        }

    }

    public synchronized void setJointType(int index) {
        if (this.naviLine != null) {
            this.naviLine.setJointType(index);
        }

    }

    public synchronized void setFlagged(boolean flag) {
        if (this.naviLine != null) {
            // setFlagged maps onto the delegate's setDisplayed.
            this.naviLine.setDisplayed(flag);
        }

    }

    public synchronized void setSegmentEnabled(int index, boolean enabled) {
        if (this.naviLine != null) {
            this.naviLine.setSegmentEnabled(index, enabled);
        }

    }

    public synchronized void setNavilineLabels(List items, List latLngs, String color, String strokeColor, boolean visible) {
        if (items == null || latLngs == null) {
            return;
        }

        // The limit is exclusive of equality: exactly 100000 entries pass, while 100001 logs a
        // warning and sends nothing. The same applies to the location list below.
        if (items.size() > 100000) {
            Logger.warn("Naviline", "setNavilineLabels fail : text size must less than LIST_SIZE_MAX 100000!");
            return;
        }

        if (latLngs.size() > 100000) {
            Logger.warn("Naviline", "setNavilineLabels fail : indexes size must less than LIST_SIZE_MAX 100000!");
            return;
        }

        if (this.naviLine != null) {
            this.naviLine.setNavilineLabels(items, latLngs, color, strokeColor, visible);
        }

    }
    
    public synchronized void setNavilineGuideboards(List items, List shieldTypes, List latLngs, boolean isBackFill) {
        // All three lists must be non-null. Any one of them exceeding 100000 aborts the whole
        // call, but the sizes are never compared with each other.
        if (items == null || shieldTypes == null || latLngs == null) {
            return;
        }

        if (items.size() > 100000) {
            Logger.warn("Naviline", "setNavilineGuideboards fail : code size must less than LIST_SIZE_MAX 100000!");
            return;
        }

        if (shieldTypes.size() > 100000) {
            Logger.warn("Naviline", "setNavilineGuideboards fail : shieldType size must less than LIST_SIZE_MAX 100000!");
            return;
        }

        if (latLngs.size() > 100000) {
            Logger.warn("Naviline", "setNavilineGuideboards fail : indexes size must less than LIST_SIZE_MAX 100000!");
            return;
        }

        if (this.naviLine != null) {
            this.naviLine.setNavilineGuideboards(items, shieldTypes, latLngs, isBackFill);
        }

    }

    public synchronized void setArrowVisible(int index, boolean visible) {
        if (this.naviLine != null) {
            this.naviLine.setArrowVisible(index, visible);
        }

    }
    
    /**
     * Same null and size checks as setNavilineLabels, without a stroke colour; the warnings reuse
     * the setNavilineLabels wording.
     */
    public synchronized void setNavilineLabelsShort(List items, List latLngs, String color, boolean visible) {
        if (items == null || latLngs == null) {
            return;
        }

        if (items.size() > 100000) {
            Logger.warn("Naviline", "setNavilineLabels fail : text size must less than LIST_SIZE_MAX 100000!");
            return;
        }

        if (latLngs.size() > 100000) {
            Logger.warn("Naviline", "setNavilineLabels fail : indexes size must less than LIST_SIZE_MAX 100000!");
            return;
        }

        if (this.naviLine != null) {
            this.naviLine.setNavilineLabelsShort(items, latLngs, color, visible);
        }
    }

    public synchronized float getStrokeWidth() {
        return this.naviLine != null ? this.naviLine.getStrokeWidth() : Float.NaN;
    }

    public synchronized void setStrokeWidth(float width) {
        if (this.naviLine != null) {
            this.naviLine.setStrokeWidth(width);
        }

    }

    public synchronized float getZIndex() {
        return this.naviLine != null ? this.naviLine.getZIndex() : Float.NaN;
    }

    public synchronized void setZIndex(float value) {
        if (this.naviLine != null) {
            this.naviLine.setZIndex(value);
        }

    }

    public synchronized boolean isVisible() {
        return this.naviLine != null && this.naviLine.isVisible();
    }

    public synchronized void setVisible(boolean visible) {
        if (this.naviLine != null) {
            this.naviLine.setVisible(visible);
        }

    }

    public synchronized float getWidth() {
        return this.naviLine != null ? this.naviLine.getWidth() : Float.NaN;
    }

    public synchronized void setWidth(float width) {
        if (this.naviLine != null) {
            this.naviLine.setWidth(width);
        }

    }

    public synchronized List<LatLng> getPoints() {
        return this.naviLine != null ? this.naviLine.getPoints() : new ArrayList<>(0);
    }

    public synchronized void setPoints(List<LatLng> points) {
        // A null list passes this check and reaches the delegate; only lists longer than 100000
        // are rejected, with nothing sent.
        if (points != null && points.size() > 100000) {
            Logger.warn("Naviline", "setPoints fail : points size must less than LIST_SIZE_MAX 100000!");
            return;
        }

        if (this.naviLine != null) {
            this.naviLine.setPoints(points);
        }

    }

    public synchronized int getColor() {
        return this.naviLine != null ? this.naviLine.getColor() : 0;
    }

    public synchronized void setColor(int color) {
        if (this.naviLine != null) {
            this.naviLine.setColor(color);
        }

    }

    public synchronized int getStrokeColor() {
        return this.naviLine != null ? this.naviLine.getStrokeColor() : 0;
    }

    public synchronized void setStrokeColor(int value) {
        if (this.naviLine != null) {
            this.naviLine.setStrokeColor(value);
        }

    }

    public synchronized int getJointType() {
        return this.naviLine != null ? this.naviLine.getJointType() : 0;
    }

    @Override
    public synchronized boolean equals(Object other) {
        // Two wrappers are equal when their lines match by equalsOverlay; a wrapper whose line was
        // removed equals only itself.
        return this == other || this.naviLine != null && other instanceof NaviLineWrapper && this.naviLine.equalsOverlay(((NaviLineWrapper) other).naviLine);
    }

    @Override
    public synchronized int hashCode() {
        // Falls back to the hash saved by remove(), so a wrapper kept in a hash set can still be
        // found after removal.
        return this.naviLine != null ? this.naviLine.hashCodeRemote() : this.removedHash;
    }

    public synchronized Object getTag() {
        // With no line the tag reads as an empty string rather than null.
        return this.naviLine != null ? this.naviLine.getTag() : "";
    }

    public synchronized void setTag(Object obj) {
        if (this.naviLine != null) {
            this.naviLine.setUserData(obj);
        }

    }
}
