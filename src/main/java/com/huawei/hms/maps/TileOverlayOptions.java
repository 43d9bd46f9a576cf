/*
 * Settings for creating a tile overlay: tile key, zoom levels, overlay level, layer style and
 * name. Each longer constructor chains to the shorter one and replaces a default only when its
 * extra argument is non-null.
 */
package com.huawei.hms.maps;

import java.util.Arrays;
import java.util.List;

/**
 * 配置对象，用于创建图块覆盖。
 *
 */
public class TileOverlayOptions {

    /**
     * 瓦片提供者
     */
    public String tileKey;

    /**
     * 叠加层的zOrder。
     */
    public OverlayLevel overlayLevel = OverlayLevel.UNDER_OVERLAY;

    /**
     * 配置tileOverlay样式。
     */
    public LayerStyle tileOverlayConfig = new LayerStyle.Builder().build();

    /**
     * 名称。
     */
    public String name = "";


    /**
     * 瓦片叠加层生效的地图等级
     */
    public List<Integer> zoomLevels;

    /** 叠加层的zOrder*/
    public enum OverlayLevel {
        ON_OVERLAY, UNDER_OVERLAY;
        /** 获取枚举数组 */
        public static TileOverlayOptions.OverlayLevel[] all() {
            // Returns a new array in declaration order on each call.
            return new TileOverlayOptions.OverlayLevel[]{ON_OVERLAY, UNDER_OVERLAY};
        }
    }

    /**
     * 图块提供者名字
     */
    public TileOverlayOptions(String tileKey, List<Integer> zoomLevels) {
        this.tileKey = tileKey;
        this.zoomLevels = zoomLevels;
        // A null list, or a list holding any null element, is replaced by a fixed default list of
        // 25 entries. Any other list is stored as given.
        if (zoomLevels == null || zoomLevels.contains(null)) {
            this.zoomLevels = Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 10, 12, 12, 14, 14, 16, 16, 16, 16, 16, 16, 16, 16, 16);
        }
    }

    /**
     * 图块提供者名字、叠加层的zOrder
     */
    public TileOverlayOptions(String tileKey, List<Integer> zoomLevels, OverlayLevel overlayLevel) {
        this(tileKey, zoomLevels);
        // A null overlayLevel keeps UNDER_OVERLAY.
        if (overlayLevel != null) {
            this.overlayLevel = overlayLevel;
        }
    }

    /**
     * 图块提供者名字、叠加层的zOrder、配置tileOverlay样式
     */
    public TileOverlayOptions(String tileKey, List<Integer> zoomLevels, OverlayLevel overlayLevel, LayerStyle tileOverlayConfig) {
        this(tileKey, zoomLevels, overlayLevel);
        // A null style keeps the style built by a default LayerStyle.Builder.
        if (tileOverlayConfig != null) {
            this.tileOverlayConfig = tileOverlayConfig;
        }
    }
}
