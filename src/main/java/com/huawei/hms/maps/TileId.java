package com.huawei.hms.maps;

/**
 * The engine's id of a map tile: x, y and zoom.
 */
public class TileId {
    public final int x;

    public final int y;

    public final int zoom;

    public TileId(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TileId)) {
            return false;
        }
        TileId other = (TileId) obj;
        return other.x == x && other.y == y && other.zoom == zoom;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + zoom;
    }
}
