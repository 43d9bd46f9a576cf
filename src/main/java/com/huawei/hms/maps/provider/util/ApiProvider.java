package com.huawei.hms.maps.provider.util;

/**
 * The custom style (style id, preview id) the app chose for its map
 */
public final class ApiProvider {
    private static final ApiProvider INSTANCE = new ApiProvider();

    private volatile String styleId;

    private volatile String previewId;

    private ApiProvider() {
    }

    public static ApiProvider getInstance() {
        return INSTANCE;
    }

    public String getStyleId() {
        return styleId;
    }

    public void setStyleId(String styleId) {
        this.styleId = styleId;
    }

    public String getPreviewId() {
        return previewId;
    }

    public void setPreviewId(String previewId) {
        this.previewId = previewId;
    }
}
