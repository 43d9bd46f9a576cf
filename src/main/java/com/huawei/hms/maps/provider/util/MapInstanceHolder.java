package com.huawei.hms.maps.provider.util;

import com.huawei.map.mapapi.HWMap;

/**
 * The custom style (style id, preview id) the app chose for its map, and the map it is applied to
 */
public final class MapInstanceHolder {
    private static final MapInstanceHolder INSTANCE = new MapInstanceHolder();

    private volatile String styleId;

    private volatile String styleParams;

    private volatile HWMap map;

    private MapInstanceHolder() {
    }

    public static MapInstanceHolder getInstance() {
        return INSTANCE;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    /** The preview id of the custom style. */
    public String getStyleParams() {
        return styleParams;
    }

    public void setStyleParams(String styleParams) {
        this.styleParams = styleParams;
    }

    public HWMap getMap() {
        return map;
    }

    public void setMap(HWMap map) {
        this.map = map;
    }
}
