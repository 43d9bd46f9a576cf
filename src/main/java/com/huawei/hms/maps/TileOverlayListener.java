package com.huawei.hms.maps;

/**
 * Told when a tile overlay's cache was cleared or the camera settled, so that its tiles are asked for.
 */
public interface TileOverlayListener {
    void onTileCacheCleared(TileOverlayDelegate2 tileOverlay);

    /** The engine asks for the tiles the camera now shows. */
    void update(CameraPosition cameraPosition);
}
