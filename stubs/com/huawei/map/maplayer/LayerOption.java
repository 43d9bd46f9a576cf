// Stand-in for the map engine's data layer options (com.huawei.map.maplayer.LayerOption of the native map SDK):
// plain data, the layer's data type and key, its style file and the engine layers whose data it reuses.
package com.huawei.map.maplayer;

import java.util.ArrayList;
import java.util.List;

public class LayerOption {
    private int dataType;

    private String dataKey;

    private String stylePath;

    private List<Integer> reuseArray = new ArrayList<>();

    public LayerOption dataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public LayerOption dataKey(String dataKey) {
        this.dataKey = dataKey;
        return this;
    }

    public LayerOption stylePath(String stylePath) {
        this.stylePath = stylePath;
        return this;
    }

    public LayerOption reuseArray(List<Integer> reuseArray) {
        this.reuseArray = reuseArray;
        return this;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDataKey() {
        return dataKey;
    }

    public String getStylePath() {
        return stylePath;
    }

    public List<Integer> getReuseArray() {
        return reuseArray;
    }
}
