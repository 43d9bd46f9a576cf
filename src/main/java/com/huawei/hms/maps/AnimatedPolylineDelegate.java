/*
 * Declares the handle for a navigation-style line overlay. On top of the identity and removal
 * inherited from MapOverlayDelegate, it covers line geometry, colors, widths and z-order. It also
 * exposes per-point and per-segment controls addressed by integer index, label and guideboard
 * placement, and text styling. An animation is attached with setAnimation, then run with
 * startAnimation or dropped with clearAnimation.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.adv.model.animation.LineAnimation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.List;

public interface AnimatedPolylineDelegate extends MapOverlayDelegate {
    void clearAnimation();

    int getColor();

    int getJointType();

    List getPoints();

    int getStrokeColor();

    float getStrokeWidth();

    float getWidth();

    float getZIndex();

    boolean isClickable();

    boolean isVisible();

    void setAnimation(LineAnimation lineAnimation);

    void setArrowVisible(int index, boolean visible);

    void setClickable(boolean clickable);

    void setColor(int color);

    void setDisplayed(boolean displayed);

    void setJointType(int jointType);

    /**
     * The naviline label methods take the anchor points and their indexes as two separate lists
     * plus a visibility flag. The short variant carries one label string instead of a label and a
     * sub-label.
     */
    void setNavilineGuideboards(List points, List indexes, List guideboards, boolean visible);

    void setNavilineLabels(List points, List indexes, String label, String subLabel, boolean visible);

    void setNavilineLabelsShort(List points, List indexes, String label, boolean visible);

    void setPoints(List points);

    void setPointAt(int index, LatLng latLng, boolean flag);

    void setPointFlag(int index, boolean flag);

    void setSegmentEnabled(int index, boolean enabled);

    void setSegmentFlag(int index, boolean flag);

    void setSegmentRange(int start, int end, int color, boolean flag);

    void setSegmentRangeStyle(int start, int end, int style, boolean flag);

    void setSegments(List segments);

    void setStrokeColor(int color);

    void setStrokeWidth(float width);

    void setVisible(boolean visible);

    void setWidth(float width);

    void setZIndex(float zIndex);

    boolean startAnimation();

    void setTextColor(int textColor, boolean refresh);

    void setTextSize(int textSize, boolean refresh);

    void setTextStrokeColor(int textStrokeColor, boolean refresh);

    void setTextStrokeWidth(int textStrokeWidth, boolean refresh);
}
