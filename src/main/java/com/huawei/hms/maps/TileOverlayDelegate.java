/*
 * Extends the base tile overlay handle with fade-in and transparency.
 */
package com.huawei.hms.maps;

public interface TileOverlayDelegate extends TileOverlayBaseDelegate {
    boolean getFadeIn();

    float getTransparency();

    void setFadeIn(boolean fadeIn);

    void setTransparency(float transparency);
}
