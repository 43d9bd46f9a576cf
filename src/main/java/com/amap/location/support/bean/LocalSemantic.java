package com.amap.location.support.bean;

/**
 * 宿主给出的本地场景语义
 */
public class LocalSemantic {
    public String scene;
    public int source;

    public LocalSemantic(String scene, int source) {
        this.scene = scene;
        this.source = source;
    }
}
