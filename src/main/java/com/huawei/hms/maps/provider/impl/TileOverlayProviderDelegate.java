package com.huawei.hms.maps.provider.impl;

import com.huawei.hms.maps.TileOverlay;
import com.huawei.hms.maps.utils.LogM;

/**
 * TileOverlayProvider Delegate
 *
 */
public class TileOverlayProviderDelegate {
    private static final String TAG = "TileOverlayProviderDelegate";

    public TileOverlay tileOverlay;

    /**
     * TileOverlayProvider Delegate
     *
     * @param tileOverlay TileOverlay
     */
    public TileOverlayProviderDelegate(TileOverlay tileOverlay) {
        this.tileOverlay = tileOverlay;
    }

    public void clearTileCache() {
        LogM.d(TAG, "clearTileCache start");
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return;
        }
        tileOverlay.clearCache();
    }

    public boolean isTileFadeIn() {
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return false;
        }
        return tileOverlay.isFadeIn();

    }

    public TileOverlay getTileOverlay() {
        return tileOverlay;
    }

    public void setVisible(boolean isVisible) {
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return;
        }
        tileOverlay.setVisible(isVisible);
    }

    public void setFadeIn(boolean fadeIn) {
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return;
        }
        tileOverlay.setFadeIn(fadeIn);
    }

    public void setTransparency(float transparency) {
        LogM.d(TAG, "setTransparency start");
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return;
        }

        if (transparency < 0.0f || transparency > 1.0f) {
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }
        tileOverlay.setTransparency(transparency);
    }

    public void setZIndex(float zIndex) {
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return;
        }
        tileOverlay.setZIndex(zIndex);
    }

    public String getId() {
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return "";
        }
        return tileOverlay.getId();
    }

    public float getZIndex() {
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return 0;
        }
        return tileOverlay.getZIndex();
    }

    public float getTransparency() {
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return 0;
        }
        return tileOverlay.getTransparency();
    }

    public int getHashCode() {
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return 0;
        }
        return tileOverlay.hashCode();
    }

    public boolean isVisible() {
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return false;
        }
        return tileOverlay.isVisible();
    }

    public void remove() {
        LogM.d(TAG, "remove start");
        if (tileOverlay == null) {
            LogM.w(TAG, "tileOverlay is null");
            return;
        }
        tileOverlay.remove();
    }
}
