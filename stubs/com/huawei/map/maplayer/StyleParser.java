// Stand-in for the map engine's chart style parser (com.huawei.map.maplayer.StyleParser of the native map SDK):
// reads a chart layer's style.json (an array of charts with graphType, featuresId and styleOptions) with gson and
// turns each chart's style options into the engine layer styles, as JSON strings.
package com.huawei.map.maplayer;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

public class StyleParser {
    /** The charts of a style file: its top-level array, or the "charts" array of a top-level object. */
    public JsonArray parseBaseAttr(String styleJson) {
        if (styleJson == null || styleJson.trim().isEmpty()) {
            return new JsonArray();
        }
        try {
            JsonElement root = JsonParser.parseString(styleJson);
            if (root.isJsonArray()) {
                return root.getAsJsonArray();
            }
            if (root.isJsonObject() && root.getAsJsonObject().has("charts")) {
                return root.getAsJsonObject().getAsJsonArray("charts");
            }
        } catch (JsonParseException | IllegalStateException e) {
            return new JsonArray();
        }
        return new JsonArray();
    }

    /** A scatter chart is drawn as points and their labels: the circle style and the symbol style. */
    public String[] parseScatterAttr(String tableName, JsonObject styleOptions) {
        JsonObject circle = layer(tableName, "circle", styleOptions);
        JsonObject symbol = layer(tableName, "symbol", new JsonObject());
        if (styleOptions != null && styleOptions.has("label")) {
            symbol.add("layout", styleOptions.get("label"));
        }
        return new String[] {circle.toString(), symbol.toString()};
    }

    public String parseBubbleAttr(String tableName, JsonObject styleOptions) {
        return layer(tableName, "circle", styleOptions).toString();
    }

    public String parseFillAttr(String tableName, JsonObject styleOptions) {
        return layer(tableName, "fill", styleOptions).toString();
    }

    private static JsonObject layer(String tableName, String type, JsonObject paint) {
        JsonObject layer = new JsonObject();
        layer.addProperty("source-layer", tableName);
        layer.addProperty("type", type);
        layer.add("paint", paint == null ? new JsonObject() : paint.deepCopy());
        return layer;
    }
}
