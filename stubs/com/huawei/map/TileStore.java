// Stand-in for the map engine's tile overlay store (com.huawei.map.TileStore of the native map SDK): keeps each
// tile overlay's attributes and the tiles handed to it in the engine's overlay registry, and draws nothing.
package com.huawei.map;

import java.util.Map;

public class TileStore {
    private final MapController controller;

    public TileStore(MapController controller) {
        this.controller = controller;
    }

    public int addTileOverlay(float transparency, float zIndex, boolean visible, boolean fadeIn) {
        return controller == null ? 0 : controller.addTileOverlay(transparency, zIndex, visible, fadeIn);
    }

    /** Keeps a tile's image data under its x, y and zoom. */
    public boolean addTile(int overlayId, byte[] data, int x, int y, int zoom) {
        Map<String, byte[]> tiles = tiles(overlayId);
        if (tiles == null || data == null) {
            return false;
        }
        tiles.put(zoom + "/" + x + "/" + y, data);
        return true;
    }

    public boolean clearTileOverlayCache(int overlayId) {
        Map<String, byte[]> tiles = tiles(overlayId);
        if (tiles == null) {
            return false;
        }
        tiles.clear();
        return true;
    }

    public boolean removeTileOverlay(int overlayId) {
        return controller != null && controller.removeOverlay(overlayId);
    }

    public boolean setTileOverlayFadeIn(int overlayId, boolean fadeIn) {
        return controller != null && controller.setOverlayAttribute(overlayId, "fadeIn", fadeIn);
    }

    public boolean setTileOverlayTransparency(int overlayId, float transparency) {
        return controller != null && controller.setOverlayAttribute(overlayId, "transparency", transparency);
    }

    public boolean setTileOverlayVisible(int overlayId, boolean visible) {
        return controller != null && controller.setOverlayAttribute(overlayId, "visible", visible);
    }

    public boolean setTileOverlayZIndex(int overlayId, float zIndex) {
        return controller != null && controller.setOverlayAttribute(overlayId, "zIndex", zIndex);
    }

    @SuppressWarnings("unchecked")
    private Map<String, byte[]> tiles(int overlayId) {
        Map<String, Object> attrs = controller == null ? null : controller.getOverlayAttributes(overlayId);
        return attrs == null ? null : (Map<String, byte[]>) attrs.get("tiles");
    }
}
