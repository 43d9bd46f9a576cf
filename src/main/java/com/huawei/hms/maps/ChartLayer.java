/*
 * Builds one or more native map layers from a chart style description and then drives them
 * together as one overlay. addOverlay gets a JSON array from loadStyleJson, taken either from
 * inline style text or from a style.json file under a directory. It then asks the map controller
 * to create one layer per entry, chosen by that entry's graphType. The native ids that come back
 * collect in layerIds, which remove, setRadiusAndStyle, setStyleAt and setVisible walk later. A
 * controller exists only when a non-null map view was passed in, and addOverlay must succeed
 * before the other methods have layers to act on.
 */
package com.huawei.hms.maps;

import android.util.Log;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.huawei.map.MapController;
import com.huawei.map.maplayer.StyleParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class ChartLayer implements MarkerOverlay {
    public MapViewImpl mapView;
    public LayerStyle style;
    /**
     * Native ids returned by the controller for each layer created so far; a zero id is never
     * stored.
     */
    public ArrayList<Integer> layerIds;
    /**
     * Set from options.id by loadStyleJson and returned by getId; it stays null if addOverlay
     * returns before loading the style.
     */
    public String layerId;
    public MapController controller;
    public StyleParser styleParser;

    public ChartLayer(MapViewImpl mapView) {
        this.layerIds = new ArrayList<>();
        this.styleParser = new StyleParser();
        this.mapView = mapView;
        // Without a map view the controller stays null, so addOverlay returns false and the
        // setters skip their controller calls.
        if (mapView == null) {
            return;
        }
        controller = mapView.getMapController();
    }

    @Override
    public String getId() {
        return layerId;
    }

    @Override
    public LayerStyle getGeometry() {
        return this.style;
    }

    @Override
    public void remove() {
        mapView.removeCustomLayer(this);
        for (int layerId: layerIds) {
            if (controller != null) {
                controller.removeLayer(layerId);
            }
        }
    }

    @Override
    public boolean addOverlay(MapLayerOptions options, String path) {
        if (controller == null || options == null) {
            return false;
        }
        // A null array from loadStyleJson makes the size call below throw, and the catch turns
        // that into a log entry.
        JsonArray jsonArray = loadStyleJson(options, path);
        // Any exception stops the loop at that entry, while layers already created stay in
        // layerIds.
        try {
            for (int index = 0; index < jsonArray.size(); index++) {
                JsonObject jsonObjectAttr = jsonArray.get(index).getAsJsonObject();
                String chartType = jsonObjectAttr.get("graphType").getAsString();
                JsonObject styleJson = jsonObjectAttr.get("styleOptions").getAsJsonObject();
                String tableName = jsonObjectAttr.get("featuresId").getAsString();
                // Zero means no layer was created, either because graphType matched no case or
                // because the controller returned zero.
                int id = 0;
                // Layer type codes: 0 scatter, 1 bubble, 2 zoning, 3 image
                switch (chartType) {
                    case "scatterChart":
                        String[] jsonScatterObject = styleParser.parseScatterAttr(tableName, styleJson);
                        // Scatter styling needs exactly two strings, passed as separate arguments,
                        // so any other count skips this entry.
                        if (jsonScatterObject.length != 2) {
                            continue;
                        }
                        id = controller.initMapLayerString(0, options.id, path,
                                jsonScatterObject[0], jsonScatterObject[1], options.data, options.extraData);
                        break;
                    case "bubbleChart":
                        String jsonBubbleObject = styleParser.parseBubbleAttr(tableName, styleJson);
                        id = controller.initMapLayerString(1, options.id, path,
                                jsonBubbleObject, "", options.data, options.extraData);
                        break;
                    case "zoningChart":
                        String jsonFillObject = styleParser.parseFillAttr(tableName, styleJson);
                        id = controller.initMapLayerString(2, options.id, path,
                                jsonFillObject, "", options.data, options.extraData);
                        // Zoning layers also record options.style and apply its filter to the new
                        // layer, then continue so the shared add below does not store the id a
                        // second time.
                        if (id != 0) {
                            layerIds.add(id);
                            style = options.style;
                            controller.setMapLayerFilter(id, this.style.getFilter());
                        }
                        continue;
                    case "imageChart":
                        String jsonImageObject = styleJson.toString();
                        id = controller.initMapLayerString(3, options.id, path,
                                jsonImageObject, "", options.data, options.extraData);
                        break;
                }
                if (id != 0) {
                    layerIds.add(id);
                }
            }
        } catch (Exception ex) {
            Log.e("Layer", "init: convert json faied");
        }
        // True when at least one layer exists, which counts layers from earlier calls as well
        // because the list is not cleared here.
        return !layerIds.isEmpty();
    }

    public JsonArray loadStyleJson(MapLayerOptions options, String path) {
        // A null or empty path means the style text comes from options.styleContent instead of a
        // file.
        if (path == null || path.isEmpty()) {
            layerId = options.id;
            return styleParser.parseBaseAttr(options.styleContent);
        } else {
            // For path "maps/chart" this opens "maps/chart/style.json", and try-with-resources
            // closes the stream.
            try (InputStream in = new FileInputStream(path + "/style.json")) {
                layerId = options.id;
                byte[] datas = MapStyleUtil.readAllBytes(in);
                String styleJson = new String(datas, StandardCharsets.UTF_8);
                return styleParser.parseBaseAttr(styleJson);
            } catch (IOException ex) {
                Log.e("Layer", "getJsonContent failed" + path);
            }
        }
        return null;
    }

    @Override
    public void setRadiusAndStyle(float percent, int type) {
        if (controller == null) {
            return;
        }
        // Applies the same frame to every layer, then requests a single render after the loop.
        for (int layerId: layerIds) {
            controller.setCustomLayerFrame(layerId, percent, type);
        }
        controller.requestRender();
    }

    @Override
    public void setStyleAt(int index, LayerFrame styleInfo) {
        // Each layer gets the frame at the given index, and with no controller both the updates
        // and the render are skipped.
        for (int layerId: layerIds) {
            if (controller != null) {
                controller.setCustomLayerFrame(layerId, index, styleInfo);
            }
        }
        if (controller != null) {
            controller.requestRender();
        }
    }

    @Override
    public void setVisible(boolean visible) {
        for (int layerId: layerIds) {
            if (controller != null) {
                controller.setCustomLayerVisiable(layerId, visible);
            }
        }
        if (controller != null) {
            controller.requestRender();
        }
    }
}
