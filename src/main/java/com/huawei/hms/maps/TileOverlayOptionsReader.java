package com.huawei.hms.maps;

/**
 * Reads the drawing attributes of tile overlay options.
 */
public final class TileOverlayOptionsReader {
    private TileOverlayOptionsReader() {
    }

    public static float readZIndex(TileOverlayOptions2 options) {
        return options.zIndex;
    }

    public static boolean readFadeIn(TileOverlayOptions2 options) {
        return options.fadeIn;
    }

    public static float readTransparency(TileOverlayOptions2 options) {
        return options.transparency;
    }

    public static boolean readVisible(TileOverlayOptions2 options) {
        return options.visible;
    }
}
