package com.huawei.hms.maps.foundation.utils;

import com.google.gson.Gson;
import com.huawei.hms.maps.provider.client.tile.dto.LevelTile;

import java.util.List;

/**
 * JSON of the request bodies
 */
public final class LevelTileUtils {
    private static final Gson GSON = new Gson();

    private LevelTileUtils() {
    }

    public static String toJson(Object object) {
        return object instanceof String ? (String) object : GSON.toJson(object);
    }

    public static String serialize(Object object) {
        return object == null ? "" : toJson(object);
    }

    public static String serializeLevelTiles(List<LevelTile> levelTiles) {
        return levelTiles == null ? "[]" : GSON.toJson(levelTiles);
    }
}
