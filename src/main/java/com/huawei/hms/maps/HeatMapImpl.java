/*
 * Mirrors one native heat map, keyed by heatMapId, and keeps a local copy of its radius,
 * intensity, opacity and colour stop tables, its radius unit and its visibility. The constructor
 * sends all settings at once through addHeatMap using toJsonString. Each setter then rewrites one
 * local table and sends just that property, built by toJsonProperty. Once remove succeeds,
 * destroyed is set and every setter becomes a no-op; getId and getRadiusUnit still answer.
 */
package com.huawei.hms.maps;

import android.util.Log;

import com.huawei.hms.maps.HeatMapOptions.RadiusUnit;
import com.huawei.map.MapController;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HeatMapImpl.
 */
public class HeatMapImpl implements HeatMapDelegate {

    public MapViewImpl mapDelegate;

    public MapController mapController;

    /**
     * Set only after the controller confirms removal, so a failed remove leaves the heat map
     * usable.
     */
    public boolean destroyed;

    public String heatMapId;

    public String jsonData;

    public RadiusUnit radiusUnit;

    public boolean visible;

    /**
     * These tables are the very map objects held by the HeatMapOptions passed in, because its
     * getters return its fields. clear and put calls here therefore also change that options
     * instance.
     */
    public Map<Float, Integer> colorMap;

    public Map<Float, Float> opacityMap;

    public Map<Float, Float> intensityMap;

    public Map<Float, Float> radiusMap;

    /**
     * HeatMapImpl Constructor.
     *
     * @param mapDelegate map delegate.
     * @param id          map id.
     * @param options     heatMap options.
     */
    public HeatMapImpl(MapViewImpl mapDelegate, String id, HeatMapOptions options) {
        // On this early return mapController stays null and the tables stay null. Every later
        // setter returns at its mapController check before touching a table.
        if (mapDelegate == null || options == null || mapDelegate.isDestroyed()) {
            Logger.e("HeatMapImpl", "HeatMap has not initialized!");
            if (options == null) {
                Logger.e("HeatMapImpl", "option == null");
            }
            if (mapDelegate == null) {
                Logger.e("HeatMapImpl", "iMap == null");
            }
            return;
        }
        this.mapDelegate = mapDelegate;
        heatMapId = id;

        jsonData = options.getJsonData();
        radiusUnit = options.getRadiusUnit();
        colorMap = options.getColors();
        opacityMap = options.getOpacity();
        radiusMap = options.getRadius();
        intensityMap = options.getIntensity();
        visible = options.isVisible();

        mapController = this.mapDelegate.getMapController();
        if (mapController != null) {
            String data = toJsonString();
            // The raw data string goes separately from the style JSON, so data and settings reach
            // the controller as distinct arguments.
            mapController.addHeatMap(jsonData, heatMapId, data);
        }
    }

    @Override
    public void setRadius(float radius) {
        if (destroyed || mapController == null) {
            return;
        }
        // A single radius replaces the whole stop table with one stop at key 0. For example,
        // setRadius(20) sends {"radius":[{"key":0,"val":20.0}]}.
        radiusMap.clear();
        radiusMap.put(0.0f, radius);
        mapController.setHeatMapRadius(heatMapId, toJsonProperty("radius", radiusMap));
    }

    /**
     * HeatMap.setTransparency forwards here. The value becomes a single opacity stop at key 0,
     * clamped to [0,1], so 1.5 is stored as 1.0 and -0.2 as 0.0.
     */
    @Override
    public void setZIndex(float zIndex) {
        if (destroyed || mapController == null) {
            return;
        }
        opacityMap.clear();
        if (zIndex < 0.0f) {
            opacityMap.put(0.0f, 0.0f);
        } else if (zIndex > 1.0f) {
            opacityMap.put(0.0f, 1.0f);
        } else {
            opacityMap.put(0.0f, zIndex);
        }
        mapController.setHeatMapOpacity(heatMapId, toJsonProperty("opacity", opacityMap));
    }

    @Override
    public void setStrokeColors(Map<Float, Float> values) {
        if (destroyed || values == null || mapController == null) {
            return;
        }
        opacityMap.clear();
        // Keys pass through unchanged and only values are clamped. For example, {0.5: 1.3} becomes
        // {0.5: 1.0}.
        for (Map.Entry<Float, Float> entryTmp : values.entrySet()) {
            if (entryTmp.getValue() < 0.0f) {
                opacityMap.put(entryTmp.getKey(), 0.0f);
            } else if (entryTmp.getValue() > 1.0f) {
                opacityMap.put(entryTmp.getKey(), 1.0f);
            } else {
                opacityMap.put(entryTmp.getKey(), entryTmp.getValue());
            }
        }
        mapController.setHeatMapOpacity(heatMapId, toJsonProperty("opacity", opacityMap));
    }

    /**
     * HeatMap.setIntensity(float) forwards here. The width is stored as a single intensity stop at
     * key 0.
     */
    @Override
    public void setStrokeWidth(float strokeWidth) {
        if (destroyed || mapController == null) {
            return;
        }
        intensityMap.clear();
        intensityMap.put(0.0f, strokeWidth);
        mapController.setHeatMapIntensity(heatMapId, toJsonProperty("intensity", intensityMap));
    }

    @Override
    public void setCenterColors(Map<Float, Float> values) {
        if (destroyed || values == null || mapController == null) {
            return;
        }
        intensityMap.clear();
        // Intensity values are copied without clamping, unlike opacity.
        intensityMap.putAll(values);
        mapController.setHeatMapIntensity(heatMapId, toJsonProperty("intensity", intensityMap));
    }

    /**
     * HeatMap.setRadius(Map) lands here. Radius stops replace the table as given, without range
     * checks.
     */
    @Override
    public void setFillColors(Map<Float, Float> values) {
        if (destroyed || values == null || mapController == null) {
            return;
        }
        radiusMap.clear();
        radiusMap.putAll(values);
        mapController.setHeatMapRadius(heatMapId, toJsonProperty("radius", radiusMap));
    }

    @Override
    public void setRadiusUnit(RadiusUnit radiusUnit) {
        if (destroyed || mapController == null) {
            return;
        }
        // No null check at this level; HeatMap.setRadiusUnit rejects null before forwarding.
        this.radiusUnit = radiusUnit;
        mapController.setHeatMapRadiusUnit(heatMapId, radiusUnit);
    }

    @Override
    public void setColor(Map<Float, Integer> color) {
        if (destroyed || color == null || mapController == null) {
            return;
        }
        colorMap.clear();
        colorMap.putAll(color);
        mapController.setHeatMapColor(heatMapId, toJsonProperty("color", colorMap));
    }

    /**
     * The string is forwarded as the heat map's data and not stored, so jsonData keeps the value
     * read at construction.
     */
    @Override
    public void setTag(String tag) {
        if (destroyed) {
            return;
        }
        if (mapController != null) {
            mapController.setHeatMapData(heatMapId, tag);
        }
    }

    @Override
    public RadiusUnit getRadiusUnit() {
        return radiusUnit;
    }

    @Override
    public void remove() {
        if (destroyed) {
            return;
        }
        if (mapController != null) {
            // Local state is left untouched on failure, so a later remove can retry.
            if (!mapController.removeHeatMap(heatMapId)) {
                Logger.e("HeatMapImpl", "removeHeatMap fail!");
                return;
            }
            // Dropping the entry from the map view's heat map collection by id keeps the view from
            // still tracking a heat map the controller has removed.
            if (mapDelegate.getHeatMaps() != null) {
                mapDelegate.getHeatMaps().remove(heatMapId);
            }
            destroyed = true;
        }
    }

    @Override
    public void setVisible(boolean isVisible) {
        if (destroyed) {
            return;
        }
        if (mapController != null) {
            // The local flag only changes when a controller exists, so it stays in step with what
            // was actually sent.
            visible = isVisible;
            mapController.setHeatMapVisible(heatMapId, isVisible);
        }
    }

    @Override
    public String getId() {
        return heatMapId;
    }

    /**
     * Each property is put in its own try block, so a failure on one key still leaves the others
     * in the result. Output looks like
     * {"radius":[...],"intensity":[...],"opacity":[...],"color":[...],"visible":true,"radiusUnit":0}.
     */
    public final String toJsonString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("radius", toJsonArray(radiusMap));
        } catch (JSONException jsonRadiusEx) {
            Log.e("HeatMapImpl", "jsonObject put or convertMapToJsonArray exception!");
        }
        try {
            jsonObject.put("intensity", toJsonArray(intensityMap));
        } catch (JSONException jsonIntenistyEx) {
            Log.e("HeatMapImpl", "jsonObject put or convertMapToJsonArray exception!");
        }
        try {
            jsonObject.put("opacity", toJsonArray(opacityMap));
        } catch (JSONException jsonOpacityEx) {
            Log.e("HeatMapImpl", "jsonObject put or convertMapToJsonArray exception!");
        }
        try {
            jsonObject.put("color", toJsonArray(colorMap));
        } catch (JSONException jsonColorEx) {
            Log.e("HeatMapImpl", "jsonObject put or convertMapToJsonArray exception!");
        }
        try {
            jsonObject.put("visible", visible);
        } catch (JSONException jsonVisibleEx) {
            Log.e("HeatMapImpl", "jsonObject put exception!");
        }
        try {
            // The unit travels as its enum ordinal, PIXEL as 0 and METER as 1, so the order of the
            // RadiusUnit constants is part of the format.
            jsonObject.put("radiusUnit", radiusUnit.ordinal());
        } catch (JSONException radiusUnitEx) {
            Log.e("HeatMapImpl", "jsonObject put exception!");
        }
        return jsonObject.toString();
    }

    /**
     * Wraps one table under the given name. For example, tag "color" gives
     * {"color":[{"key":0.15,"val":...}, ...]}.
     */
    public final String toJsonProperty(String tag, Map tmpMap) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(tag, toJsonArray(tmpMap));
        } catch (JSONException jsonException) {
            Log.e("HeatMapImpl", "jsonObject put or convertMapToJsonArray exception!");
        }
        return jsonObject.toString();
    }

    /**
     * Each entry becomes {"key":k,"val":v}, and an empty map yields []. Array order follows the
     * map's iteration order, which for the HashMaps created by HeatMapOptions is unspecified, so
     * consumers must read the key fields rather than positions.
     */
    public final JSONArray toJsonArray(Map tmpMap) {
        JSONArray valueArray = new JSONArray();
        for (Map.Entry<?, ?> entryTmp : ((Map<?, ?>) tmpMap).entrySet()) {
            JSONObject valueObject = new JSONObject();
            try {
                valueObject.put("key", entryTmp.getKey());
                valueObject.put("val", entryTmp.getValue());
            } catch (JSONException jsonException) {
                Log.e("HeatMapImpl", "jsonObject put exception!");
            }

            valueArray.put(valueObject);
        }
        return valueArray;
    }
}
