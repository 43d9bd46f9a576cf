/*
 * Turns a JSON array of style rules into a URL query fragment and reads streams into byte arrays.
 * For each rule, buildStyleUrl adds a mapFeature and an options parameter when their values are
 * recognised, then the paint color; the first parameter of each rule starts with "&style=", later
 * ones with "%7c", and key and value are joined by "%3a". Example:
 * [{"mapFeature":"water","options":"geometry","paint":{"color":"#FF0000"}}] gives
 * "&style=mapFeature%3awater%7coptions%3ageometry%7ccolor%3a0xFF0000".
 */
package com.huawei.hms.maps;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class MapStyleUtil {

    public static String buildStyleUrl(String stylers) {
        StringBuilder styleUrl = new StringBuilder();
        // Null or empty input gives an empty string.
        if (isBlank(stylers)) {
            return styleUrl.toString();
        }
        try {
            JSONArray jsonArray = new JSONArray(stylers);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // The flag is reset for each rule, so each rule opens its own style parameter.
                boolean isFirst = true;
                if (hasMapFeature(jsonObject)) {
                    styleUrl.append(buildStyleParam(jsonObject, "mapFeature", isFirst));
                    isFirst = false;
                }
                if (hasStyleOption(jsonObject)) {
                    styleUrl.append(buildStyleParam(jsonObject, "options", isFirst));
                    isFirst = false;
                }
                styleUrl.append(buildPaintStyle(jsonObject, isFirst));
            }
        } catch (JSONException exception) {
            return styleUrl.toString();
        }
        return styleUrl.toString();
    }

    /**
     * Matching ignores case; an empty string is accepted and buildStyleParam turns it into "all";
     * a missing or non-string value leaves the rule without an options parameter.
     */
    public static boolean hasStyleOption(JSONObject jsonObject) {
        Object option = jsonObject.opt("options");
        if (option instanceof String) {
            String optionsStr = ((String) option).toLowerCase(Locale.ENGLISH);
            switch (optionsStr) {
                case "":
                case "all":
                case "geometry":
                case "geometry.fill":
                case "geometry.stroke":
                case "labels":
                case "labels.icon":
                case "labels.text":
                case "labels.text.fill":
                case "labels.text.stroke":
                    return true;
                default:
                    return false;
            }
        }
        return false;
    }

    public static boolean hasMapFeature(JSONObject jsonObject) {
        Object option = jsonObject.opt("mapFeature");
        if (option instanceof String) {
            return isMapFeature((String) option);
        }
        return false;
    }

    /**
     * Matching ignores case; an empty string is accepted here as well, and the argument must not
     * be null.
     */
    public static boolean isMapFeature(String mapFeature) {
        switch (mapFeature.toLowerCase(Locale.ENGLISH)) {
            case "":
            case "all":
            case "road":
            case "road.highway":
            case "road.highway.city":
            case "road.highway.country":
            case "road.sidewalk":
            case "road.national":
            case "road.province":
            case "road.city-arterial":
            case "road.minor-road":
            case "water":
            case "landcover":
            case "landcover.parkland":
            case "landcover.natural":
            case "landcover.business":
            case "landcover.hospital":
            case "landcover.college":
            case "landcover.attraction":
            case "landcover.human-made":
            case "landcover.human-made.building":
            case "poi":
            case "poi.business":
            case "poi.health-care":
            case "poi.tourism":
            case "poi.lodging":
            case "poi.public-service":
            case "poi.shopping":
            case "poi.sports":
            case "poi.leisure":
            case "poi.eating&drinking":
            case "poi.automotive":
            case "poi.beauty":
            case "poi.sports.outdoor":
            case "poi.natural":
            case "poi.sports.other":
            case "transit":
            case "transit.ferry-line":
            case "transit.ferry-terminal":
            case "transit.railway":
            case "transit.airport":
            case "transit.bus-station":
            case "transit.rail-station":
            case "transit.other":
            case "administrative":
            case "fog":
            case "administrative.province":
            case "administrative.country":
            case "administrative.capital":
            case "administrative.district":
            case "administrative.locality":
            case "administrative.major-city":
                return true;
            default:
                return false;
        }
    }

    public static boolean isBlank(String value) {
        return value == null || (value.isEmpty());
    }

    /**
     * Example: mapFeature "poi.eating&drinking" becomes "poi.eating%26drinking", and color
     * "#FF0000" becomes "0xFF0000". Numeric keys use optInt with a default of 0 and visibility
     * uses optBoolean with a default of false, so they always give a value; an unknown key or a
     * missing color gives an empty string and no parameter.
     */
    public static String buildStyleParam(JSONObject jsonObject, String key, boolean isFirst) {
        StringBuilder paintStyle = new StringBuilder();
        String styleParamValue;
        switch (key) {
            case "color":
                styleParamValue = jsonObject.optString(key);
                styleParamValue = styleParamValue.replace("#", "0x");
                break;
            case "options":
            case "mapFeature":
                styleParamValue = jsonObject.optString(key);
                if (isBlank(styleParamValue)) {
                    styleParamValue = "all";
                }
                styleParamValue = styleParamValue.replace("&", "%26");
                break;
            case "weight":
            case "saturation":
            case "lightness":
                styleParamValue = Integer.toString(jsonObject.optInt(key));
                if (isBlank(styleParamValue)) {
                    styleParamValue = Integer.toString(0);
                }
                break;
            case "visibility":
                styleParamValue = Boolean.toString(jsonObject.optBoolean(key));
                if (isBlank(styleParamValue)) {
                    styleParamValue = Boolean.toString(true);
                }
                break;
            default:
                styleParamValue = "";
        }
        if (isBlank(styleParamValue)) {
            return paintStyle.toString();
        }
        String separator = isFirst ? "&style=" : "%7c";
        paintStyle.append(separator).append(key).append("%3a").append(styleParamValue);
        return paintStyle.toString();
    }

    /**
     * Only the color inside "paint" is read; a missing or non-object "paint" is logged and adds
     * nothing.
     */
    public static String buildPaintStyle(JSONObject jsonObject, boolean isFirst) {
        try {
            JSONObject paint = jsonObject.getJSONObject("paint");
            return buildStyleParam(paint, "color", isFirst);
        } catch (JSONException e) {
            Logger.d("JsonUtil", "parsePaintType Exception!");
            return "";
        }
    }

    /**
     * Reads in 1024-byte chunks until end of stream; only the output buffer is closed here, so the
     * caller still owns the input stream. On IOException any bytes already read are discarded and
     * an empty array is returned.
     */
    public static byte[] readAllBytes(InputStream inputStream) {
        final int bufLen = 1024;
        byte[] buf = new byte[bufLen];
        int readLen;
        try (ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            while ((readLen = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, readLen);
            }
            return outputStream.toByteArray();
        } catch (IOException e) {
            return new byte[0];
        }
    }
}
