/*
 * Wraps a marker delegate so callers can hold a marker reference that may be empty. Every method
 * forwards to the delegate when one is present; otherwise setters do nothing and getters return
 * fixed fallbacks such as false, Float.NaN, an empty string, a LatLng of NaN, a new Object or 0.
 * Proxies are created freely around the same delegate, for instance on each drag event and for
 * each info window, so equals and hashCode follow the delegate rather than the wrapper.
 */
package com.huawei.hms.maps;

import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.map.mapapi.model.LatLng;

/**
 * MarkerDelegate代理类
 */
public final class MarkerProxy2 {
    /**
     * May be null, which every method checks before use; being public, it can also be replaced
     * after construction.
     */
    public MarkerDelegate marker;

    public MarkerProxy2() {
        this(null);
    }

    public MarkerProxy2(MarkerDelegate markerDelegate) {
        marker = markerDelegate;
    }

    public void addSubMarker(MarkerProxy2 subMarker) {
        if (marker != null && subMarker != null) {
            // Skips the first six characters of the sub-marker's id and parses the rest as the int
            // passed to the delegate; a parse failure is not caught here.
            marker.addSubMarker(Integer.parseInt(subMarker.getId().substring(6)));
        }
    }

    /**
     * 清除动画
     *
     * @return 是否清除成功
     */
    public boolean clearAnimation() {
        if (marker != null) {
            return marker.clearAnimation();
        }
        return false;
    }

    /**
     * 设置 Marker 是否可点击
     *
     * @param clickable 点击事件是否可用
     */
    public void setClickable(boolean clickable) {
        if (marker != null) {
            marker.setClickable(clickable);
        }
    }

    /**
     * 设置 Marker 是否可用
     *
     * @param enabled 是否可用
     */
    public void setEnabled(boolean enabled) {
        if (marker != null) {
            marker.setEnabled(enabled);
        }
    }

    /**
     * 设置当前 Marker 是否允许重叠显示
     *
     * @param overlapAllowed 是否允许
     */
    public void setOverlapAllowed(boolean overlapAllowed) {
        if (marker != null) {
            marker.setOverlapAllowed(overlapAllowed);
        }
    }

    /**
     * 设置 Marker 是否可拖动
     *
     * @param draggable 是否可拖动
     */
    public void setDraggable(boolean draggable) {
        if (marker != null) {
            marker.setDraggable(draggable);
        }
    }

    /**
     * 设置 Marker 是否可见
     *
     * @param visible 是否可见
     */
    public void setVisible(boolean visible) {
        if (marker != null) {
            marker.setVisible(visible);
        }
    }

    public void setTitle(String title) {
        if (marker != null) {
            // Forwards to setTitleText, whereas setMarkerTitle forwards to the delegate's
            // setTitle; the two are different delegate calls.
            marker.setTitleText(title);
        }
    }

    /**
     * 设置 Info Window 的锚点位置
     *
     * @param anchorU 信息窗口锚点的水平坐标
     * @param anchorV 信息窗口锚点的垂直坐标
     */
    public void setInfoWindowAnchor(float anchorU, float anchorV) {
        if (marker != null) {
            // MarkerImpl stores these as unrotated values and applies its current rotation before
            // passing them on.
            marker.setInfoWindowAnchor(anchorU, anchorV);
        }
    }

    /**
     * 设置 Marker 的标题
     *
     * @param title 标题
     */
    public void setMarkerTitle(String title) {
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    public void setGeoRect(String id, double topLeftLat, double topLeftLng, double bottomRightLat, double bottomRightLng) {
        if (marker != null) {
            marker.setGeoRect(id, topLeftLat, topLeftLng, bottomRightLat, bottomRightLng);
        }
    }

    /**
     * 设置位置
     *
     * @param position 位置
     */
    public void setPosition(LatLng position) {
        if (marker != null) {
            marker.setPosition(position);
        }
    }

    /**
     * 设置是否平贴到地图上
     *
     * @param flat 是否平铺
     */
    public void setFlat(boolean flat) {
        if (marker != null) {
            marker.setFlat(flat);
        }
    }

    /*
     * 设置点标记位置的经纬高
     */
    public void setPosition3D(double longitude, double latitude, double altitude) {
        if (marker != null) {
            marker.setPosition3D(longitude, latitude, altitude);
        }
    }

    /*
     * 设置点标记位置的海拔高度
     */
    public void setAltitude(double altitude) {
        if (marker != null) {
            marker.setAltitude(altitude);
        }
    }

    /**
     * 设置 Marker 的动画
     *
     * @param animation 动画
     */
    public void setAnimation(Animation animation) {
        if (marker != null) {
            marker.setAnimation(animation);
        }
    }

    /**
     * 设置Marker旋转角度
     *
     * @param rotation 顺时针旋转角度
     */
    public void setRotation(float rotation) {
        if (marker != null) {
            // In MarkerImpl this also re-rotates the info window anchor and refreshes an open
            // window.
            marker.setRotation(rotation);
        }
    }

    public boolean setFlagAndCheck(boolean markerTrack) {
        if (marker != null) {
            return marker.setFlagAndCheck(markerTrack);
        }
        return false;
    }

    /**
     * 设置Marker片段
     *
     * @param snippet 内容
     */
    public void setSnippet(String snippet) {
        if (marker != null) {
            marker.setSnippet(snippet);
        }
    }

    /**
     * 设置 Marker 锚点位置
     *
     * @param anchorU 水平坐标
     * @param anchorV 垂直坐标
     */
    public void setAnchor(float anchorU, float anchorV) {
        if (marker != null) {
            marker.setAnchor(anchorU, anchorV);
        }
    }

    /**
     * 设置 Marker 的透明度
     *
     * @param alpha 透明度
     */
    public void setAlpha(float alpha) {
        if (marker != null) {
            marker.setAlpha(alpha);
        }
    }

    /**
     * 设置 Marker 的图标
     *
     * @param icon 图标
     */
    public void setIcon(BitmapDescriptor2 icon) {
        if (marker != null) {
            marker.setIcon(icon);
        }
    }

    public boolean setLaneGuide(String file, float length, long timeStamp) {
        if (marker != null) {
            // The string is handed over as the lane guide id; MarkerImpl skips its first nine
            // characters before parsing.
            return marker.setLaneGuide(file, length, timeStamp);
        }
        return false;
    }

    public boolean setNaviLineLocation(NaviLineWrapper naviline, int dura) {
        if (marker != null) {
            // Without a delegate this returns false; MarkerImpl additionally requires a stored
            // translate animation.
            return marker.setNaviLineLocation(naviline, dura);
        }
        return false;
    }

    /**
     * 设置 Marker 描述信息
     *
     * @param object 描述信息
     */
    public void setTag(Object object) {
        if (marker != null) {
            marker.setTag(object);
        }
    }

    /**
     * 设置 Marker 的堆叠顺序，堆叠值低的 Marker 会被值高的 Marker 覆盖。
     *
     * @param zIndex 堆叠顺序值
     */
    public void setZIndex(float zIndex) {
        if (marker != null) {
            marker.setZIndex(zIndex);
        }
    }

    /**
     * 开始动画
     *
     * @return 是否成功开始动画
     */
    public boolean startAnimation() {
        if (marker != null) {
            // Without a delegate this is false; otherwise it is the delegate's own result, which
            // in MarkerImpl needs a stored animation and a controller.
            return marker.startAnimation();
        }
        return false;
    }

    /**
     * 获取 Marker 的透明度
     *
     * @return 透明度
     */
    public float getAlpha() {
        if (marker != null) {
            return marker.getAlpha();
        }
        // NaN never equals itself, so callers must test the fallback with Float.isNaN rather than
        // ==.
        return Float.NaN;
    }

    /**
     * 获取 Marker 的 ID
     *
     * @return ID
     */
    public String getId() {
        if (marker != null) {
            return marker.getId();
        }
        return "";
    }

    /**
     * 获取 Marker 的地理坐标
     *
     * @return 地理坐标
     */
    public LatLng getPosition() {
        if (marker != null) {
            return marker.getPosition();
        }
        // A fresh LatLng with NaN coordinates marks the missing delegate; each call creates a new
        // instance.
        return new LatLng(Double.NaN, Double.NaN);
    }

    /**
     * 获取 Marker 显示的标题
     *
     * @return 标题
     */
    public String getTitle() {
        if (marker != null) {
            return marker.getTitle();
        }
        return "";
    }

    /**
     * 获取此 Marker 的描述信息
     *
     * @return Object
     */
    public Object getTag() {
        if (marker != null) {
            return marker.getTag();
        }
        // A new Object per call, so two fallback tags never compare equal.
        return new Object();
    }

    public String getSnippet() {
        if (marker != null) {
            return marker.getSnippet();
        }
        return "";
    }

    /**
     * 获取 Marker 的堆叠顺序
     *
     * @return 堆叠顺序
     */
    public float getZIndex() {
        if (marker != null) {
            return marker.getZIndex();
        }
        return Float.NaN;
    }

    @Override
    public int hashCode() {
        if (marker != null) {
            // Uses the delegate's remote hash, which for MarkerImpl is the native marker id;
            // proxies without a delegate all hash to 0.
            return marker.hashCodeRemote();
        }
        return 0;
    }

    @Override
    public boolean equals(Object otherObject) {
        if (this == otherObject) {
            return true;
        }
        // Only exact MarkerProxy2 instances can compare equal.
        if (otherObject == null || !otherObject.getClass().equals(MarkerProxy2.class) ||
                !(otherObject instanceof MarkerProxy2)) {
            return false;
        }
        MarkerProxy2 other = (MarkerProxy2) otherObject;
        if (marker != null) {
            // Equality is delegated, so two wrappers around one delegate compare equal, and two
            // empty proxies are equal as well.
            return marker.equals(other.marker);
        }
        return other.marker == null;
    }

    /**
     * 是否展示弹窗
     *
     * @return 存在可弹窗返回 true
     */
    public boolean isInfoWindowShown() {
        if (marker != null) {
            return marker.isInfoWindowShown();
        }
        return false;
    }

    /**
     * 判断是否可拖动
     *
     * @return 是否可拖动
     */
    public boolean isDraggable() {
        if (marker != null) {
            return marker.isDraggable();
        }
        return false;
    }

    /**
     * 判断 Marker 是否可点击
     *
     * @return true 则表示 Marker 是可点击的。
     */
    public boolean isClickable() {
        if (marker != null) {
            return marker.isClickable();
        }
        return false;
    }

    public boolean isFlat() {
        if (marker != null) {
            return marker.isFlat();
        }
        return false;
    }

    /**
     * 判断 Marker 是否可见
     *
     * @return 如果 Marker 可见则返回 true，否则返回 false。
     */
    public boolean isVisible() {
        if (marker != null) {
            return marker.isVisible();
        }
        return false;
    }

    /**
     * 删除此标记
     */
    public void remove() {
        // The proxy keeps its delegate reference after removal, so later calls still reach it.
        if (marker != null) {
            marker.remove();
        }
    }

    public void removeAllSubMarkers() {
        if (marker != null) {
            marker.removeAllSubMarkers();
        }
    }

    /**
     * 隐藏信息弹窗
     */
    public void hideInfoWindow() {
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    /**
     * 显示信息弹窗
     */
    public void showInfoWindow() {
        if (marker != null) {
            // MarkerImpl may still show nothing when it finds no content for the window.
            marker.showInfoWindow();
        }
    }

    /**
     * 复位状态
     *
     * @return 是否复位成功
     */
    public boolean reset() {
        if (marker != null) {
            // Returns false only without a delegate, since MarkerImpl.reset itself always returns
            // true.
            return marker.reset();
        }
        return false;
    }
}
