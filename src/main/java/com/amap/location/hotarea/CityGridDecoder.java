/*
 * Loads one city's grid from a text file into a static CityGrid and answers point queries against
 * it. loadGrid must succeed before containsLocation can return true. A failed load keeps any grid
 * that was loaded earlier.
 */
package com.amap.location.hotarea;

import com.amap.location.support.log.ALLog;
import com.amap.location.support.security.Base64;
import com.amap.location.support.util.FileUtils;
import com.amap.location.support.util.TextUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CityGridDecoder {
    private static CityGrid grid;

    /**
     * The decoded bytes are read as consecutive 4-byte big-endian ints. Trailing bytes short of a
     * full int are ignored, and duplicate ints collapse in the set.
     */
    private static Set<Integer> decodeCells(String strData) {
        byte[] bData = Base64.decode(strData, 0);
        Set<Integer> cellSet = new HashSet<>(bData.length / 4);
        for (int i = 0; i < bData.length / 4; i++) {
            cellSet.add(GeoMath.readIntBigEndian(bData, i * 4));
        }
        return cellSet;
    }

    public static boolean isLoaded() {
        return grid != null;
    }

    /**
     * The file's first four lines hold the scale, the city code, "offsetX,offsetY" and the Base64
     * cell data, in that order. Anything after them is ignored.
     */
    public static boolean loadGrid(File file) {
        try {
            List<String> lines = FileUtils.readLines(file);
            if (lines.size() < 4) { // 至少需要4行
                return false;
            }
            int scale = Integer.parseInt(lines.get(0));
            String cityCode = lines.get(1);
            String offset = lines.get(2);
            String data = lines.get(3);

            if (scale <= 0 || TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(offset) || TextUtils.isEmpty(data)) {
                return false;
            }
            String[] offsets = offset.split(",");
            if (offsets.length != 2) {
                return false;
            }
            int offsetX = Integer.parseInt(offsets[0]);
            int offsetY = Integer.parseInt(offsets[1]);

            Set<Integer> cells = decodeCells(data);

            // An empty decoded set is rejected, so any grid stored by this method has at least one
            // cell.
            if (cells.size() == 0) {
                return false;
            }

            grid = new CityGrid(cityCode, scale, offsetX, offsetY, cells);

            return true;
        } catch (Exception e) {
            // Parse errors, such as a non-numeric scale or offset, are logged, and the method
            // returns false.
            ALLog.e("CityGridDataDecode", e);
        }
        return false;

    }

    /**
     * Only one grid is held, so a query for any other city code returns false.
     */
    public static boolean containsLocation(String cityCode, double lon, double lat) {
        if (grid == null) {
            return false;
        }
        if (!grid.getCityCode().equals(cityCode)) {
            return false;
        }
        return grid.containsLocation(lon, lat);
    }
}
