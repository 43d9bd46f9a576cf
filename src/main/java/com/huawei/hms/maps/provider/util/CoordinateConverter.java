package com.huawei.hms.maps.provider.util;

import com.huawei.hms.maps.LatLngBounds2;
import com.huawei.hms.maps.PatternItem;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.LatLngBounds;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts positions, bounds and line patterns between the app's model types and the engine's
 */
public final class CoordinateConverter {
    private CoordinateConverter() {
    }

    public static com.huawei.map.mapapi.model.LatLng toMapLatLng(LatLng latLng) {
        return latLng == null ? null : new com.huawei.map.mapapi.model.LatLng(latLng.latitude, latLng.longitude);
    }

    public static LatLng toModelLatLng(com.huawei.map.mapapi.model.LatLng latLng) {
        return latLng == null ? null : new LatLng(latLng.latitude, latLng.longitude);
    }

    public static List<com.huawei.map.mapapi.model.LatLng> toMapLatLngs(List points) {
        List<com.huawei.map.mapapi.model.LatLng> result = new ArrayList<>();
        if (points != null) {
            for (Object point : points) {
                result.add(toMapLatLng((LatLng) point));
            }
        }
        return result;
    }

    public static List<LatLng> toModelLatLngs(List points) {
        List<LatLng> result = new ArrayList<>();
        if (points != null) {
            for (Object point : points) {
                result.add(toModelLatLng((com.huawei.map.mapapi.model.LatLng) point));
            }
        }
        return result;
    }

    public static LatLngBounds2 toMapLatLngBounds(LatLngBounds bounds) {
        return bounds == null ? null : new LatLngBounds2(toMapLatLng(bounds.southwest), toMapLatLng(bounds.northeast));
    }

    public static LatLngBounds toModelLatLngBounds(LatLngBounds2 bounds) {
        return bounds == null ? null
                : new LatLngBounds(toModelLatLng(bounds.southwest), toModelLatLng(bounds.northeast));
    }

    public static List<PatternItem> toMapPatterns(List items) {
        List<PatternItem> result = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                com.huawei.hms.maps.model.PatternItem modelItem = (com.huawei.hms.maps.model.PatternItem) item;
                result.add(new PatternItem(modelItem.type, modelItem.length == null ? 0f : modelItem.length));
            }
        }
        return PatternItem.toPatternItems(result);
    }

    public static List<com.huawei.hms.maps.model.PatternItem> toModelPatterns(List items) {
        List<com.huawei.hms.maps.model.PatternItem> result = new ArrayList<>();
        if (items != null) {
            for (Object item : items) {
                PatternItem mapItem = (PatternItem) item;
                result.add(new com.huawei.hms.maps.model.PatternItem(mapItem.getType(), mapItem.getLength()));
            }
        }
        return result;
    }
}
