package com.amap.location.hotarea;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Collections;

public class CityGridTest {
    @Test
    public void containsOnlyTheCellsOfItsGrid() {
        int scale = 1000;
        int x = GeoMath.lonToTile(116.397, scale);
        int y = GeoMath.latToTile(39.908, scale);
        // The grid origin sits 5 columns and 7 rows before the tile of (116.397, 39.908). With
        // scale 1000, the only hot index 5 * 1000 + 7 = 5007 is therefore exactly that tile.
        CityGrid grid = new CityGrid("110000", scale, x - 5, y - 7, Collections.singleton(5 * 1000 + 7));

        assertTrue(grid.containsLocation(116.397, 39.908));
        // a cell of the grid that is not hot
        assertFalse(grid.containsLocation(116.397 + 0.05, 39.908));
        // outside the grid's 1000 x 1000 cells
        assertFalse(grid.containsLocation(0, 0));
    }
}
