/*
 * Public handle for a tile overlay that forwards each query and setting to a TileOverlayDelegate.
 * With no delegate, the getters return defaults (false, an empty id, 0), and clearCache, remove
 * and setFadeIn do nothing, while setVisible, setTransparency and setZIndex log an error. Equality
 * and hashing depend only on the delegate, so two handles that share a delegate are equal.
 */
package com.huawei.hms.maps;

import java.util.Objects;

public class TileOverlay {
    /**
     * Null when built with the no-argument constructor; fade-in and transparency go through the
     * full delegate type, and the rest through its base type.
     */
    public TileOverlayDelegate delegate;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The classes must match exactly, so a subclass instance never equals a plain TileOverlay.
        if (obj == null || !obj.getClass().equals(getClass()) || !(obj instanceof TileOverlay)) {
            return false;
        }
        TileOverlayDelegate tileOverlayDelegate = this.delegate;
        TileOverlayDelegate tileOverlayDelegate2 = ((TileOverlay) obj).delegate;
        return tileOverlayDelegate != null ? tileOverlayDelegate.equals(tileOverlayDelegate2) : tileOverlayDelegate2 == null;
    }

    public boolean isFadeIn() {
        TileOverlayDelegate tileOverlayDelegate = this.delegate;
        if (tileOverlayDelegate == null) {
            return false;
        }
        return tileOverlayDelegate.getFadeIn();
    }

    public String getId() {
        TileOverlayBaseDelegate tileOverlayBaseDelegate = this.delegate;
        // An empty id stands for a handle without a delegate.
        return tileOverlayBaseDelegate == null ? "" : tileOverlayBaseDelegate.getId();
    }

    public float getTransparency() {
        TileOverlayDelegate tileOverlayDelegate = this.delegate;
        if (tileOverlayDelegate == null) {
            return 0.0f;
        }
        return tileOverlayDelegate.getTransparency();
    }

    public float getZIndex() {
        TileOverlayBaseDelegate tileOverlayBaseDelegate = this.delegate;
        if (tileOverlayBaseDelegate == null) {
            return 0.0f;
        }
        return tileOverlayBaseDelegate.getZIndex();
    }

    @Override
    public int hashCode() {
        // Hashes the delegate alone, matching equals.
        return Objects.hash(this.delegate);
    }

    public boolean isVisible() {
        TileOverlayBaseDelegate tileOverlayBaseDelegate = this.delegate;
        if (tileOverlayBaseDelegate == null) {
            return false;
        }
        return tileOverlayBaseDelegate.isVisible();
    }

    public TileOverlay(TileOverlayDelegate tileOverlayDelegate) {
        this.delegate = tileOverlayDelegate;
    }

    public TileOverlay() {
        this(null);
    }

    public void clearCache() {
        TileOverlayBaseDelegate tileOverlayBaseDelegate = this.delegate;
        if (tileOverlayBaseDelegate == null) {
            return;
        }
        tileOverlayBaseDelegate.clearTileCache();
    }

    public void remove() {
        TileOverlayBaseDelegate tileOverlayBaseDelegate = this.delegate;
        if (tileOverlayBaseDelegate == null) {
            return;
        }
        tileOverlayBaseDelegate.remove();
    }

    public void setFadeIn(boolean fadeIn) {
        TileOverlayDelegate tileOverlayDelegate = this.delegate;
        if (tileOverlayDelegate == null) {
            return;
        }
        tileOverlayDelegate.setFadeIn(fadeIn);
    }

    public void setVisible(boolean visible) {
        TileOverlayBaseDelegate tileOverlayBaseDelegate = this.delegate;
        if (tileOverlayBaseDelegate == null) {
            Logger.error("TileOverlay", "setVisible fail : invalid parameter!");
        } else {
            tileOverlayBaseDelegate.setVisible(visible);
        }
    }

    public void setTransparency(float transparency) {
        // The range check runs first, so 1.5 throws even when there is no delegate; 0 and 1 are
        // accepted.
        if (transparency < 0.0f || transparency > 1.0f) {
            throw new IllegalArgumentException("Transparency must be in the range [0..1]");
        }
        TileOverlayDelegate tileOverlayDelegate = this.delegate;
        if (tileOverlayDelegate == null) {
            Logger.error("TileOverlay", "setTransparency fail : invalid parameter!");
        } else {
            tileOverlayDelegate.setTransparency(transparency);
        }
    }

    public void setZIndex(float zIndex) {
        TileOverlayBaseDelegate tileOverlayBaseDelegate = this.delegate;
        if (tileOverlayBaseDelegate == null) {
            Logger.error("TileOverlay", "setZIndex fail : invalid parameter!");
        } else {
            tileOverlayBaseDelegate.setZIndex(zIndex);
        }
    }
}
