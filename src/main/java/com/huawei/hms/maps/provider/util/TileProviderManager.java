package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.MapParams;
import com.huawei.hms.maps.provider.client.tile.dto.GetTileRequestDTO;

/**
 * The app's own tile source (tile type "5") and whether the weather/air-quality tiles are shielded
 */
public final class TileProviderManager {
    private static volatile TileRequestListener tileRequestListener;

    private static volatile boolean tileShielded;

    private TileProviderManager() {
    }

    public static TileRequestListener getTileRequestListener() {
        return tileRequestListener;
    }

    public static void setTileRequestListener(TileRequestListener listener) {
        tileRequestListener = listener;
    }

    public static boolean isTileShielded(MapParams mapKey) {
        return tileShielded;
    }

    public static void setTileShielded(boolean shielded) {
        tileShielded = shielded;
    }

    /**
     * Serves tiles of the app's own source
     */
    public interface TileRequestListener {
        boolean getTile(GetTileRequestDTO request, TileRequestCallback callback);

        void cancelTile(GetTileRequestDTO request);
    }

    /**
     * The answer to one tile request
     */
    public interface TileRequestCallback {
        void onResponse(byte[] data, int code);

        void onFailure(int code);
    }
}
