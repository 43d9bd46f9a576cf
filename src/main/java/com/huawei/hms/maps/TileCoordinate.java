package com.huawei.hms.maps;

/**
 * A tile's x, y and zoom.
 */
public class TileCoordinate {
    public final int x;

    public final int y;

    public final int zoom;

    public TileCoordinate(int x, int y, int zoom) {
        this.x = x;
        this.y = y;
        this.zoom = zoom;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZoom() {
        return zoom;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof TileCoordinate)) {
            return false;
        }
        TileCoordinate other = (TileCoordinate) obj;
        return other.x == x && other.y == y && other.zoom == zoom;
    }

    @Override
    public int hashCode() {
        return (x * 31 + y) * 31 + zoom;
    }
}
