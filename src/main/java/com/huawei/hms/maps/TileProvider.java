package com.huawei.hms.maps;

/**
 * Source of a tile overlay's images; the app implements it.
 */
public interface TileProvider {
    TileData getTile(int x, int y, int zoom);
}
