/*
 * Stand-in for AMap's hot-area grid server (outside code): adds to an AmapServer the grid file
 * endpoint <prefix>/v1. The file is computed from the hot points it is given: line 1 the cell size
 * in Mercator metres, line 2 the city adcode, line 3 the grid offset "x,y" in cells, line 4 the
 * Base64 of the hot cells as big-endian ints (x * 1000 + y, relative to the offset).
 */
package server;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Set;

public class HotGridEndpoint {
    private static final double EARTH_RADIUS = 6378173.;

    /** 让 server 在 prefix + "/v1" 上给出 city 的热区网格, 含 hotPoints ({lon, lat}) 所在的格子 */
    public static void serve(AmapServer server, String prefix, String city, int scale, double[]... hotPoints) {
        String file = gridFile(city, scale, hotPoints);
        server.handle(prefix + "/v1", request -> new AmapServer.Response(200, "text/plain",
                file.getBytes(StandardCharsets.UTF_8)));
    }

    static String gridFile(String city, int scale, double[]... hotPoints) {
        int offsetX = Integer.MAX_VALUE;
        int offsetY = Integer.MAX_VALUE;
        for (double[] point : hotPoints) {
            offsetX = Math.min(offsetX, tileX(point[0], scale) - 1);
            offsetY = Math.min(offsetY, tileY(point[1], scale) - 1);
        }
        Set<Integer> cells = new LinkedHashSet<>();
        for (double[] point : hotPoints) {
            cells.add((tileX(point[0], scale) - offsetX) * 1000 + tileY(point[1], scale) - offsetY);
        }
        ByteBuffer data = ByteBuffer.allocate(cells.size() * 4);
        for (int cell : cells) {
            data.putInt(cell);
        }
        return scale + "\n" + city + "\n" + offsetX + "," + offsetY + "\n"
                + Base64.getEncoder().encodeToString(data.array()) + "\n";
    }

    private static int tileX(double lon, int scale) {
        return (int) (EARTH_RADIUS * lon * Math.PI / 180.) / scale;
    }

    private static int tileY(double lat, int scale) {
        double sin = Math.sin(Math.PI * lat / 180.);
        return (int) (EARTH_RADIUS / 2. * Math.log((1 + sin) / (1 - sin))) / scale;
    }
}
