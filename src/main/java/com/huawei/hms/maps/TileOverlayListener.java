package com.huawei.hms.maps;

/**
 * Told when a tile overlay's cache was cleared, so that its tiles are asked for again.
 */
public interface TileOverlayListener {
    void onTileCacheCleared(TileOverlayDelegate2 tileOverlay);
}
