package com.huawei.hms.maps;

import android.content.Context;
import android.content.res.Resources;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * This class represents a heat map on the map.
 * Its settings are forwarded to the underlying heat map delegate.
 */
public class HeatMap {

    private static final String TAG = "HeatMap";

    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes caps resource files. setJsonData checks string length
     * against one eighth of this, 13,107,200 characters.
     */
    private static final int MAX_JSON_SIZE = 100 * 1024 * 1024;

    /**
     * May be null. Every method checks it before forwarding: setters log or return quietly, getId
     * returns an empty string, and getRadiusUnit returns null.
     */
    public HeatMapDelegate heatMap;

    /**
     * Constructor of HeatMap.
     */
    public HeatMap() {
        this(null);
    }

    /**
     * Constructor of HeatMap.
     *
     * @param circleDelegate heat map delegate.
     */
    public HeatMap(HeatMapDelegate circleDelegate) {
        this.heatMap = circleDelegate;
    }

    /**
     * HeatMap set Radius unit. It can be {@code HeatMapOptions.RadiusUnit.PIXEL} or {@code HeatMapOptions.RadiusUnit.METER}
     *
     * @param radiusUnit Radius unit.
     */
    public void setRadiusUnit(HeatMapOptions.RadiusUnit radiusUnit) {
        if (heatMap == null) {
            Logger.e(TAG, "setRadiusUnit fail : invalid heatMap!");
            return;
        }
        if (radiusUnit == null) {
            Logger.e(TAG, "setRadiusUnit fail : size of unit map must not null");
            return;
        }
        heatMap.setRadiusUnit(radiusUnit);
    }

    /**
     * Obtain the ID of the heat map.
     *
     * @return heat map ID.
     */
    public String getId() {
        if (heatMap == null) {
            return "";
        }
        return heatMap.getId();
    }

    /**
     * Obtain the radius unit of the heat map.
     * It can be {@code HeatMapOptions.RadiusUnit.PIXEL} or {@code HeatMapOptions.RadiusUnit.METER}
     *
     * @return radius unit.
     */
    public HeatMapOptions.RadiusUnit getRadiusUnit() {
        if (heatMap == null) {
            Logger.e(TAG, "getRadiusUnit fail : invalid heatMap!");
            return null;
        }
        return heatMap.getRadiusUnit();
    }

    /**
     * Sets the jsonData.
     */
    public void setJsonData(String jsonData) {
        if (jsonData == null || jsonData.length() > MAX_JSON_SIZE / 8) {
            Logger.e(TAG, "changeDataSet fail : jsonData size must be less than MAX_JSON_SIZE 100M !");
        } else if (heatMap != null) {
            heatMap.setTag(jsonData);
        } else {
            Logger.e(TAG, "changeDataSet fail : invalid heatMap!");
        }
    }

    /**
     * Loads the jsonData from a raw resource.
     */
    public void loadJsonFromResource(Context clientContext, int resId) {
        if (clientContext == null || clientContext.getResources() == null) {
            Logger.e(TAG, "changeDataSet fail : invalid clientContext!");
            return;
        }
        // try-with-resources closes the stream on every path, including the early returns below.
        try (InputStream inputStream = clientContext.getResources().openRawResource(resId)) {
            byte[] bytes = MapStyleUtil.readAllBytes(inputStream);
            // Size is checked before the delegate, so an oversized file is reported even when no
            // delegate exists.
            if (bytes.length > MAX_JSON_SIZE) {
                Logger.e(TAG, "changeDataSet fail : size of json file must be less than MAX_JSON_SIZE 100M !");
                return;
            }
            if (heatMap == null) {
                Logger.e(TAG, "changeDataSet fail : invalid heatMap!");
                return;
            }
            heatMap.setTag(new String(bytes, "UTF-8"));
        } catch (IOException e) {
            // Any read failure surfaces as the unchecked Resources.NotFoundException, not
            // IOException.
            throw new Resources.NotFoundException("Invalid ResourceId");
        }
    }

    /**
     * Removes the current heat map from the map.
     */
    public void remove() {
        if (heatMap == null) {
            return;
        }
        heatMap.remove();
    }

    /**
     * Sets the color mapping table of a heat map.
     */
    public void setColor(Map<Float, Integer> values) {
        if (heatMap == null) {
            return;
        }
        // The size limits apply only to a non-null map. A null map is forwarded unchanged.
        if (values != null && values.size() >= HeatMapOptions.LIST_SIZE_MAX) {
            Logger.e(TAG, "setColor fail : size of color map must be less than LIST_SIZE_MAX 100000!");
        } else if (values != null && values.isEmpty()) {
            Logger.e(TAG, "setColor fail : size of color map must not empty");
        } else {
            heatMap.setColor(values);
        }
    }

    /**
     * Sets the radius mapping table of a heat map.
     */
    public void setRadius(Map<Float, Float> values) {
        if (values == null) {
            Logger.e(TAG, "setRadius fail : size of radius map must not null");
        } else if (values.isEmpty() || values.size() >= HeatMapOptions.LIST_SIZE_MAX) {
            Logger.e(TAG, "setRadius fail : radius map wrong size");
        } else if (heatMap != null) {
            // The radius map goes to setFillColors. Below, opacity goes to setStrokeColors and
            // intensity to setCenterColors; HeatMapImpl routes these to its radius, opacity and
            // intensity maps.
            heatMap.setFillColors(values);
        } else {
            Logger.e(TAG, "setRadius fail : invalid heatMap!");
        }
    }

    /**
     * Sets the opacity of a heat map.
     */
    public void setOpacity(Map<Float, Float> values) {
        if (values == null) {
            Logger.e(TAG, "setOpacity fail : size of opacity map must not null");
        } else if (values.isEmpty() || values.size() >= HeatMapOptions.LIST_SIZE_MAX) {
            Logger.e(TAG, "setOpacity fail : opacity map wrong size");
        } else if (heatMap != null) {
            heatMap.setStrokeColors(values);
        } else {
            Logger.e(TAG, "setOpacity fail : invalid heatMap!");
        }
    }

    /**
     * Sets the intensity of a heat map.
     */
    public void setIntensity(Map<Float, Float> values) {
        if (values == null) {
            Logger.e(TAG, "setIntensity fail : size of intensity map must not null");
        } else if (values.isEmpty() || values.size() >= HeatMapOptions.LIST_SIZE_MAX) {
            Logger.e(TAG, "setIntensity fail : intensity map wrong size");
        } else if (heatMap != null) {
            heatMap.setCenterColors(values);
        } else {
            Logger.e(TAG, "setIntensity fail : invalid heatMap!");
        }
    }

    /**
     * Sets the transparency for the heat map.
     *
     * @param transparency Transparency of a heat map in the range [0..1]. 0.0 means completely transparent,
     *                     and 1.0 means opaque.
     */
    public void setTransparency(final float transparency) {
        // Bounds are inclusive and checked before the delegate, so an out-of-range value throws
        // even when there is no delegate.
        if (transparency < 0 || transparency > 1) {
            throw new IllegalArgumentException("Opacity must be in the range [0..1]");
        }
        if (heatMap == null) {
            Logger.e(TAG, "setTransparency fail : invalid heatMap!");
            return;
        }
        // HeatMapImpl stores this value as a single opacity entry keyed 0.0.
        heatMap.setZIndex(transparency);
    }

    /**
     * Sets the radius for the heat map.
     *
     * @param radius Radius of a heat map.
     */
    public void setRadius(float radius) {
        if (heatMap == null) {
            Logger.e(TAG, "setRadius fail : invalid heatMap!");
            return;
        }
        heatMap.setRadius(radius);
    }

    /**
     * Sets the Intensity for the heat map.
     *
     * @param intensity Degree of a heat map.
     */
    public void setIntensity(float intensity) {
        if (heatMap == null) {
            Logger.e(TAG, "setIntensity fail : invalid heatMap!");
            return;
        }
        // HeatMapImpl stores this value as a single intensity entry keyed 0.0.
        heatMap.setStrokeWidth(intensity);
    }

    /**
     * Sets the visibility for the heat map.
     *
     * @param visible Whether to display a heat map.
     */
    public void setVisible(boolean visible) {
        if (heatMap == null) {
            Logger.e(TAG, "setVisible fail : invalid heatMap!");
            return;
        }
        heatMap.setVisible(visible);
    }
}
