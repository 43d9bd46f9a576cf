/*
 * Declares the tile overlay handle: id, z-order, visibility, added state, cache clearing and
 * removal.
 */
package com.huawei.hms.maps;

public interface TileOverlayBaseDelegate {
    void clearTileCache();

    String getId();

    float getZIndex();

    boolean isAdded();

    boolean isVisible();

    void remove();

    void setVisible(boolean visible);

    void setZIndex(float zIndex);
}
