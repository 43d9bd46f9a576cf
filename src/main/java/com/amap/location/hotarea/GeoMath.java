/*
 * Projects longitude and latitude to Mercator-style metres on a sphere of radius earthRadius, then
 * divides by scale to get integer tile coordinates. It also has helpers to index a tile window and
 * to read packed ints.
 */
package com.amap.location.hotarea;

public class GeoMath {
    private static double earthRadius = 6378173.;


    public static int lonToTile(double lon, int scale) {
        // intValue truncates toward zero. Example: lon 116 gives about 12913133 m, so scale 1000
        // yields tile 12913.
        int x = (Double.valueOf(earthRadius * lon * Math.PI / 180.)).intValue();
        return x / scale;
    }

    public static int gridIndex(int x, int y, int offset_x, int offset_y) {
        int grid_x = x - offset_x;
        int grid_y = y - offset_y;
        // Tiles outside the 1000 by 1000 window starting at the offsets give -1. Inside it,
        // indexes run from 0 to 999999.
        if (grid_x < 0 || grid_x >= 1000 || grid_y < 0 || grid_y >= 1000) {
            return -1;
        }
        return grid_x * 1000 + grid_y;
    }

    public static int readIntBigEndian(byte[] buffer, int index) {
        return (buffer[index] & 255) << 24 | (buffer[index + 1] & 255) << 16 | (buffer[index + 2] & 255) << 8 | (buffer[index + 3] & 255) & 0xffffffff;
    }

    public static int latToTile(double lat, int scale) {
        double sinTmp = Math.sin(Math.PI * lat / 180.);
        // R/2 * ln((1+sin)/(1-sin)) is the Mercator y, so latitude 0 gives 0 and southern
        // latitudes give negative tiles.
        double y = earthRadius / 2. * Math.log((1 + sinTmp) / (1 - sinTmp));
        int tileY = (Double.valueOf(y)).intValue();
        return tileY / scale;
    }
}
