package com.huawei.hms.maps;

/**
 * One frame of a chart layer's animation: the radius and opacity the engine draws the layer's features with.
 */
public class LayerFrame {
    public float radius;
    public float opacity = 1.0F;

    public LayerFrame(float radius, float opacity) {
        this.radius = radius;
        this.opacity = opacity;
    }
}
