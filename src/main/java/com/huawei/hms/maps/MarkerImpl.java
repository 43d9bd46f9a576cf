/*
 * Holds one marker's state and mirrors it into the map controller, which refers to the marker by
 * the integer markerId. applyOptions copies options into fields, then addMarker serialises those
 * fields to JSON and registers the marker, receiving the id that later controller calls use. The
 * info window is built on demand: showInfoWindow asks attachView for an adapter-supplied or
 * default title view, and addInfoWindow places it through the shared InfoWindowManager with pixel
 * offsets derived from icon size and anchor. Rotation also rotates the info window anchor around
 * the marker anchor, starting from the stored unrotated anchor.
 */
package com.huawei.hms.maps;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.hms.maps.model.animation.AlphaAnimation;
import com.huawei.hms.maps.model.animation.Animation;
import com.huawei.hms.maps.model.animation.AnimationSet;
import com.huawei.hms.maps.model.animation.RotateAnimation;
import com.huawei.hms.maps.model.animation.ScaleAnimation;
import com.huawei.hms.maps.model.animation.TranslateAnimation;
import com.huawei.map.MapController;

import java.util.List;

/**
 * MarkerDelegate的实现类
 */
public class MarkerImpl extends MarkerImpl2 {
    // 弹窗可见标志位
    public boolean infoWindowShown = false;
    /**
     * Kept until cleared or replaced; startAnimation replays it, and setNaviLineLocation accepts
     * it only when it is a TranslateAnimation.
     */
    public Animation animation = null;
    // 地图与容器均存在时为 true
    public boolean ready;
    /**
     * Last rotation in degrees; zero means setInfoWindowAnchor passes the anchor through
     * unrotated.
     */
    public double rotationAngle = 0.0f;
    /**
     * Unrotated info window anchor as fractions of the icon; only the rotated value reaches the
     * superclass.
     */
    public float infoWindowAnchorU = 0.5f;
    public float infoWindowAnchorV = 0.0f;
    /**
     * Scaled icon size from the bitmap info, set by addMarker and by a successful setIcon;
     * addInfoWindow turns anchor offsets into pixels with it.
     */
    public float width;
    public float height;

    public MarkerImpl(MapViewImpl mapViewImpl) {
        this(mapViewImpl, null);
    }

    /**
     * ready stays false when either the map view or the container is missing; isLive reports it,
     * and the drag helper relies on this to ignore placeholder markers built with only a map view.
     */
    public MarkerImpl(MapViewImpl mapViewImpl, MapViewContainer mapViewContainer) {
        mapView = mapViewImpl;
        if (mapView == null) {
            ready = false;
            return;
        }
        rotationDisabled = mapView.isRotationDisabled();
        mapController = CoordinateConverter.getMapController(mapView);
        mapContainer = mapViewContainer;
        infoWindowView = null;
        if (mapContainer == null) {
            ready = false;
            return;
        }
        ready = true;
    }

    // 默认背景设置
    public final View applyDefaultBackground(View view) {
        // Only a view without its own background gets the default nine-patch, and only when a
        // container exists to supply a Context; the same view is returned either way.
        Drawable background = view.getBackground();
        if (background == null && mapContainer != null) {
            ViewGroup viewGroup = getFrameLayout(mapContainer);
            background = BitmapUtil.loadNinePatchDrawable(viewGroup.getContext(), InfoWindowView.getDefaultBackground());
            view.setBackground(background);
        }
        return view;
    }

    /**
     * 刷新信息弹窗
     */
    public void refreshInfoWindow() {
        // Hiding then showing reruns attachView and addInfoWindow, so a changed title, snippet or
        // anchor is picked up; nothing happens while the window is hidden.
        if (!isInfoWindowShown()) {
            return;
        }
        hideInfoWindow();
        showInfoWindow();
        infoWindowView.requestLayout();
    }

    private String toJsonString() {
        // Fields are concatenated as Java text, so booleans appear as true or false and floats in
        // their default decimal form; title and snippet are not included, and a platform line
        // separator ends the string.
        return "{\"visible\":" + visible + ",\"longitude\":" + CoordinateConverter.getLongitude(position) + ",\"latitude\":" + CoordinateConverter.getLatitude(position) + ",\"altitude\":" + altitude + ",\"flat\":" + flat + ",\"vehicleLogo\":" + vehicleLogo + ",\"collision\":" + collision + ",\"alpha\":" + alpha + ",\"rotation\":" + rotation + ",\"zIndex\":" + zIndex + ",\"draggable\":" + draggable + ",\"anchorU\":" + anchorU + ",\"anchorV\":" + anchorV + ",\"icon3d\":" + icon3d + ",\"minZoom\":" + minZoom + ",\"maxZoom\":" + maxZoom + "}" + System.getProperty("line.separator");
    }

    /**
     * 通知点击监听
     */
    public void notifyListener() {
        if (markerClickListener != null) {
            markerClickListener.onMarkerClick(this);
        }
    }

    /**
     * 显示信息弹窗
     */
    public final void addInfoWindow() {
        // offsetX and offsetY are the anchor's distance from the icon centre, set in applyOptions.
        // Example: anchor (0.5, 1.0) on a 40 by 60 icon gives offsetX 0 and offsetY 0.5, so the
        // two pixel entries become 0 and 60.
        float anchorU = offsetX * width;
        float anchorV = (0.5f + offsetY) * height;
        // 信息弹窗的锚点
        float[] anchor = {anchorU, anchorV, defaultInfoAnchorU, defaultInfoAnchorV};
        // The shared manager is re-initialised with this marker's controller, anchor and container
        // before showing; the returned manager is kept so hideInfoWindow can reach it.
        infoWindowManager = InfoWindowManager.getInstance().init(mapController, anchor, mapContainer).showInfoWindow(this);
    }

    /**
     * 添加marker实现
     *
     * @param markerOptions Marker参数
     */
    public final boolean addMarker(MarkerOptions2 markerOptions) {
        // A missing icon falls back to the default marker bitmap.
        BitmapDescriptor2 defaultMarker = markerOptions.getIcon();
        if (defaultMarker == null) {
            defaultMarker = MapBitmaps.defaultMarker();
        }
        BitmapUtil.BitmapInfo bitmapInfo = BitmapUtil.getCachedBitmapInfo(defaultMarker, mapController, 0);
        // A cache miss decodes the bitmap bounds; if that also fails the marker is not registered.
        if (!bitmapInfo.valid) {
            bitmapInfo = BitmapUtil.decodeBoundsInfo(defaultMarker, mapController, 0);
        }
        if (!bitmapInfo.valid) {
            return false;
        }
        width = bitmapInfo.scaledWidth;
        height = bitmapInfo.scaledHeight;
        // Built after width and height are stored and after applyOptions filled the fields, since
        // the JSON reflects current field values.
        String jsonStr = toJsonString();
        markerId = mapController.addMarkerWithAttr(jsonStr, bitmapInfo.cacheKey);
        // An id of 0 from the controller counts as failure.
        return markerId != 0;
    }

    /**
     * 清除动画
     *
     * @return 是否清除成功
     */
    @Override
    public boolean clearAnimation() {
        // The stored animation is dropped even without a controller, so startAnimation returns
        // false until a new one is set.
        animation = null;
        if (mapController == null) {
            return false;
        }
        return mapController.clearOverlayAnimation(markerId, 0);
    }

    public View getInfoWindowView() {
        return infoWindowView;
    }

    @Override
    public String getSnippet() {
        return snippet;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void addSubMarker(int subMarkerId) {
        if (mapController == null) {
            return;
        }
        mapController.addSubMarkerToMarker(markerId, subMarkerId);

    }

    @Override
    public void removeAllSubMarkers() {
        if (mapController == null) {
            return;
        }
        mapController.removeAllSubMarker(markerId);
    }

    @Override
    public int hashCodeRemote() {
        return markerId;
    }

    @Override
    public void hideInfoWindow() {
        // A removed marker never hides; without a manager, meaning no window was ever added, the
        // shown flag is left unchanged.
        if (removed) {
            return;
        }
        if (infoWindowManager != null) {
            // 隐藏页面
            infoWindowManager.hideForMarker(this);
            // 关闭状态
            setInfoWindowShown(false);
        }
    }

    /**
     * 设置是否展示信息弹窗
     *
     * @param infoWindowShown 是否弹窗。true - 展示，false - 隐藏
     */
    public boolean setInfoWindowShown(boolean infoWindowShown) {
        this.infoWindowShown = infoWindowShown;
        return this.infoWindowShown;
    }

    @Override
    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    /**
     * 锚点旋转
     *
     * @param rotation 旋转角度
     */
    public final void rotateAnchor(float rotation) {
        // Rotates the unrotated info anchor around the marker anchor by minus the angle. Example:
        // anchor (0.5, 1.0), info anchor (0.5, 0.0), rotation 90 gives cos 0 and sin -1, so newU =
        // (-1)(-1) + 0.5 = 1.5 and newV = 0 + 1.0 = 1.0.
        rotationAngle = rotation;
        // 角度转弧度
        double rotationRadians = -rotation * Math.PI / 180.0f;
        float newU = (infoWindowAnchorU - anchorU) * (float) Math.cos(rotationRadians) + (infoWindowAnchorV - anchorV) * (float) Math.sin(rotationRadians) + anchorU;
        float newV = (infoWindowAnchorV - anchorV) * (float) Math.cos(rotationRadians) - (infoWindowAnchorU - anchorU) * (float) Math.sin(rotationRadians) + anchorV;
        setAnchorAndRefresh(newU, newV);
    }

    @Override
    public void setAnimation(Animation animation) {
        this.animation = animation;
    }

    @Override
    public void setDraggable(boolean draggable) {
        this.draggable = draggable;
        // The field always changes, but the controller is told only when rotation is not disabled
        // for the map; applyOptions also forces draggable false in that case.
        if (mapController != null && !rotationDisabled) {
            ApiLogger.logResult("setDraggable", mapController.setMarkerDraggable(markerId, draggable));
        }
    }

    @Override
    public void setInfoWindowAnchor(float u, float v) {
        // The unrotated values are stored first so later rotations start from them; the rotated
        // pair is what the superclass receives.
        infoWindowAnchorU = u;
        infoWindowAnchorV = v;
        // 如果角度大于0
        if (rotationAngle != 0.0f) {
            double rotationRadians = -rotationAngle * Math.PI / 180.0f;
            u = (u - anchorU) * (float) Math.cos(rotationRadians) + (infoWindowAnchorV - anchorV) * (float) Math.sin(rotationRadians) + anchorU;
            v = (infoWindowAnchorV - anchorV) * (float) Math.cos(rotationRadians) - (infoWindowAnchorU - anchorU) * (float) Math.sin(rotationRadians) + anchorV;
        }
        // 设置弹窗锚点
        super.setInfoWindowAnchor(u, v);
        refreshInfoWindow();
    }

    public void setAnchorAndRefresh(float u, float v) {
        // 设置弹窗锚点
        super.setInfoWindowAnchor(u, v);
        refreshInfoWindow();
    }

    @Override
    public void setRotation(float rotation) {
        // The marker rotation is applied before the anchor is re-rotated, which also refreshes an
        // open window.
        super.setRotation(rotation);
        rotateAnchor(rotation);
    }

    @Override
    public void setSnippet(String snippet) {
        if (removed) {
            return;
        }
        this.snippet = snippet;
    }

    @Override
    public void setTitle(String title) {
        if (removed) {
            return;
        }
        this.title = title;
    }

    /**
     * 展示信息弹窗
     */
    @Override
    public void showInfoWindow() {
        // Nothing is shown for a hidden or removed marker or without a controller.
        if (!visible || removed || mapController == null) {
            return;
        }
        // 刷新管理类
        InfoWindowManager.getInstance().refresh();
        // 附加信息弹窗的视图内容
        attachView(new MarkerProxy2(this));
        // 非空判断
        if (infoWindowView == null || !hasInfoWindowView) {
            // attachView may find no content, for example no adapter view and a null title; then
            // nothing is added and the shown flag is not set.
            return;
        }
        // 增加信息弹窗
        addInfoWindow();
        // 信息弹窗点击监听器
        infoWindowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    // Listeners receive this MarkerImpl itself, not a proxy.
                    infoWindowClickListener.onInfoWindowClick(MarkerImpl.this);
                }
            }
        });
        // 信息弹窗长按监听器
        infoWindowView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (infoWindowLongClickListener != null) {
                    infoWindowLongClickListener.onInfoWindowLongClick(MarkerImpl.this);
                }
                // Returning true consumes the long press even when no listener is set.
                return true;
            }
        });
        // 设置弹窗状态
        setInfoWindowShown(true);
    }

    @Override
    public boolean startAnimation() {
        if (animation == null || mapController == null) {
            return false;
        }
        return startAnimationInternal(markerId, animation);
    }

    @Override
    public boolean isLive() {
        return ready;
    }

    /**
     * 重置marker
     *
     * @return 是否重置成功
     */
    @Override
    public boolean reset() {
        // Pushes the stored position, altitude, alpha and rotation back to the controller after
        // clearing any animation, and resets scale to 1; it returns true whatever the individual
        // calls did.
        clearAnimation();
        setPosition(position);
        applyAltitude(altitude);
        setAlpha(alpha);
        // 旋转角度
        setRotation(rotation);
        // 缩放置为默认
        setScale(1.0f, 1.0f);
        return true;
    }

    public void setScale(float x, float y) {
        if (mapController == null) {
            return;
        }
        mapController.setMarkerScale(markerId, x, y);
    }

    @Override
    public void setLayerOffset(int layerIndex, float anchorU, float anchorV) {

    }

    @Override
    public void setLayerSize(int layerIndex, int size) {

    }

    @Override
    public void setLayerIcon(int layerIndex, BitmapDescriptor2 icon) {

    }

    @Override
    public void setIcon(BitmapDescriptor2 icon) {
        // 参数检查
        if (removed || mapController == null) {
            return;
        }
        // 使用默认图标
        if (icon == null) {
            icon = MapBitmaps.defaultMarker();
        }
        // 图标位图信息
        MapController controller = mapController;
        // Same lookup as addMarker: cached bitmap info first, decoded bounds on a miss; an invalid
        // result leaves both the icon and the stored size unchanged.
        BitmapUtil.BitmapInfo bitmapInfo = BitmapUtil.getCachedBitmapInfo(icon, controller, 0);
        if (!bitmapInfo.valid) {
            bitmapInfo = BitmapUtil.decodeBoundsInfo(icon, controller, 0);
        }
        // 判断是否有效
        if (bitmapInfo.valid) {
            // 为Marker设置位图，true - 设置成功
            boolean succeed = controller.setOverlayIcon(markerId, 0, bitmapInfo.cacheKey, 0);
            // 成功后更新参数
            if (succeed) {
                // Size is updated only when the controller accepted the icon, so info window
                // offsets keep matching the drawn icon; the result is logged either way.
                width = bitmapInfo.scaledWidth;
                height = bitmapInfo.scaledHeight;
            }
            // 记录异步Marker数据
            ApiLogger.logResult("setAsyncMakerData", succeed);
        }
    }

    @Override
    public boolean setLaneGuide(String id, float length, long timeStamp) {
        if (mapView == null || mapController == null || TextUtils.isEmpty(id)) {
            return false;
        }
        int laneGuideId;
        try {
            // The first nine characters are skipped and the rest parsed as an int; only an id
            // shorter than that is turned into false here, other parse errors are not caught.
            laneGuideId = Integer.parseInt(id.substring(9));
        } catch (StringIndexOutOfBoundsException e) {
            Log.e("MarkerImpl", "setMarkerWithLaneGuide: getLaneGuideId Failed");
            return false;
        }
        return mapController.setMarkerWithLaneGuide(markerId, laneGuideId, timeStamp, length);
    }

    @Override
    public boolean setNaviLineLocation(NaviLineWrapper naviline, int dura) {
        // Works only when the stored animation is a TranslateAnimation and the map is not in
        // sphere mode; the id is parsed after skipping eight characters.
        if (mapController == null || naviline == null || !(animation instanceof TranslateAnimation) || mapController.isSphere()) {
            return false;
        }
        int naviLineId;
        try {
            naviLineId = Integer.parseInt(naviline.getId().substring(8));
        } catch (StringIndexOutOfBoundsException e) {
            Log.e("MarkerImpl", "setMarkerWithNaviLineLocation: getNaviLineId Failed");
            return false;
        }
        return mapController.setMarkerWithNaviLineLocation(markerId, naviLineId, (TranslateAnimation) animation, dura);
    }

    public boolean applyOptions(MarkerOptions2 markerOptions) {
        // Field order matters: addMarker serialises these fields, so all must be set before it
        // runs; a null position aborts before anything is registered.
        if (mapController == null || markerOptions == null) {
            return false;
        }
        // 获取位置信息
        position = MarkerOptionsHelper.getPosition(markerOptions);
        // 如果位置为空
        if (position == null) {
            return false;
        }
        // 获取海拔高度
        altitude = MarkerOptionsHelper.getAltitude(markerOptions);
        // 是否可见
        visible = MarkerOptionsHelper.isVisible(markerOptions);
        // 锚点U
        anchorU = MarkerOptionsHelper.getAnchorU(markerOptions);
        // 锚点V
        anchorV = MarkerOptionsHelper.getAnchorV(markerOptions);
        // Z轴位置
        zIndex = MarkerOptionsHelper.getZIndex(markerOptions);
        // 是否可点击
        clickable = MarkerOptionsHelper.isClickable(markerOptions);
        // 是否平铺效果
        flat = MarkerOptionsHelper.isFlat(markerOptions);
        // 车标标志位。
        vehicleLogo = MarkerOptionsHelper.isVehicle(markerOptions);
        // 碰撞检测标志位。
        collision = MarkerOptionsHelper.isCollision(markerOptions);
        // 整个Marker的透明度。
        alpha = MarkerOptionsHelper.getAlpha(markerOptions);
        // 3D 图标
        icon3d = MarkerOptionsHelper.isDragEnabled(markerOptions);
        // With rotation disabled, offsetX and offsetY are left untouched, so addInfoWindow uses
        // whatever values they held before.
        if (mapView.isRotationDisabled()) {
            // 初始化拖拽标志，默认不可拖拽
            draggable = false;
            // 旋转角度为0
            rotation = 0;
        } else {
            // 可拖拽标志
            draggable = MarkerOptionsHelper.isDraggable(markerOptions);
            // 旋转角度
            rotation = MarkerOptionsHelper.getRotation(markerOptions);
            // x偏移量
            offsetX = anchorU - 0.5f;
            // y偏移量
            offsetY = anchorV - 0.5f;
        }
        // Marker 可以显示的最小级别
        minZoom = MarkerOptionsHelper.getMinZoom(markerOptions);
        // Marker 可以显示的最大级别
        maxZoom = MarkerOptionsHelper.getMaxZoom(markerOptions);
        // On failed registration, title, snippet and info anchors are never read; on success the
        // info anchors start equal to the defaults so rotation begins from them.
        if (!addMarker(markerOptions)) {
            return false;
        }
        setClickable(clickable);
        title = MarkerOptionsHelper.getTitle(markerOptions);
        snippet = MarkerOptionsHelper.getSnippet(markerOptions);
        // 默认 U 锚点
        defaultInfoAnchorU = MarkerOptionsHelper.getInfoWindowAnchorU(markerOptions);
        // 默认 V 锚点
        defaultInfoAnchorV = MarkerOptionsHelper.getInfoWindowAnchorV(markerOptions);
        // 信息弹窗 U 锚点
        infoWindowAnchorU = defaultInfoAnchorU;
        // 信息弹窗 V 锚点
        infoWindowAnchorV = defaultInfoAnchorV;
        return true;
    }

    private boolean startAnimationInternal(long markerId, Animation animation) {
        // Each known animation type maps to its own controller call; any other type outside a set
        // returns false.
        if (animation instanceof AlphaAnimation) {
            return mapController.startAlphaAnimation(markerId, (AlphaAnimation) animation, 0);
        }
        if (animation instanceof RotateAnimation) {
            return mapController.startRotateAnimation(markerId, (RotateAnimation) animation, 0);
        }
        if (animation instanceof ScaleAnimation) {
            return mapController.startScaleAnimation(markerId, (ScaleAnimation) animation, 0);
        }
        if (animation instanceof TranslateAnimation) {
            return mapController.startTranslateAnimation(markerId, (TranslateAnimation) animation, 0);
        }
        if (!(animation instanceof AnimationSet)) {
            return false;
        }
        AnimationSet animationSet = (AnimationSet) animation;
        List<Animation> subAnimations = animationSet.getAnimations();
        // Children start in order and the first failure ends the loop with false; an empty set
        // returns true, and nested sets recurse.
        for (Animation subAnimation : subAnimations) {
            if (!startAnimationInternal(markerId, subAnimation)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 附加视图
     */
    public final void attachView(MarkerProxy2 marker) {
        // Adapter lookup order: a full window view is used as is, otherwise a contents view gets
        // the default background.
        if (mapView != null && MarkerOptionsHelper.getInfoWindowAdapter(mapView) != null) {
            // 尝试获取视图
            customView = MarkerOptionsHelper.getInfoWindowView(mapView, marker);
            if (customView == null) {
                // 尝试获取内容视图
                customView = MarkerOptionsHelper.getInfoContentsView(mapView, marker);
                if (customView != null) {
                    hasInfoWindowView = true;
                    infoWindowView = applyDefaultBackground(customView);
                    return;
                }
            } else {
                hasInfoWindowView = true;
                infoWindowView = customView;
                return;
            }
        }
        // 是否有信息视图
        boolean hasInfo = false;
        // The default title window is considered only when no custom view is held and a title
        // exists; a snippet alone is not enough.
        if (customView == null) {
            // 弹窗标题不为空
            if (title != null) {
                hasInfo = true;
            }
        }
        // Without a container there is no Context to build the default view, so no window is
        // available.
        if (mapContainer == null) {
            hasInfoWindowView = false;
            return;
        }
        if (hasInfo) {
            hasInfoWindowView = true;
            ViewGroup viewGroup = getFrameLayout(mapContainer);
            TextPair textPair = new TextPair(title, snippet);
            infoWindowView = new InfoWindowView(viewGroup.getContext(), null, 0, textPair);
        } else {
            hasInfoWindowView = false;
        }
    }
}
