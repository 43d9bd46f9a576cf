/*
 * Tests whether a longitude and latitude fall in the set of occupied cells of a 1000 by 1000 tile
 * window belonging to one city code.
 */
package com.amap.location.hotarea;

import java.util.Set;

public class CityGrid {
    private String cityCode;
    private int scale;
    private int offsetX;
    private int offsetY;
    private Set<Integer> cells;

    public CityGrid(String cityCode, int scale, int offsetX, int offsetY, Set<Integer> cells) {
        this.cityCode = cityCode;
        this.scale = scale;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.cells = cells;
    }

    /**
     * Maps tile coordinates to x*1000+y relative to the offsets. An out-of-window result (-1)
     * becomes 0, which containsLocation treats as outside; the window's own index-0 cell reads as
     * outside too.
     */
    private int cellIndex(int x, int y) {
        int index = GeoMath.gridIndex(x, y, offsetX, offsetY);
        if (index == -1) {
            index = 0; //取一个不合法的key
        }
        return index;
    }

    public String getCityCode() {
        return this.cityCode;
    }

    /**
     * Example: tiles (1234, 5678) with offsets (1000, 5000) give index 234678, which is then
     * looked up in cells.
     */
    public boolean containsLocation(double lon, double lat) {
        int grid_x = GeoMath.lonToTile(lon, scale);
        int grid_y = GeoMath.latToTile(lat, scale);
        Integer cell = cellIndex(grid_x, grid_y);
        if (cell == 0) {
            return false;
        }
        return cells.contains(cell);
    }
}
