/*
 * Collects the settings for a heat map before it is created: data JSON, radius unit, visibility
 * and four stop tables mapping a key to colour, opacity, intensity or radius. The constructor
 * seeds a default eight-stop colour ramp, the PIXEL unit and visible = true. Setters validate
 * their argument and then refill the existing map objects in place. HeatMapImpl receives these
 * same map objects through the getters, so later edits to this instance reach its tables.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The option HeatMapOptions passed when the heat map is created.
 */
public class HeatMapOptions {

    /**
     * Alpha used for the second colour stop; the first stop uses alpha 0 and the others are built
     * with Color.rgb, which makes them fully opaque.
     */
    private static final int OPACITY = 170;

    private static final int RGB_RED_2 = 2;
    private static final int RGB_GREEN_2 = 108;
    private static final int RGB_BLUE_2 = 57;

    private static final int RGB_RED_19 = 19;
    private static final int RGB_GREEN_19 = 140;
    private static final int RGB_BLUE_19 = 74;

    private static final int RGB_RED_135 = 135;
    private static final int RGB_GREEN_203 = 203;
    private static final int RGB_BLUE_103 = 103;

    private static final int RGB_RED_227 = 227;
    private static final int RGB_GREEN_243 = 243;
    private static final int RGB_BLUE_153 = 153;

    private static final int RGB_RED_254 = 254;
    private static final int RGB_GREEN_222 = 222;
    private static final int RGB_BLUE_137 = 137;

    private static final int RGB_RED_246 = 246;
    private static final int RGB_GREEN_124 = 124;
    private static final int RGB_BLUE_74 = 74;

    private static final int RGB_RED_190 = 190;
    private static final int RGB_GREEN_24 = 24;
    private static final int RGB_BLUE_39 = 39;

    private static final int RGB_RED_169 = 169;
    private static final int RGB_GREEN_4 = 4;
    private static final int RGB_BLUE_38 = 38;
    private static final float COLOR_15 = 0.15f;
    private static final float COLOR_30 = 0.3f;
    private static final float COLOR_45 = 0.45f;
    private static final float COLOR_60 = 0.6f;
    private static final float COLOR_75 = 0.75f;
    private static final float COLOR_90 = 0.9f;
    private static final float COLOR_100 = 1.0f;

    /**
     * Shared with HeatMap. A stop table must have fewer than this many entries, so at most 99999,
     * and at least one.
     */
    static final int LIST_SIZE_MAX = 100000;

    /**
     * Stays null until setJsonData or loadJsonFromResource assigns it.
     */
    public String jsonData;

    public RadiusUnit radiusUnit;

    public boolean visible;

    /**
     * These maps are created once in the constructor and never reassigned by the setters, which
     * only clear and refill them.
     */
    public Map<Float, Integer> colorMap;

    public Map<Float, Float> opacityMap;

    public Map<Float, Float> intensityMap;

    public Map<Float, Float> radiusMap;

    /**
     * HeatMapOptions initialization.
     */
    public HeatMapOptions() {
        colorMap = new HashMap<Float, Integer>();
        opacityMap = new HashMap<Float, Float>();
        intensityMap = new HashMap<Float, Float>();
        radiusMap = new HashMap<Float, Float>();
        visible = true;
        radiusUnit = RadiusUnit.PIXEL;
        // The default ramp has stops at 0, 0.15, 0.3, 0.45, 0.6, 0.75, 0.9 and 1.0; only the
        // lowest stop is fully transparent.
        colorMap.put(0.0f, Color.argb(0, RGB_RED_2, RGB_GREEN_2, RGB_BLUE_2));
        colorMap.put(COLOR_15, Color.argb(OPACITY, RGB_RED_19, RGB_GREEN_19, RGB_BLUE_19));
        colorMap.put(COLOR_30, Color.rgb(RGB_RED_135, RGB_GREEN_203, RGB_BLUE_103));
        colorMap.put(COLOR_45, Color.rgb(RGB_RED_227, RGB_GREEN_243, RGB_BLUE_153));
        colorMap.put(COLOR_60, Color.rgb(RGB_RED_254, RGB_GREEN_222, RGB_BLUE_137));
        colorMap.put(COLOR_75, Color.rgb(RGB_RED_246, RGB_GREEN_124, RGB_BLUE_74));
        colorMap.put(COLOR_90, Color.rgb(RGB_RED_190, RGB_GREEN_24, RGB_BLUE_39));
        colorMap.put(COLOR_100, Color.rgb(RGB_RED_169, RGB_GREEN_4, RGB_BLUE_38));
    }

    /**
     * Obtain the radius unit of the heat map.
     * It can be {@code HeatMapOptions.RadiusUnit.PIXEL} or {@code HeatMapOptions.RadiusUnit.METER}
     *
     * @return radius unit.
     */
    public RadiusUnit getRadiusUnit() {
        return radiusUnit;
    }

    /**
     * Obtains the color.
     */
    public Map<Float, Integer> getColors() {
        // Returns the live map rather than a copy, so changes made by the caller alter these
        // options directly.
        return colorMap;
    }

    /**
     * Sets the color.
     */
    public void setColors(Map<Float, Integer> colors) {
        if (colors == null) {
            Logger.e("HeatMapOptions", "color fail : invalid color!");
            return;
        }
        // An invalid argument returns before clearing, so the previous table, for example the
        // default ramp, survives.
        if (colors.isEmpty() || colors.size() >= LIST_SIZE_MAX) {
            Logger.e("HeatMapOptions", "color fail : color map wrong size");
            return;
        }
        this.colorMap.clear();
        this.colorMap.putAll(colors);
    }

    /**
     * Obtains the jsonData.
     */
    public String getJsonData() {
        return jsonData;
    }

    /**
     * Sets the jsonData.
     */
    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    /**
     * Obtains the opacity.
     */
    public Map<Float, Float> getOpacity() {
        return opacityMap;
    }

    /**
     * Sets the opacity. Values are clamped to the range [0..1].
     */
    public void setOpacity(Map<Float, Float> opacitys) {
        // Clearing happens before validation, so a null or wrongly sized argument leaves the
        // opacity table empty instead of unchanged.
        opacityMap.clear();
        if (opacitys == null) {
            Logger.e("HeatMapOptions", "opacity fail : invalid opacitys!");
            return;
        }
        if (opacitys.isEmpty() || opacitys.size() >= LIST_SIZE_MAX) {
            Logger.e("HeatMapOptions", "opacity fail : opacity map wrong size");
            return;
        }
        // Each value is clamped into [0,1] while its key is kept. For example, {0.2: 1.4, 0.8: -1}
        // becomes {0.2: 1.0, 0.8: 0.0}.
        for (Map.Entry<Float, Float> entryTmp : opacitys.entrySet()) {
            if (entryTmp.getValue() < 0.0f) {
                opacityMap.put(entryTmp.getKey(), 0.0f);
            } else if (entryTmp.getValue() > 1.0f) {
                opacityMap.put(entryTmp.getKey(), 1.0f);
            } else {
                opacityMap.put(entryTmp.getKey(), entryTmp.getValue());
            }
        }
    }

    /**
     * Obtains the radius.
     */
    public Map<Float, Float> getRadius() {
        return radiusMap;
    }

    /**
     * Sets Radius.
     */
    public void setRadius(Map<Float, Float> radius) {
        if (radius == null) {
            Logger.e("HeatMapOptions", "radius fail : invalid radius!");
            return;
        }
        if (radius.isEmpty() || radius.size() >= LIST_SIZE_MAX) {
            Logger.e("HeatMapOptions", "radius fail : radius map wrong size");
            return;
        }
        // Radius values are copied as given, with no range checks.
        this.radiusMap.clear();
        this.radiusMap.putAll(radius);
    }

    /**
     * Obtains the intensity.
     */
    public Map<Float, Float> getIntensity() {
        return intensityMap;
    }

    /**
     * Sets the intensity.
     */
    public void setIntensity(Map<Float, Float> intensity) {
        if (intensity == null) {
            Logger.e("HeatMapOptions", "intensity fail : invalid intensity!");
            return;
        }
        if (intensity.isEmpty() || intensity.size() >= LIST_SIZE_MAX) {
            Logger.e("HeatMapOptions", "intensity fail : intensity map wrong size");
            return;
        }
        // Intensity values are copied as given, with no range checks.
        this.intensityMap.clear();
        this.intensityMap.putAll(intensity);
    }

    /**
     * Obtains the visibility.
     */
    public boolean isVisible() {
        return visible;
    }

    /**
     * Sets the visibility.
     */
    public void setVisible(boolean visibility) {
        this.visible = visibility;
    }

    /**
     * Sets the radiusUnit.
     */
    public void setRadiusUnit(RadiusUnit unit) {
        // Rejecting null keeps radiusUnit non-null through this setter, which
        // HeatMapImpl.toJsonString relies on when it calls ordinal().
        if (unit == null) {
            Logger.e("HeatMapOptions", "unit fail : invalid unit!");
            return;
        }
        this.radiusUnit = unit;
    }

    /**
     * Loads the jsonData from a raw resource.
     */
    public void loadJsonFromResource(Context clientContext, int resId) {
        if (clientContext == null || clientContext.getResources() == null) {
            Logger.e("HeatMapOptions", "dataSet fail : invalid clientContext!");
            return;
        }
        // try-with-resources closes the stream on every path, including the early return for
        // oversized input.
        try (InputStream inputStream = clientContext.getResources().openRawResource(resId)) {
            byte[] bytes = MapStyleUtil.readAllBytes(inputStream);
            // Data larger than 100 MiB (104,857,600 bytes) replaces any earlier jsonData with an
            // empty string rather than keeping it.
            if (bytes.length > 100 * 1024 * 1024) {
                jsonData = "";
                return;
            }
            jsonData = new String(bytes, "UTF-8");
        } catch (IOException e) {
            // Any IOException, including one thrown while closing the stream, is reported as a
            // missing resource.
            throw new Resources.NotFoundException("Invalid ResourceId");
        }
    }

    /**
     * HeatMapImpl sends the ordinal of this enum, so inserting or reordering constants changes the
     * values sent to the controller.
     */
    public enum RadiusUnit {
        PIXEL,
        METER;

        private RadiusUnit() {
        }

        /**
         * Builds a fresh array on each call, so a caller that modifies the result does not affect
         * later calls.
         */
        public static RadiusUnit[] allUnits() {
            return new RadiusUnit[]{PIXEL, METER};
        }
    }

}
