package com.huawei.hms.maps;

/**
 * Drawing style of a tile or chart layer: the filter expression the engine applies to its features.
 */
public class LayerStyle {
    public final String filter;

    public LayerStyle(Builder builder) {
        this.filter = builder.filter;
    }

    public String getFilter() {
        return this.filter;
    }

    /**
     * Builds a layer style; no filter shows every feature.
     */
    public static class Builder {
        public String filter = "";

        public LayerStyle build() {
            return new LayerStyle(this);
        }
    }
}
