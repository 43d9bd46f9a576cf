/*
 * Native-backed polyline or navigation line. It takes an overlay id from the map controller,
 * copies PolylineOptions into fields, then sends one style JSON and a flattened coordinate array.
 * overlayType picks the controller calls: 1 uses the polyline calls and any other value uses the
 * navi-line calls. Public setters go through the Internal setters with isModify true, which store
 * the field and resend the whole style, or the coordinates for points. created records whether
 * allocation, styling and geometry succeeded, and isLive frees the native line when it is false.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineImpl extends OverlayImpl {
    /**
     * Smallest longitude or latitude difference at which consecutive vertices count as distinct.
     * Both the flatCoords build and color pruning use it, so the two stay aligned.
     */
    public static final Double EPSILON = 1e-6;

    /**
     * Longitude and latitude pairs with near-duplicate consecutive points dropped.
     * addPolylineToController sends this array, not points, and each setPointsInternal call
     * rebuilds it.
     */
    public double[] flatCoords;

    public Cap2 startCap;

    public Cap2 endCap;

    public Animation animation;

    public boolean geodesic;

    public boolean gradient;

    public boolean visible = true;

    /**
     * Set false by any early constructor return and by a failed addGeometry, and overwritten by
     * each updateStyle. isLive reports it.
     */
    public boolean created = true;

    public int color;

    public int jointType;

    public float width;

    public float zIndex = 1000f;

    public Object tag = null;

    /**
     * Owned copy of the caller's vertices; setPointsInternal refills it in place rather than
     * replacing it.
     */
    public List points = new ArrayList();

    /**
     * Per-segment colors, expected to hold at least one fewer entry than points;
     * setColorValuesInternal replaces it with a pruned copy.
     */
    public List colorValues = new ArrayList();

    /**
     * 纹理线型
     */
    public List pattern = new ArrayList();

    public PolylineImpl(MapViewImpl container, PolylineOptions options) {
        this(container, options, 1);
    }

    /**
     * Each early return (no options, container, controller or id) leaves created false. Past them,
     * the Internal setters run with isModify false and only fill fields, except that custom cap
     * and arrow icons go to the controller at once. Then setClickable sends clickability with the
     * new id, updateStyle(false) sends the style, and addGeometry sends the coordinates.
     */
    public PolylineImpl(MapViewImpl container, PolylineOptions options, int overlayType) {
        if (null == options) {
            this.created = false;
            return;
        }

        this.container = container;
        if (null == this.container) {
            this.created = false;
            return;
        }

        this.controller = CoordinateConverter.getController(this.container);
        if (null == this.controller) {
            this.created = false;
            return;
        }
        this.overlayType = overlayType;
        // An id of 0 means no native line was allocated; remove and isLive also treat 0 as nothing
        // to release.
        this.overlayId = this.controller.addPolyline();
        if (0 == this.overlayId) {
            this.created = false;
            return;
        }

        /// < 动画
        this.setAnimation(PolylineOptionsAccessor.getAnimation(options), false);
        /// < 起始点帽子类型
        this.setStartCapInternal(PolylineOptionsAccessor.getStartCap(options), false);
        /// < 终点帽子类型
        this.setEndCapInternal(PolylineOptionsAccessor.getEndCap(options), false);
        /// < 纹理图标
        this.setArrowInternal(PolylineOptionsAccessor.getIcon(options));
        /// < 大地线
        this.setGeodesicInternal(PolylineOptionsAccessor.isGeodesic(options), false);
        /// < 渐变
        this.setGradientInternal(PolylineOptionsAccessor.isDashed(options), false);
        /// < 各顶点之间的线形样式
        this.setJointTypeInternal(PolylineOptionsAccessor.getCapType(options), false);
        /// < 点集合
        this.setPointsInternal(PolylineOptionsAccessor.getPoints(options), false);
        this.setColorInternal(PolylineOptionsAccessor.getColor(options), false);
        // Must run after the points are stored: setColorValuesInternal rejects a list when points
        // exceed colors plus one, and prunes colors against the stored points.
        this.setColorValuesInternal(PolylineOptionsAccessor.getStyles(options), false);
        this.setWidthInternal(PolylineOptionsAccessor.getWidth(options), false);
        this.setPatternInternal(PolylineOptionsAccessor.getPattern(options), false);
        this.setZIndexInternal(PolylineOptionsAccessor.getZIndex(options), false);
        // Assigned directly rather than through setVisible, so nothing is sent here; addGeometry
        // hides the line afterwards if this is false.
        this.visible = PolylineOptionsAccessor.isVisible(options);

        /// < 设置是否可点击
        this.setClickable(PolylineOptionsAccessor.isClickable(options));

        /// < applyStyle to controller.
        this.updateStyle(false);
        // Sent after the style; if the options held no points, flatCoords stays null and nothing
        // is sent.
        this.addGeometry();
    }

    private void setPointsInternal(List points, boolean isModify) {
        if ((null == this.controller) || (null == points) || (0 == points.size())) {
            return;
        }
        /// 添加点前，删除全部点
        if (this.points != points) {
            this.points.clear();
            this.points.addAll(points);
        }

        // Reapplies the existing colors so they are pruned against the new points. Because this
        // goes through the public setter, it also resends the style.
        if ((this.colorValues != null) && (!this.colorValues.isEmpty())) {
            this.setColorValues(this.colorValues);
        }
        int mSize = this.points.size();
        /// 优化点
        double[] pointArray = new double[mSize * 2];
        int i = 0;
        for (LatLng point : (List<LatLng>)this.points) {
            pointArray[i++] = point.longitude;
            pointArray[i++] = point.latitude;
        }
        // In-place compaction: j walks the pairs from the second point on, i marks where the next
        // kept pair goes, and the first point stays. A pair is kept when either value differs by
        // at least EPSILON from the two slots before j. For example, with (0,0),(0,0),(1,1), the
        // pair at j=2 is dropped, the pair at j=4 moves to slots 2–3, and flatCoords becomes
        // [0,0,1,1].
        i = 2;
        int j = 2;
        while (j < pointArray.length) {
            /// 与上一个点的经度或纬度相差不小于EPSILON时才保留该点
            if ((Math.abs(pointArray[j - 1] - pointArray[j + 1]) >= EPSILON) || (Math.abs(pointArray[j - 2] - pointArray[j]) >= EPSILON)) {
                pointArray[i] = pointArray[j];
                pointArray[i + 1] = pointArray[j + 1];
                i += 2;
            }
            j += 2;
        }
        this.flatCoords = new double[i];
        System.arraycopy(pointArray, 0, this.flatCoords, 0, i);
        // Only changes made after construction send coordinates here; the constructor relies on
        // addGeometry instead.
        if (isModify) {
            if (!this.addPolylineToController()) {
                Logger.error("PolylineImpl", "setPoints failed!");
            }
        }
    }

    public final boolean addPolylineToController() {
        // The controller receives 1 for plain polylines and 6 for any other overlay type.
        int overlayTypeId = 1;
        if (1 != this.overlayType) {
            overlayTypeId = 6;
        }
        return this.controller.addMarkerPolyline(this.overlayId, this.flatCoords, overlayTypeId);
    }

    private void setColorInternal(int color, boolean isModify) {
        this.color = color;
        if (isModify) {
            this.refreshStyle();
        }
    }

    private void setJointTypeInternal(int jointType, boolean isModify) {
        // Out-of-range joint types fall back to 0; for example, -1 or 3 become 0.
        if (jointType < 0 || jointType > 2) {
            this.jointType = 0;
        } else {
            this.jointType = jointType;
        }
        if (isModify) {
            this.refreshStyle();
        }
    }

    private void setVisibleInternalImpl(boolean visible) {
        if (visible == this.visible) {
            return;
        }
        this.visible = visible;
        this.applyVisible(visible);
    }

    private void applyVisible(boolean visible) {
        if (null == this.controller) {
            return;
        }

        if (this.overlayType == 1) {
            if (!this.controller.setPolylineVisible(this.overlayId, visible)) {
                Logger.error("PolylineImpl", "controllerSetVisible false");
            }
        } else {
            if (!this.controller.setNaviLineVisible(this.overlayId, visible)) {
                Logger.error("PolylineImpl", "controllerSetVisible false");
            }
        }
    }

    /**
     * Tries the cached bitmap info first and decodes as the fallback; if neither is valid, the
     * icon is skipped quietly. Slot 2 holds this icon, while slots 0 and 1 hold the start and end
     * cap icons.
     */
    public void setArrowInternal(BitmapDescriptor2 arrow) {
        if (null == arrow) {
            return;
        }
        if (null == this.controller) {
            return;
        }
        BitmapUtil.BitmapInfo bitmapInfo = BitmapUtil.getCachedBitmapInfo(arrow, this.controller, this.overlayType);
        if (!bitmapInfo.valid) {
            bitmapInfo = BitmapUtil.decodeBoundsInfo(arrow, this.controller, this.overlayType);
        }
        if (!bitmapInfo.valid) {
            return;
        }
        this.controller.setOverlayIcon(this.overlayId, this.overlayType, bitmapInfo.cacheKey, 2);
    }

    public final void setAnimation(Animation animation, boolean isModify) {
        this.animation = animation;
    }

    public final void setStartCapInternal(Cap2 startCap, boolean isModify) {
        this.startCap = startCap;
        /// < 自定义帽子时设置其图标
        if (startCap instanceof CustomCap2) {
            // Sent even when isModify is false, so during construction custom cap bitmaps reach
            // the controller before the style does.
            this.setIconInternal(((CustomCap2)this.startCap).getBitmapDescriptor(), true);
        }
        if (isModify) {
            this.refreshStyle();
        }
    }

    private void setZIndexInternal(float zIndex, boolean isModify) {
        this.zIndex = zIndex;
        if (isModify) {
            this.refreshStyle();
        }
    }

    public final void setIconInternal(BitmapDescriptor2 arrow, boolean isStartCap) {
        if (null == arrow) {
            return;
        }
        if (null == this.controller) {
            return;
        }
        BitmapUtil.BitmapInfo bitmapInfo = BitmapUtil.getCachedBitmapInfo(arrow, this.controller, this.overlayType);
        if (!bitmapInfo.valid) {
            bitmapInfo = BitmapUtil.decodeBoundsInfo(arrow, this.controller, this.overlayType);
        }
        if (!bitmapInfo.valid) {
            return;
        }
        /// < set icon to controller，起点帽子使用0，终点帽子使用1
        this.controller.setOverlayIcon(this.overlayId, this.overlayType, bitmapInfo.cacheKey, isStartCap ? 0 : 1);

    }

    public final void setEndCapInternal(Cap2 endCap, boolean isModify) {
        this.endCap = endCap;
        /// < 自定义帽子时设置其图标
        if (endCap instanceof CustomCap2) {
            this.setIconInternal(((CustomCap2)this.endCap).getBitmapDescriptor(), false);
        }
        if (isModify) {
            this.refreshStyle();
        }
    }

    public final void setGeodesicInternal(boolean geodesic, boolean isModify) {
        this.geodesic = geodesic;
        if (isModify) {
            this.refreshStyle();
        }
    }

    public final void setGradientInternal(boolean gradient, boolean isModify) {
        this.gradient = gradient;
        if (isModify) {
            this.refreshStyle();
        }
    }

    private void setWidthInternal(float width, boolean isModify) {
        if (width < 0) {
            this.width = 0;
        } else {
            this.width = width;
        }
        if (isModify) {
            this.refreshStyle();
        }
    }

    public final void setColorValuesInternal(List colorValues, boolean isModify) {
        // Lists with fewer than two colors are ignored and the current colors stay. The identity
        // check matters because setPointsInternal passes this.colorValues back in. With no points,
        // or more points than colors plus one (for example, 5 points and 3 colors), the raw copy
        // stays unpruned, an error is logged and no style is sent.
        if ((null != colorValues) && (colorValues.size() > 1)) {
            if (this.colorValues != colorValues) {
                this.colorValues.clear();
                this.colorValues.addAll(colorValues);
            }
            if ((null == this.points) || (this.points.isEmpty()) || (this.points.size() > (this.colorValues.size() +
                    1))) {
                Logger.error("PolylineImpl", "mPoints more than mColorValues + 1");
                return;
            }
            // Pruning builds a fresh list, so the field is replaced rather than refilled.
            List resettingColorValues = this.removeDuplicateColorValues(this.colorValues);
            this.colorValues = new ArrayList(resettingColorValues);
            if (isModify) {
                this.refreshStyle();
            }
        }
    }

    public final void setPatternInternal(List pattern, boolean isModify) {
        this.pattern = pattern;
        if (isModify) {
            this.refreshStyle();
        }
    }

    /**
     * m walks the point pairs up to, but not including, the last point, and j equals m/2. Color 0
     * is kept, and color j is kept only when point j differs from point j-1 by at least EPSILON.
     * For example, points A, A, B with colors c0, c1 give [c0]. Null or empty input returns an
     * empty list.
     */
    public final List removeDuplicateColorValues(List colorValues) {
        List resettingColorValues = new ArrayList();
        if (this.points == null || colorValues == null || colorValues.isEmpty()) {
            Logger.error("PolylineImpl", "removeDuplicateColorValues null");
            return resettingColorValues;
        }
        double[] pointArray = new double[this.points.size() * 2];
        int i = 0;
        for (LatLng point : (List<LatLng>)this.points) {
            pointArray[i++] = point.longitude; // 经度值
            pointArray[i++] = point.latitude; // 纬度值
        }

        /// < 相邻两个顶点的经度或纬度差不小于阈值时，才添加这两点之间的色值
        int j = 0;
        int m = 0;
        while (m < i - 2) {
            if (m != 0) {
                if ((Math.abs(pointArray[m - 1] - pointArray[m + 1]) >= EPSILON) ||
                        (Math.abs(pointArray[m - 2] - pointArray[m]) >= EPSILON)) {
                    resettingColorValues.add(colorValues.get(j));
                    m += 2;
                    j++;
                } else {
                    m += 2;
                    j++;
                }
            } else {
                resettingColorValues.add(colorValues.get(j));
                m += 2;
                j++;
            }
        }
        return resettingColorValues;
    }

    /**
     * Builds one JSON from the caps, joint type, geodesic and gradient flags, width, color,
     * colorValues, pattern and z-index, and sends it with cover: false from the constructor, true
     * from refreshStyle. The controller's answer overwrites created, so a failed restyle makes the
     * next isLive call remove the line.
     */
    public final void updateStyle(boolean cover) {
        if (this.controller != null) {
            StyleJsonUtil.LineStyle lineStyle = new StyleJsonUtil.LineStyle();

            lineStyle.startCap = this.startCap;
            lineStyle.endCap = this.endCap;
            lineStyle.joinStyle = this.jointType;
            lineStyle.geodesic = this.geodesic;
            lineStyle.gradient = this.gradient;
            String styleJson = lineStyle.toJson(this.width, this.color, this.colorValues, this.pattern, this.zIndex);
            if (this.overlayType == 1) {
                this.created = this.controller.setPolylineStyle(this.overlayId, styleJson, cover);
            } else {
                this.created = this.controller.setNaviLineStyle(this.overlayId, styleJson, cover);
            }
        } else {
            this.created = false;
            Logger.error("PolylineImpl", "mController is null!");
        }
    }

    public final void refreshStyle() {
        this.updateStyle(true);
    }

    public final void addGeometry() {
        // flatCoords holds pairs, so this rejects only a null or empty array; a single point
        // (length 2) is still sent.
        if (null == this.flatCoords || this.flatCoords.length <= 1) {
            return;
        }
        if (this.addPolylineToController()) {
            if (!this.visible) {
                this.applyVisible(false);
            }
        } else {
            this.created = false;
        }
    }

    @Override
    public boolean equalsOverlay(MapOverlayDelegate overlay) {
        return (null != overlay) && (overlay instanceof PolylineImpl) &&
                (this.overlayId == ((PolylineImpl)overlay).overlayId);
    }

    @Override
    public int getColor() {
        return this.color;
    }

    @Override
    public List getColorValues() {
        return this.colorValues;
    }

    @Override
    public Cap2 getEndCap() {
        return this.endCap;
    }

    @Override
    public String getId() {
        if (this.overlayType == 1) {
            return "Polyline" + this.overlayId;
        } else {
            return "NaviLine" + this.overlayId;
        }
    }

    @Override
    public int getJointType() {
        return this.jointType;
    }

    @Override
    public List getPattern() {
        return this.pattern;
    }

    @Override
    public List getPoints() {
        return this.points;
    }

    @Override
    public Cap2 getStartCap() {
        return this.startCap;
    }

    @Override
    public Object getTag() {
        return this.tag;
    }

    @Override
    public float getWidth() {
        return this.width;
    }

    @Override
    public float getZIndex() {
        return this.zIndex;
    }

    @Override
    public int hashCodeRemote() {
        return super.hashCode();
    }

    @Override
    public boolean isGeodesic() {
        return this.geodesic;
    }

    @Override
    public boolean isGradient() {
        return this.gradient;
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
    public void remove() {
        // Leaves the view's polyline list first, then frees the native line through the call that
        // matches overlayType. Zeroing overlayId makes setPoints and isLive treat the object as
        // released.
        if ((null != this.container) && (null != this.container.getPolylines())) {
            this.container.getPolylines().remove(this);
        }

        if (null != this.controller) {
            if (this.overlayType == 1) {
                this.controller.removePolyline(this.overlayId);
            } else {
                this.controller.removeNaviLine(this.overlayId);
            }
            this.overlayId = 0;
        }
        this.container = null;
    }

    @Override
    public void setColor(int color) {
        this.setColorInternal(color, true);
    }

    @Override
    public void setColorValues(List colorValues) {
        this.setColorValuesInternal(colorValues, true);
    }

    @Override
    public void setGeodesic(boolean geodesic) {
        this.setGeodesicInternal(geodesic, true);
    }

    @Override
    public void setGradient(boolean gradient) {
        this.setGradientInternal(gradient, true);
    }

    @Override
    public void setJointType(int jointType) {
        this.setJointTypeInternal(jointType, true);
    }

    @Override
    public void setPattern(List pattern) {
        this.setPatternInternal(pattern, true);
    }

    @Override
    public void setPoints(List points) {
        // Ignored once remove has zeroed the id, so a removed line's coordinates are not sent
        // again.
        if ((this.points == null) || (this.overlayId == 0)) {
            return;
        }
        this.setPointsInternal(points, true);
    }

    @Override
    public void setEndCap(Cap2 endCap) {
        if ((null == endCap) || (endCap.equals(this.endCap))) {
            return;
        }
        this.setEndCapInternal(endCap, true);
    }

    @Override
    public void setStartCap(Cap2 startCap) {
        if ((null == startCap) || (startCap.equals(this.startCap))) {
            return;
        }
        this.setStartCapInternal(startCap, true);
    }

    @Override
    public void setUserData(Object tag) {
        this.tag = tag;
    }

    @Override
    public void setZIndex(float zIndex) {
        this.setZIndexInternal(zIndex, true);
    }

    @Override
    public void setWidth(float width) {
        this.setWidthInternal(width, true);
    }

    @Override
    public void setVisible(boolean visible) {
        this.setVisibleInternalImpl(visible);
    }

    @Override
    public boolean isLive() {
        // When creation or a later restyle failed, the native line is removed and the id zeroed,
        // so later calls skip the removal. The return value is the same flag that
        // OverlayImpl.isValid reports.
        if (!this.created) {
            if ((null != this.controller) && (0 != this.overlayId)) {
                if (this.overlayType == 1) {
                    this.controller.removePolyline(this.overlayId);
                } else {
                    this.controller.removeNaviLine(this.overlayId);
                }
                this.overlayId = 0;
            }
        }
        return this.created;
    }

}
