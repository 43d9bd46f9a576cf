// Stand-in for the Map Kit client API's style (com.huawei.hms.maps.model.MapStyleOptions): the style JSON.
package com.huawei.hms.maps.model;

public class MapStyleOptions {
    private final String json;

    public MapStyleOptions(String json) {
        this.json = json;
    }

    public String getJson() {
        return json;
    }
}
