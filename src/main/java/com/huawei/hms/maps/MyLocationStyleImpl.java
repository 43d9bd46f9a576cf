/*
 * Turns a MyLocationStyle into a JSON style string and pushes it to the MapController that draws
 * the location indicator. setMyLocationStyle first supplies a default icon when none is set. It
 * then serializes through serializeStyle, which resolves the icon to a bitmap cache key through
 * resolveIconStyle. The style is stored locally only once non-null JSON was produced and sent. If
 * the constructor receives a null map, mapController stays null, resolveIconStyle returns null,
 * and every style change is silently dropped.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;

/**
 * MyLocationStyle实现类
 */

public class MyLocationStyleImpl {
    public static final int DEFAULT_ICON_RES = com.huawei.hms.maps.provider.huawei.adv.R.drawable.maps_blue_dot;

    public MapController mapController;

    /**
     * Starts as a fresh MyLocationStyle so getMyLocationStyle never returns null before the first
     * successful set.
     */
    public MyLocationStyle style = new MyLocationStyle();

    public MyLocationStyleImpl(MapViewImpl iMapImpl) {
        if (null == iMapImpl) {
            Logger.warn("MyLocationStyleImpl", "iMapImpl is null");
            return;
        }
        mapController = iMapImpl.getMapController();
    }

    public final String serializeStyle(MyLocationStyle value) {
        if (value == null) {
            return null;
        }

        StyleJsonUtil.LocationStyle styleOptions = new StyleJsonUtil.LocationStyle();
        styleOptions.fillColor = value.getColor();
        styleOptions.anchorX = value.getAnchorU();
        styleOptions.anchorY = value.getAnchorV();
        styleOptions.resourceKey = resolveIconStyle(value.getIcon());
        styleOptions.showAltitude = value.isShowAltitude();
        // An icon that could not be resolved to a cache key yields no JSON, and setMyLocationStyle
        // then skips the controller call.
        if (styleOptions.resourceKey == null) {
            return null;
        }

        return styleOptions.toJson();
    }

    /**
     * 设置定位箭头样式
     *
     * @param value 指示定位箭头样式的 MyLocationStyle 对象。
     */
    public void setMyLocationStyle(MyLocationStyle value) {
        if (value == null) {
            return;
        }

        if (value.getIcon() == null) {
            //使用默认图片
            BitmapDescriptor2 resourceDiscriptor = MapBitmaps.resourceMarker(DEFAULT_ICON_RES);
            // The default icon is written into the caller's own style object, so it stays set on
            // that object afterwards.
            value.setIcon(resourceDiscriptor);
        }

        String style = serializeStyle(value);
        if (style != null) {
            mapController.setMyLocationStyle(style);
            // The local copy is updated only after the controller received the JSON, so the getter
            // reflects the last style that was actually applied.
            this.style = value;
        }
    }

    /**
     * 获取定位箭头样式
     *
     * @return 当前设置的 MyLocationStyle 样式。
     */
    public MyLocationStyle getMyLocationStyle() {
        return style;
    }

    public final String resolveIconStyle(BitmapDescriptor2 descriptor) {
        if (mapController == null || descriptor == null) {
            return null;
        }

        // Looks up cached bitmap info first; an invalid result triggers one retry through
        // decodeBoundsInfo with the same arguments. Only a valid result yields its cache key.
        BitmapUtil.BitmapInfo info = BitmapUtil.getCachedBitmapInfo(descriptor, mapController, 11);
        if (!info.valid) {
            //重试
            info = BitmapUtil.decodeBoundsInfo(descriptor, mapController, 11);
        }

        return info.valid ? info.cacheKey : null;
    }

}
