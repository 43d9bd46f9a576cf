package com.huawei.hms.maps.provider.impl;

import com.huawei.hms.maps.HeatMap;
import com.huawei.hms.maps.HeatMapOptions;
import com.huawei.hms.maps.foundation.cache.ContextDataCache;
import com.huawei.hms.maps.utils.LogM;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Heat Map Provider Delegate
 *
 * </p>
 * HeatMapProviderDelegate forwards heat map provider calls to the underlying heat map layer.
 */
public class HeatMapProviderDelegate {
    /**
     * Every public method checks heatMap for null first: setters log and return, getters return 0
     * or null.
     */
    private static final String HEATMAP_PROVIDERDELEGATE_TAG = "HeatMapProviderDelegate";
    public HeatMap heatMap;

    /**
     * Instantiates a new Heat Map Provider Delegate.
     *
     * @param heatMap the heat map
     */
    public HeatMapProviderDelegate(HeatMap heatMap) {
        this.heatMap = heatMap;
    }

    /**
     * Add custom data for the heat map layer.
     *
     * @param jsonData custom data for the heat map layer
     */
    public void setTag(String jsonData) {
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }
        heatMap.setJsonData(jsonData);
    }

    /**
     * Obtains the unit of the heat radius.
     *
     * @return 2 for meters, 1 for pixels, 0 if there is no heat map
     */
    public int getRadiusUnit() {
        LogM.v(HEATMAP_PROVIDERDELEGATE_TAG, "getRadiusUnit：");

        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return 0;
        }

        // Meters map to 2 and every other unit to 1, so 0 only ever means there is no heat map.
        // setRadiusUnit accepts these same codes back.
        if (heatMap.getRadiusUnit().equals(HeatMapOptions.RadiusUnit.METER)) {
            return 2;
        }

        return 1;
    }

    /**
     * Removes the heat map layer from a map.
     */
    public void remove() {
        LogM.v(HEATMAP_PROVIDERDELEGATE_TAG, "remove：");

        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }
        heatMap.remove();
    }

    /**
     * Setting the heat map radius.
     *
     * @param radius the heat map radius
     */
    public void setRadius(String radius) {
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }

        // Float.parseFloat throws NumberFormatException for non-numeric text and
        // NullPointerException for null, and neither is caught here. Example: "12.5" becomes
        // 12.5f.
        float radiusFloat = Float.parseFloat(radius);
        heatMap.setRadius(radiusFloat);
    }

    /**
     * Setting the heat map zoom level.
     *
     * @param zoomLevel the heat map zoom level
     */
    public void setZoomLevel(int zoomLevel) {
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }
        // The zoom level is not stored here. It is passed to the layer together with the cached
        // application context, and the layer reloads its JSON data from resources.
        heatMap.loadJsonFromResource(ContextDataCache.getAppContext(), zoomLevel);
    }

    /**
     * Setting the intensity of the heatmap.
     *
     * @param intensityMax the maximum intensity of the heat map layer
     */
    public void setIntensity(String intensityMax) {
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }

        // This follows the same parsing rules as Float.parseFloat, but yields a boxed Float.
        Float maxIntensity = Float.valueOf(intensityMax);
        heatMap.setIntensity(maxIntensity);
    }

    /**
     * Setting the heatmap transparency to apply to all heat source locations.
     *
     * @param opacity the heatmap transparency to apply to all heat source locations
     */
    public void setOpacity(String opacity) {
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "opacity is null");
            return;
        }

        float transparency = Float.parseFloat(opacity);
        heatMap.setTransparency(transparency);
    }

    /**
     * Setting the heat map values to use for each zoom level.
     * A Map<Key,Value> of (zoom, value) pairs.
     *
     * @param map values of the heat map to use for each zoom level
     */
    public void setZoomIntensities(Map map) {
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }

        // Keys are zoom levels and values are intensities, both given as text. Example: {"5":
        // "0.8"} becomes {5.0f: 0.8f}.
        Map<Float, Float> mapFloat = toFloatMap(map);
        heatMap.setIntensity(mapFloat);
    }

    /**
     * Get the unique identifier of the heat source geographic data layer.
     *
     * @return the unique identifier of the heat source geographic data layer
     */
    public String getId() {
        LogM.v(HEATMAP_PROVIDERDELEGATE_TAG, "getId：");

        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return null;
        }

        // A missing heat map gives null here, not an empty string.
        return String.valueOf(heatMap.getId());
    }

    /**
     * Setting the zoom level and corresponds to pairs of Key-Value
     * of the heat map.
     *
     * @param map Zoom level and corresponding value pairs of Key-Value of the heat map
     */
    public void setZoomRadii(Map map) {
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }

        Map<Float, Float> mapFloat = toFloatMap(map);
        heatMap.setRadius(mapFloat);
    }

    /**
     * Setting to correspond to zoom-value pairs of Key-Value
     * of the heat map transparency.
     *
     * @param map correspond to zoom-value pairs of Key-Value of the heat map transparency
     */
    public void setZoomOpacities(Map map) {
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }

        Map<Float, Float> mapFloat = toFloatMap(map);
        heatMap.setOpacity(mapFloat);
    }

    /**
     * Sets the gradient color of the heatmap.
     *
     * @param colorMap corresponding a map layer for heat source use
     */
    public void setColorMap(Map colorMap) {
        LogM.v(HEATMAP_PROVIDERDELEGATE_TAG, "setColor：");
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }

        Map<Float, Integer> map = toColorMap(colorMap);
        heatMap.setColor(map);
    }

    /**
     * Sets the unit of the heat radius.
     *
     * @param radiusUnit unit of the heat radius, 2 for meters, anything else for pixels
     */
    public void setRadiusUnit(int radiusUnit) {
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }

        // Only 2 selects meters. Any other value, including 0 and 1, selects pixels.
        if (radiusUnit == 2) {
            heatMap.setRadiusUnit(HeatMapOptions.RadiusUnit.METER);
        } else {
            heatMap.setRadiusUnit(HeatMapOptions.RadiusUnit.PIXEL);
        }
    }

    /**
     * Sets whether to display the heat source geographic data layer.
     *
     * @param visible whether to display the heat source geographic data layer
     */
    public void setVisible(boolean visible) {
        LogM.v(HEATMAP_PROVIDERDELEGATE_TAG, "setVisible：");
        if (heatMap == null) {
            LogM.w(HEATMAP_PROVIDERDELEGATE_TAG, "heatMap is null");
            return;
        }
        heatMap.setVisible(visible);
    }

    /* Convert the Map<String, String> to Map<Float, Float>. */
    public Map toFloatMap(Map map) {

        // Entries must be String to String. Any other key or value type fails with
        // ClassCastException when parsed. Keys that parse to the same float, such as "1" and
        // "1.0", collapse into one entry, and HashMap iteration order decides which value
        // survives. An empty map gives an empty map.
        Map<Float, Float> mapFloat = new HashMap<Float, Float>();

        Set set = map.entrySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry<String, String> mapentry = (Map.Entry<String, String>) iterator.next();
            mapFloat.put(Float.parseFloat(mapentry.getKey()), Float.parseFloat(mapentry.getValue()));
        }

        return mapFloat;
    }

    /* Convert the Map<String, String> to Map<Float, Integer>. */
    public Map toColorMap(Map map) {

        // Keys are parsed as floats and values as signed decimal ints. "#FF0000" and "0xFF0000"
        // are rejected. A color above Integer.MAX_VALUE must be given in its negative form: opaque
        // red 0xFFFF0000 is "-65536", not "4294901760".
        Map<Float, Integer> mapInteger = new HashMap<Float, Integer>();

        Set set = map.entrySet();
        for (Iterator iterator = set.iterator(); iterator.hasNext();) {
            Map.Entry<String, String> mapentry = (Map.Entry<String, String>) iterator.next();
            mapInteger.put(Float.parseFloat(mapentry.getKey()), Integer.parseInt(mapentry.getValue()));
        }

        return mapInteger;
    }

}
