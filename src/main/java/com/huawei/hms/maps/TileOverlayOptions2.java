package com.huawei.hms.maps;

/**
 * Options of a tile overlay whose tiles a TileProvider gives.
 */
public class TileOverlayOptions2 {
    public TileProvider tileProvider;
    public float zIndex;
    public boolean fadeIn = true;
    public float transparency;
    public boolean visible = true;

    public TileProvider getTileProvider() {
        return this.tileProvider;
    }
}
