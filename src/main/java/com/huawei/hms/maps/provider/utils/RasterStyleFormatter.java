package com.huawei.hms.maps.provider.utils;

import com.huawei.hms.maps.adv.model.RasterStyleOption;
import com.huawei.hms.maps.utils.LogM;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class RasterStyleFormatter {
    public static String toStyleJson(RasterStyleOption rasterStyleOption) {
        if (rasterStyleOption == null) {
            return null;
        }
        if (rasterStyleOption.getColorRamp() != null && rasterStyleOption.getChannel() != -1) {
            try {
                JSONArray colorArr = new JSONArray();
                for (String color : rasterStyleOption.getColorRamp()) {
                    JSONArray colorItem = new JSONArray();
                    colorItem.put(Integer.parseInt(color.split(",")[0]));
                    colorItem.put(color.split(",")[1]);
                    colorArr.put(colorItem);
                }
                JSONObject paint = new JSONObject().put("opacity", rasterStyleOption.getOpacity()).put("colorRamp", colorArr)
                    .put("channel", rasterStyleOption.getChannel());
                JSONObject baseStyle = new JSONObject().put("minzoom", 3).put("maxzoom", 20)
                    .put("z-index", rasterStyleOption.getzIndex()).put("paint", paint);
                JSONObject styleOptions = new JSONObject().put("baseStyle", baseStyle);
                JSONObject featuresItem = new JSONObject().put("geometryType", "imageChart").put("featuresId", "1")
                    .put("graphTitle", "image").put("graphType", "imageChart").put("styleOptions", styleOptions);
                JSONArray features = new JSONArray().put(featuresItem);
                JSONObject formatStyle = new JSONObject().put("features", features);
                return formatStyle.toString();
            } catch (JSONException ex) {
                LogM.e("CustomLayerUtils", "formatLayerStyle err");
                return null;
            }
        } else {
            LogM.e("CustomLayerUtils", "channel and color should set");
            return null;
        }
    }
}
