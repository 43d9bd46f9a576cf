package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.provider.client.tile.LayerTileReportClient;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;
import com.huawei.hms.maps.provider.client.tile.dto.LayerTileInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Layer tiles the server asked to be logged (x-islogtile), kept for the layer tile report
 */
public final class TileLogUtils {
    private static final List<LayerTileInfo> LAYER_TILES = new ArrayList<>();

    private TileLogUtils() {
    }

    public static synchronized void logLayerTile(GetTileRequestDTO request) {
        LayerTileInfo info = new LayerTileInfo();
        String dataKey = request.getDataKey() == null ? "" : request.getDataKey();
        info.setLayerId(dataKey.split(",", 2)[0]);
        info.setTileId(request.getZ() + "_" + request.getX() + "_" + request.getY());
        info.setVersion(LayerUtils.getLayerVersion(dataKey));
        info.setTime(System.currentTimeMillis());
        LAYER_TILES.add(info);
        TaskScheduler.scheduleReport(LAYER_TILES.size(), TileLogUtils::reportLayerTiles);
    }

    private static void reportLayerTiles() {
        List<LayerTileInfo> tiles = takeLayerTiles();
        if (!tiles.isEmpty()) {
            LayerTileReportClient.getInstance().reportLayerTileInfos(tiles);
        }
    }

    /**
     * @return the layer tiles kept so far, which are then forgotten
     */
    public static synchronized List<LayerTileInfo> takeLayerTiles() {
        List<LayerTileInfo> tiles = new ArrayList<>(LAYER_TILES);
        LAYER_TILES.clear();
        return tiles;
    }
}
