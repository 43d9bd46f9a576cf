/*
 * Drives one navigation line drawn by the native map controller and keeps a Java-side copy of its
 * points, style, text style and flags. The constructor obtains the controller and an overlay id,
 * caches the options with refresh off, then sends the style, arrow flag and coordinates in one
 * pass. Later setters update a cached field and, when refresh is on, resend the whole style JSON
 * or make the matching native call. Most native calls write their boolean result into ok, which
 * isLive reads and uses to tear the line down.
 */
package com.huawei.hms.maps;

import android.graphics.Color;
import android.util.Log;

import com.huawei.hms.maps.adv.model.animation.LineAlphaAnimation;
import com.huawei.hms.maps.adv.model.animation.LineAnimation;
import com.huawei.hms.maps.adv.model.animation.LineAnimationSet;
import com.huawei.hms.maps.adv.model.animation.LineExtendAnimation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class NaviLineImpl extends OverlayBase {
    /**
     * The line's own list: applyPoints copies callers' points into it, and getPoints hands out
     * this same list.
     */
    public List points = new ArrayList();

    public float width;

    public float zIndex = 1000.0F;

    public float strokeWidth;

    public int color;

    public int strokeColor;

    public boolean arrowRendered;

    public boolean visible = true;

    /**
     * Holds the outcome of the latest controller call that reports one, so a later success
     * overwrites an earlier failure; false also marks a failed construction.
     */
    public boolean ok = true;

    /**
     * Points flattened for the controller, two values per point; it stays null until applyPoints
     * runs with a non-empty list.
     */
    public double[] coords;

    public int jointType;

    /**
     * Last index and position given to setPointAt, recorded before the native call even if that
     * call fails.
     */
    public int locationIndex;

    public LatLng location;

    /**
     * Both caps are fixed butt caps, and applyStyle sends them with every style update.
     */
    public final Cap2 startCap = new ButtCap2();

    public final Cap2 endCap = new ButtCap2();

    public LineAnimation animation = null;

    public Object tag = null;

    public int textColor = Color.BLACK;

    public int textSize = 15;

    public int textStrokeColor = Color.TRANSPARENT;

    public int textStrokeWidth = -1;

    public NaviLineImpl(MapViewImpl layer, NaviLineOptions options) {
        // Each early return below leaves ok false; a null options object does too, without setting
        // layer or controller.
        if (options != null) {
            this.layer = layer;
            if (this.layer == null) {
                this.ok = false;
                return;
            }

            this.controller = CoordinateConverter.getMapController(this.layer);
            if (this.controller == null) {
                this.ok = false;
                return;
            }

            // An id of 0 means the controller did not create the line; the same 0 is written when
            // the line is removed.
            this.overlayId = this.controller.addNaviLine();
            if (this.overlayId == 0) {
                this.ok = false;
                return;
            }

            // With refresh false these calls only fill the cached fields (applyPoints also builds
            // coords), so nothing is drawn until the calls below.
            this.applyJointType(options.getJointType(), false);
            this.applyPoints(options.getPoints(), false);
            this.applyColor(options.getColor(), false);
            this.applyStrokeColor(options.getStrokeColor(), false);
            this.applyWidth(options.getWidth(), false);
            this.applyStrokeWidth(options.getStrokeWidth(), false);
            this.applyZIndex(options.getZIndex(), false);
            this.applyArrowRendered(options.isArrowRendered(), false);
            // Assigned directly rather than through applyVisible, so no native call happens yet;
            // refreshPolyline hides the line after adding it when this is false.
            this.visible = options.isVisible();
            // The controller is already set here, so the base class forwards the clickable flag at
            // once.
            this.setClickable(options.isClickable());
            // Sends the full cached style once, without asking the controller to refresh.
            this.applyStyle(false);
            this.applyArrowRendered();
            // Must come last because it sends the coords built by applyPoints; if adding fails, ok
            // becomes false.
            this.refreshPolyline();
        } else {
            this.ok = false;
        }
    }

    @Override
    public int hashCodeRemote() {
        // OverlayBase does not override hashCode, so this is the identity hash of the object.
        return super.hashCode();
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public int getOverlayId() {
        return this.overlayId;
    }

    @Override
    public boolean isLive() {
        // Has a side effect: the first call on a failed line removes it from the controller and
        // resets the id to 0, so later calls pass id 0.
        if (!this.ok && this.controller != null) {
            this.controller.removeNaviLine(this.overlayId);
            this.overlayId = 0;
        }

        return this.ok;
    }

    @Override
    public void clearAnimation() {
        this.animation = null;
    }

    @Override
    public boolean equalsOverlay(MapOverlayDelegate other) {
        // Lines are identified by overlay id alone, so two lines that have both been removed (id
        // 0) compare equal.
        return other instanceof NaviLineImpl && this.overlayId == ((NaviLineImpl) other).overlayId;
    }

    @Override
    public void remove() {
        // Drops this line from the layer's list first, then deletes it natively; after this the id
        // is 0.
        if (this.layer != null && this.layer.getNaviLines() != null) {
            this.layer.getNaviLines().remove(this);
        }

        if (this.controller != null) {
            this.controller.removeNaviLine(this.overlayId);
            this.overlayId = 0;
        }
    }

    @Override
    public void setColor(int color) {
        this.applyColor(color, true);
    }

    @Override
    public void setJointType(int type) {
        this.applyJointType(type, true);
    }

    @Override
    public void setPoints(List points) {
        // Ignored after remove(), because the id is then 0.
        if (this.points != null && this.overlayId != 0) {
            this.applyPoints(points, true);
        }

    }

    @Override
    public void setStrokeColor(int color) {
        this.applyStrokeColor(color, true);
    }

    @Override
    public void setStrokeWidth(float width) {
        this.applyStrokeWidth(width, true);
    }

    @Override
    public void setVisible(boolean visible) {
        this.applyVisible(visible);
    }

    @Override
    public void setWidth(float width) {
        this.applyWidth(width, true);
    }

    @Override
    public void setZIndex(float zIndex) {
        this.applyZIndex(zIndex, true);
    }

    @Override
    public void setPointAt(int index, LatLng latlng, boolean smooth) {
        // A negative index is dropped before any field changes.
        if (index < 0) {
            return;
        }

        this.locationIndex = index;
        this.location = latlng;
        this.applyLocation(index, latlng, smooth);

    }

    @Override
    public void setNavilineLabels(List labels, List index, String language, String country, boolean isGosm) {
        this.applyLabels(labels, index, language, country, isGosm);
    }

    @Override
    public void setNavilineLabelsShort(List labels, List index, String language, boolean isGosm) {
        this.applyLabelsSingle(labels, index, language, isGosm);
    }

    @Override
    public void setDisplayed(boolean arrowRendered) {
        this.applyArrowRendered(arrowRendered, true);
    }

    @Override
    public void setSegments(List colors) {
        // A missing controller sets ok false, while a null or oversized list only logs and
        // returns, leaving ok untouched.
        if (this.controller == null) {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
            return;
        }

        if (colors == null) {
            Logger.warn("NavilineImpl", "setFragColor fail: trafficFragments is null!");
            return;
        }

        if (colors.size() > 100000) {
            Logger.warn("NavilineImpl", "setFragColor fail: size must less than LIST_SIZE_MAX 100000!");
            return;
        }

        // The controller's result is not stored in ok here.
        this.controller.setNaviColoredFrag(this.overlayId, 6, colors, null);
    }

    @Override
    public void setSegmentRange(int start, int end, int naviColor, boolean colorGradientTransitionRequired) {
        // Goes through applyColoredFrag, which passes 0 in the slot where setSegmentRangeStyle
        // passes 1.
        this.applyColoredFrag(start, end, naviColor, colorGradientTransitionRequired);
    }

    @Override
    public void setSegmentRangeStyle(int start, int end, int trafficLightDisplayMode, boolean colorGradientTransitionRequired) {
        if (this.controller == null) {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
            return;
        }

        this.controller.setNaviColoredFrag(this.overlayId, start, end, trafficLightDisplayMode, 1, colorGradientTransitionRequired);
    }

    @Override
    public void setAnimation(LineAnimation animation) {
        this.animation = animation;
    }

    @Override
    public boolean startAnimation() {
        // Uses the animation stored by setAnimation; with none set it returns ok without any
        // native call.
        return this.playAnimation(this.overlayId, this.animation);
    }

    @Override
    public void setTextColor(int textColor, boolean refresh) {
        this.textColor = textColor;
        // With refresh false the value waits until a later setter runs with refresh true; that
        // call sends all four text values together.
        if (refresh) {
            this.applyTextStyle();
        }

    }

    @Override
    public void setTextSize(int textSize, boolean refresh) {
        this.textSize = textSize;
        if (refresh) {
            this.applyTextStyle();
        }

    }

    @Override
    public void setTextStrokeColor(int textStrokeColor, boolean refresh) {
        this.textStrokeColor = textStrokeColor;
        if (refresh) {
            this.applyTextStyle();
        }

    }

    @Override
    public void setTextStrokeWidth(int textStrokeWidth, boolean refresh) {
        this.textStrokeWidth = textStrokeWidth;
        if (refresh) {
            this.applyTextStyle();
        }

    }

    @Override
    public void setNavilineGuideboards(List directions, List icons, List direction, boolean isSquare) {
        this.applyGuideboards(directions, icons, direction, isSquare);
    }

    @Override
    public void setUserData(Object userData) {
        this.tag = userData;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public String getId() {
        // Built from the current id, so id 7 gives "NaviLine7" and a removed line gives
        // "NaviLine0".
        return "NaviLine" + this.overlayId;
    }

    @Override
    public List getPoints() {
        return this.points;
    }

    @Override
    public int getStrokeColor() {
        return this.strokeColor;
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public float getZIndex() {
        return this.zIndex;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public int getJointType() {
        return this.jointType;
    }

    @Override
    public float getStrokeWidth() {
        return this.strokeWidth;
    }

    public final boolean addToMap() {
        // Sends the whole coords array; the last argument equals the default overlayType in
        // OverlayBase.
        return this.controller.addMarkerPolyline(this.overlayId, this.coords, 6);
    }

    public final void refreshPolyline() {
        // One point already gives a length of 2, so any non-empty coords passes; null coords skips
        // adding.
        if (this.coords != null && this.coords.length > 1) {
            if (this.addToMap()) {
                // The line is added visible, so a hidden line is hidden right afterwards; a failed
                // add only sets ok false.
                if (!this.visible) {
                    this.applyVisibleNative(false);
                }
            } else {
                this.ok = false;
            }
        }

    }

    public final void applyArrowRendered() {
        if (this.controller != null) {
            // Sends the cached flag; applyArrowRendered(flag, false) alone never reaches the
            // controller.
            this.ok = this.controller.setNavilineArrowRendered(this.overlayId, this.arrowRendered);
        } else {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
        }

    }

    public final void applyTextStyle() {
        if (this.controller != null) {
            // The array order is colour, size, stroke colour, stroke width.
            int[] style = new int[]{this.textColor, this.textSize, this.textStrokeColor, this.textStrokeWidth};
            this.ok = this.controller.setNaviTextStyle(this.overlayId, style);
        } else {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
        }

    }

    public final void applyLocation(int index, LatLng latLng, boolean smooth) {
        if (this.controller != null) {
            this.ok = this.controller.setNaviLocation(this.overlayId, index, latLng, smooth);
        } else {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
        }

    }

    public final void applyLabels(List distanceText, List labelCategory, String distanceCategory, String textMode, boolean isSingleText) {
        if (this.controller != null) {
            this.ok = this.controller.setNavilineLabels(this.overlayId, distanceText, labelCategory, distanceCategory, textMode, isSingleText);
        } else {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
        }

    }

    public final void applyLabelsSingle(List text, List labels, String label, boolean isSingleText) {
        if (this.controller != null) {
            // Defaults the language to "en" when it is null or empty; text must not be null,
            // because it is iterated.
            if (label == null || label.equals("")) {
                label = "en";
            }

            // Each text is followed by an empty entry; the result has to line up with labels.
            List distanceLabels = new LinkedList();
            Iterator iterator = text.iterator();

            while (iterator.hasNext()) {
                String eachText = (String) iterator.next();
                distanceLabels.add(eachText);
                distanceLabels.add("");
            }

            // Example: texts ["1 km", "2 km"] become ["1 km", "", "2 km", ""], so labels needs 4
            // entries; any other size sets ok false and sends nothing.
            if (distanceLabels.size() != labels.size()) {
                this.ok = false;
                return;
            }

            this.ok = this.controller.setNavilineLabels(this.overlayId, distanceLabels, labels, label, null, isSingleText);
        } else {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
        }

    }

    public final void applyArrowRendered(boolean arrowRendered, boolean refresh) {
        this.arrowRendered = arrowRendered;
        if (refresh) {
            this.applyArrowRendered();
        }

    }

    /**
     * Rebuilds the complete style from cached fields each time, so one changed value resends
     * colour, widths, joint, caps and z order together.
     */
    public final void applyStyle(boolean refresh) {
        if (this.controller != null) {
            StyleJsonUtil.OutlineLineStyle style = new StyleJsonUtil.OutlineLineStyle();
            style.startCap = this.startCap;
            style.endCap = this.endCap;
            style.joinStyle = this.jointType;
            style.lineColor = this.color;
            style.outlineColor = this.strokeColor;
            style.lineWidth = this.width;
            style.outlineWidth = this.strokeWidth;
            style.zOrder = this.getZIndex();
            String jsonStyle = style.toJson();
            this.ok = this.controller.setNaviLineStyle(this.overlayId, jsonStyle, refresh);
        } else {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
        }

    }

    /**
     * Each style setter (colour, stroke colour, widths, joint type, z index) ends here with
     * refresh on.
     */
    public final void refresh() {
        this.applyStyle(true);
    }

    public final void applyJointType(int jointType, boolean refresh) {
        this.jointType = jointType;
        if (refresh) {
            this.refresh();
        }

    }

    private void applyPoints(List points, boolean isRefresh) {
        // A null or empty list, or a missing controller, leaves points and coords unchanged
        // without any log.
        if (this.controller != null && points != null && points.size() != 0) {
            // Skips copying when given its own list, because clearing it first would empty the
            // source before addAll.
            if (this.points != points) {
                this.points.clear();
                this.points.addAll(points);
            }

            // Coordinates are stored interleaved as longitude, latitude.
            this.coords = new double[this.points.size() * 2];
            // Example: points (lat 10, lng 20) and (lat 11, lng 21) give coords [20, 10, 21, 11].
            int i = 0;

            for (Iterator iterator = this.points.iterator(); iterator.hasNext(); i += 2) {
                LatLng latLng = (LatLng) iterator.next();
                this.coords[i] = latLng.longitude;
                this.coords[i + 1] = latLng.latitude;
            }

            // Re-adds only when refreshing, since the constructor leaves that to refreshPolyline;
            // a failure is logged and ok is left as it was.
            if (isRefresh && !this.addToMap()) {
                Log.e("NavilineImpl", "setPoints failed!");
            }
        }
    }

    public final void applyColoredFrag(int index, int step, int type, boolean isSingleText) {
        if (this.controller != null) {
            this.ok = this.controller.setNaviColoredFrag(this.overlayId, index, step, type, 0, isSingleText);
        } else {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
        }

    }

    private void applyColor(int color, boolean refresh) {
        this.color = color;
        if (refresh) {
            this.refresh();
        }

    }

    private void applyStrokeColor(int strokeColor, boolean refresh) {
        this.strokeColor = strokeColor;
        if (refresh) {
            this.refresh();
        }

    }

    private void applyWidth(float width, boolean refresh) {
        // Negative widths clamp to 0, so -5 becomes 0; applyStrokeWidth does the same.
        this.width = Math.max(width, 0.0F);
        if (refresh) {
            this.refresh();
        }

    }

    public final void applyStrokeWidth(float strokeWidth, boolean refresh) {
        this.strokeWidth = Math.max(strokeWidth, 0.0F);
        if (refresh) {
            this.refresh();
        }

    }

    private void applyVisible(boolean visible) {
        // Only a real change reaches the controller.
        if (visible != this.visible) {
            this.visible = visible;
            this.applyVisibleNative(visible);
        }

    }

    public final void applyVisibleNative(boolean visible) {
        // A failed visibility call is only logged; ok does not change.
        if (this.controller != null && !this.controller.setNaviLineVisible(this.overlayId, visible)) {
            Log.e("NavilineImpl", "controllerSetVisible false");
        }

    }

    public final void applyGuideboards(List icons, List directionImages, List guideTypeImg, boolean isSquare) {
        if (this.controller != null) {
            this.ok = this.controller.setNaviGuideboards(this.overlayId, icons, directionImages, guideTypeImg, isSquare);
        } else {
            this.ok = false;
            Log.e("NavilineImpl", "mController is null!");
        }

    }

    private void applyZIndex(float zIndex, boolean refresh) {
        this.zIndex = zIndex;
        if (refresh) {
            this.refresh();
        }

    }

    public final boolean playAnimation(int id, LineAnimation animation) {
        // A null animation makes no call and returns the current ok.
        if (animation != null) {
            try {
                if (animation instanceof LineExtendAnimation) {
                    this.ok = this.controller.startNaviLineExtendAnimation(id, animation);
                } else {
                    // Any animation that is neither extend nor alpha is treated as a
                    // LineAnimationSet, and its children are played in order by recursion.
                    if (!(animation instanceof LineAlphaAnimation)) {
                        Iterator iterator = ((LineAnimationSet) animation).animations.iterator();

                        while (iterator.hasNext()) {
                            LineAnimation each = (LineAnimation) iterator.next();
                            // Stops at the first child that fails, while an empty set returns
                            // true; ok is left as the last child set it.
                            if (!this.playAnimation(id, each)) {
                                return false;
                            }
                        }

                        return true;
                    }

                    this.ok = this.controller.startNaviLineAlphaAnimation(id, animation);
                }
            } catch (NullPointerException exception) {
                this.ok = false;
                Log.e("NavilineImpl", "mController is null!");
            }
        }

        return this.ok;
    }

    @Override
    public void setArrowVisible(int index, boolean visible) {
        // Accepted but only logged; nothing reaches the controller.
        Logger.debug("NavilineImpl", "setArrowVisible is not supported by the engine");
    }

    @Override
    public void setPointFlag(int index, boolean flag) {
        Logger.debug("NavilineImpl", "setPointFlag is not supported by the engine");
    }

    @Override
    public void setSegmentEnabled(int index, boolean enabled) {
        Logger.debug("NavilineImpl", "setSegmentEnabled is not supported by the engine");
    }

    @Override
    public void setSegmentFlag(int index, boolean flag) {
        Logger.debug("NavilineImpl", "setSegmentFlag is not supported by the engine");
    }
}
