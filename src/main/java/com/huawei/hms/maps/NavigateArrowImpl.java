/*
 * Implements a navigation arrow drawn through the MapController. The constructor copies every
 * option through the apply* methods with apply=false, which only records values and builds the
 * coordinate array. createNaviArrow then obtains an arrow id, sends the style and picks one of two
 * geometry modes. Either the explicit points are used, or the arrow is positioned along a related
 * navi line by index range, position ratio and length. Public setters later call the same apply*
 * methods with apply=true, pushing each change at once; style values are always re-sent together
 * by applyNaviArrowStyle. Construction or styling failures clear valid.
 */
package com.huawei.hms.maps;

import android.graphics.Color;
import android.util.Log;

import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class NavigateArrowImpl extends NavigateArrowImplBase {
    /**
     * Static values shared by every arrow; they feed joinStyle and outlineWidth in each style
     * JSON.
     */
    public static int arrowType = 2;
    public static float arrowSize = 5.0F;
    public int fillColor = Color.argb(255, 0, 125, 255);
    public int borderColor = Color.argb(255, 0, 125, 255);
    public float width = 20.0F;
    /**
     * Owned by this object; applyPoints copies incoming points into it rather than keeping the
     * caller's list.
     */
    public List<LatLng> points = new ArrayList();
    public float headWidth = 12.0F;
    public boolean showArrowHead = true;
    public int relatedNaviLineId = 0;
    /**
     * -1 marks an unset range, which needsArrowPoints treats as "draw from points".
     */
    public int arrowStartIndex = -1;
    public int arrowEndIndex = -1;
    public float arrowLength = 120.0F;
    public float positionRatio = 0.3F;
    public int secondaryColor;
    /**
     * Flattened x,y pairs from CoordinateConverter, twice as long as the point list; null until
     * applyPoints accepts at least two points.
     */
    public double[] arrowPoints;

    public NavigateArrowImpl(MapViewImpl mapImpl, NavigateArrowOptions options) {
        this.secondaryColor = Color.argb(255, 0, 125, 255);
        // A missing options object, map or controller leaves the object invalid without throwing;
        // arrowId stays 0.
        if (options == null) {
            this.valid = false;
        } else if (mapImpl == null) {
            this.valid = false;
        } else {
            this.mapImpl = mapImpl;
            this.controller = CoordinateConverter.getMapController(mapImpl);
            if (this.controller == null) {
                this.valid = false;
            } else {
                // Points are applied first so arrowPoints exists before createNaviArrow reads it;
                // all calls here only record values.
                this.applyPoints(options.getPoints(), false);
                this.applyFillColor(options.getFillColor(), false);
                this.applyBorderColor(options.getBorderColor(), false);
                this.applyZIndex(options.getZIndex(), false);
                this.applyWidth(options.getWidth(), false);
                this.applyHeadWidth(options.getHeadWidth(), false);
                this.applyArrowHead(options.isShowArrowHead(), false);
                this.applySecondaryColor(options.getSecondaryColor(), false);
                this.applyRelatedNaviLineId(options.getRelatedNaviLineId(), false);
                this.applyArrowIndex(options.getArrowStartIndex(), options.getArrowEndIndex(), false);
                this.applyArrowLength(options.getArrowLength(), false);
                this.applyPositionRatio(options.getPositionRatio(), false);
                // Stored directly because no arrow exists yet; createNaviArrow hides the arrow
                // afterwards if this is false.
                this.visible = options.isVisible();
                this.createNaviArrow();
            }
        }
    }

    // Without a valid related navi line and arrow range the arrow is drawn from its own points
    public final boolean needsArrowPoints() {
        // Line mode needs every condition to hold. For example, lineId 5, indexes 2..8, ratio 0.3
        // and length 120 return false, so the arrow follows the line. With the option defaults of
        // -1 indexes it returns true, so the arrow is drawn from points.
        if (this.relatedNaviLineId == 0 || this.arrowStartIndex < 0 || this.arrowEndIndex < this.arrowStartIndex || this.positionRatio < 0.0F || this.arrowLength < 0.0F) {
            return true;
        }
        return false;
    }

    public final void createNaviArrow() {
        if (this.controller == null) {
            this.valid = false;
        } else {
            this.arrowId = this.controller.addNaviArrow();
            // An id of 0 means the controller did not create the arrow.
            if (this.arrowId == 0) {
                this.valid = false;
            } else {
                boolean usePoints = false;
                if (this.needsArrowPoints()) {
                    usePoints = true;
                    // Points mode cannot proceed without coordinates; the id already allocated is
                    // left to isLive, which removes it once valid is false.
                    if (this.arrowPoints == null || this.arrowPoints.length < 2) {
                        this.valid = false;
                        return;
                    }
                }

                // The style is sent before the geometry, and its result overwrites valid.
                this.applyNaviArrowStyle(false);
                if (usePoints) {
                    if (!this.controller.setNaviArrow(this.arrowId, this.arrowPoints)) {
                        this.valid = false;
                        return;
                    }
                } else {
                    // In line mode the results of these four controller calls are not checked.
                    this.controller.setRelatedNaviLineId(this.arrowId, this.relatedNaviLineId);
                    this.controller.setArrowIndex(this.arrowId, this.arrowStartIndex, this.arrowEndIndex);
                    this.controller.setPositionRatio(this.arrowId, this.positionRatio);
                    this.controller.setArrowLength(this.arrowId, this.arrowLength);
                }

                if (!this.visible) {
                    // Called directly because setVisibleInternal would return early, since the
                    // field already holds false.
                    this.applyVisibility(false);
                }

            }
        }
    }

    @Override
    public List<LatLng> getPoints() {
        return this.points;
    }

    @Override
    public void setPoints(List<LatLng> newPoints) {
        if (this.points != null) {
            this.applyPoints(newPoints, true);
        }
    }

    public final void applyPoints(List<LatLng> newPoints, boolean apply) {
        // Null input, fewer than two points or a missing controller leave the current points and
        // coordinates untouched.
        if (newPoints != null && newPoints.size() >= 2 && this.controller != null) {
            // When the caller passes back the list from getPoints, clearing it first would also
            // empty the source, so the copy is skipped.
            if (this.points != newPoints) {
                this.points.clear();
                this.points.addAll(newPoints);
            }

            // For example, two points give an array of four values: x0, y0, x1, y1.
            this.arrowPoints = new double[this.points.size() * 2];
            int index = 0;

            for (LatLng lng : this.points) {
                this.arrowPoints[index++] = CoordinateConverter.getX(lng);
                this.arrowPoints[index++] = CoordinateConverter.getY(lng);
            }

            if (apply) {
                boolean result = this.controller.setNaviArrow(this.arrowId, this.arrowPoints);
                // A failed update is only logged; valid is not changed.
                if (!result) {
                    Log.e("NavigateArrowImpl", " setPoints add fill failed!");
                }
            }

        }
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public void setWidth(float newWidth) {
        // Non-positive widths are ignored here, although the constructor path through applyWidth
        // stores any value.
        if (newWidth > 0.0F) {
            this.applyWidth(newWidth, true);
        }
    }

    private void applyWidth(float newWidth, boolean apply) {
        this.width = newWidth;
        if (apply) {
            this.applyStyle();
        }

    }

    @Override
    public void setArrowIndex(int startIndex, int endIndex) {
        this.applyArrowIndex(startIndex, endIndex, true);
    }

    public final void applyArrowIndex(int startIndex, int endIndex, boolean apply) {
        // Ranges with a negative start or an end before the start are ignored, keeping the
        // previous indexes.
        if (startIndex >= 0 && startIndex <= endIndex && this.controller != null) {
            this.arrowStartIndex = startIndex;
            this.arrowEndIndex = endIndex;
            if (apply) {
                boolean result = this.controller.setArrowIndex(this.arrowId, startIndex, endIndex);
                if (!result) {
                    Log.e("NavigateArrowImpl", " setArrowIndex is failed!");
                }
            }
        }
    }

    @Override
    public void setPositionRatio(float ratio) {
        this.applyPositionRatio(ratio, true);
    }

    public final void applyPositionRatio(float ratio, boolean apply) {
        // Accepts only ratios strictly between about 1e-6 and 1 minus about 1e-6. For example, 0.5
        // is stored, while 0.0 and 1.0 are ignored.
        if (!(ratio <= 1.0E-6F) && !(ratio - 1.0D >= -9.999999974752427E-7D) && this.controller != null) {
            this.positionRatio = ratio;
            if (apply) {
                boolean result = this.controller.setPositionRatio(arrowId, ratio);
                if (!result) {
                    Log.e("NavigateArrowImpl", " setPositionRatio is failed!");
                }
            }

        }
    }

    @Override
    public void setArrowLength(float length) {
        this.applyArrowLength(length, true);
    }

    public final void applyArrowLength(float length, boolean apply) {
        // Non-positive lengths are ignored and the previous length is kept.
        if (!(length <= 0.0F) && this.controller != null) {
            this.arrowLength = length;
            if (apply) {
                boolean result = this.controller.setArrowLength(this.arrowId, length);
                if (!result) {
                    Log.e("NavigateArrowImpl", " setArrowLength is failed!");
                }
            }

        }
    }

    @Override
    public int getColor() {
        return this.fillColor;
    }

    @Override
    public void setColor(int color) {
        this.applyFillColor(color, true);
    }

    public final void applyFillColor(int color, boolean apply) {
        // Fill, border, head width, arrow head and secondary colour all follow this pattern: store
        // the value, then on apply re-send the whole style.
        this.fillColor = color;
        if (apply) {
            this.applyStyle();
        }

    }

    public final void applyBorderColor(int color, boolean apply) {
        this.borderColor = color;
        if (apply) {
            this.applyStyle();
        }

    }

    public final void applyHeadWidth(float newHeadWidth, boolean apply) {
        this.headWidth = newHeadWidth;
        if (apply) {
            this.applyStyle();
        }

    }

    public final void applyArrowHead(boolean show, boolean apply) {
        this.showArrowHead = show;
        if (apply) {
            this.applyStyle();
        }

    }

    public final void applySecondaryColor(int color, boolean apply) {
        this.secondaryColor = color;
        if (apply) {
            this.applyStyle();
        }

    }

    @Override
    public void applyStyle() {
        this.applyNaviArrowStyle(true);
    }

    public void applyNaviArrowStyle(boolean apply) {
        if (this.controller == null) {
            this.valid = false;
            Log.e("NavigateArrowImpl", "mController is null!");
        } else {
            // Maps arrow fields onto the 3D line style: width to lineWidth, headWidth to
            // sideHeight, showArrowHead to vision3d and zIndex to zOrder.
            StyleJsonUtil.Line3DStyle style = new StyleJsonUtil.Line3DStyle();
            style.outlineWidth = arrowSize;
            style.lineWidth = this.width;
            style.sideHeight = this.headWidth;
            style.outlineColor = this.borderColor;
            style.sideColor = this.secondaryColor;
            style.vision3d = this.showArrowHead;
            style.lineColor = this.fillColor;
            style.zOrder = this.zIndex;
            style.joinStyle = arrowType;
            String json = style.toJson();
            // The fill JSON derived from the same style is sent only if the line style succeeded.
            // valid ends up as the result of the last call made.
            this.valid = this.controller.setNaviArrowStyle(this.arrowId, json, apply);
            if (this.valid) {
                String fillJson = StyleJsonUtil.toFillJson(style);
                this.valid = this.controller.setNaviArrowStyle(this.arrowId, fillJson, apply);
            }
        }
    }

    @Override
    public void setRelatedNaviLineId(int lineId) {
        this.applyRelatedNaviLineId(lineId, true);
    }

    public final void applyRelatedNaviLineId(int lineId, boolean apply) {
        // 0 means "no related line" and is ignored, so it can never switch the arrow into line
        // mode.
        if (lineId != 0 && this.controller != null) {
            this.relatedNaviLineId = lineId;
            if (apply) {
                boolean result = this.controller.setRelatedNaviLineId(this.arrowId, lineId);
                if (!result) {
                    Log.e("NavigateArrowImpl", " setRelatedNaviLineId is failed!");
                }
            }

        }
    }
}
