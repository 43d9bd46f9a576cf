package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.provider.cache.TileIdsReportCache;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;

import java.util.ArrayList;
import java.util.List;

/**
 * Ids ("z_x_y") of the vector tiles fetched since the last tile-id report
 */
public final class TileCacheUtils {
    private static final List<String> TILE_IDS = new ArrayList<>();

    private TileCacheUtils() {
    }

    public static synchronized void saveTileCache(GetTileRequestDTO request) {
        TILE_IDS.add(request.getZ() + "_" + request.getX() + "_" + request.getY());
        TaskScheduler.scheduleReport(TILE_IDS.size(), TileCacheUtils::reportTileIds);
    }

    private static void reportTileIds() {
        List<String> ids = takeTileIds();
        if (!ids.isEmpty()) {
            new TileIdsReportCache().report(ids, null);
        }
    }

    /**
     * @return the ids kept so far, which are then forgotten
     */
    public static synchronized List<String> takeTileIds() {
        List<String> ids = new ArrayList<>(TILE_IDS);
        TILE_IDS.clear();
        return ids;
    }
}
