package com.huawei.hms.maps;

/**
 * A chart layer: its id (the map keeps the layer under it), data table, extra data, style file content and filter style.
 */
public class MapLayerOptions {
    public String id;
    public String data;
    public String extraData;
    public String styleContent;
    public LayerStyle style = new LayerStyle.Builder().build();
}
