/*
 * Registers a tile overlay with the map's tile store and keeps local copies of its fade-in,
 * z-index, transparency and visibility. The constructor reads these from the options and registers
 * the overlay only when the map is live, its controller exists and the options carry a tile
 * provider; the returned overlayId then keys every store call. Each store-facing mutator returns
 * early once removed, logs and stops while not initialized, and otherwise updates the store and
 * logs the outcome. A set of tile coordinates marks the tiles that isAvailable reports as
 * unavailable until unblockTile removes them.
 */
package com.huawei.hms.maps;

import com.huawei.map.MapController;
import com.huawei.map.TileStore;

import java.util.HashSet;

public class TileOverlayDelegate2 implements TileOverlayDelegate {
    public TileOverlayListener listener;
    public MapViewImpl map;
    public TileStore tileStore;
    public int overlayId;
    public TileProvider tileProvider;
    /**
     * Read and changed here through the synchronized isAvailable and unblockTile.
     */
    public HashSet tileSet;
    public boolean fadeIn = false;
    public float zIndex = 0.0f;
    public float transparency = 0.0f;
    public boolean visible = true;
    /**
     * initialized becomes true only after the store registers the overlay, and removed only after
     * a complete remove; together they gate each store-facing mutator.
     */
    public boolean initialized = false;
    public boolean removed = false;

    public TileOverlayDelegate2(MapViewImpl map, TileOverlayOptions2 options) {
        this.listener = null;
        this.tileSet = new HashSet();
        // All three conditions must hold; otherwise nothing is registered and the errors below are
        // logged.
        if (map != null && options != null && !map.isDestroyed()) {
            this.map = map;
            MapController mapController = CoordinateConverter.getMapController(map);
            // Without a controller the constructor returns silently, leaving initialized false.
            if (mapController != null) {
                this.tileStore = new TileStore(mapController);
                TileProvider tileProvider = options.getTileProvider();
                this.tileProvider = tileProvider;
                // A missing provider also leaves the overlay unregistered, although the tile store
                // object already exists.
                if (tileProvider == null) {
                    this.initialized = false;
                    return;
                }
                // Fields are filled from the options before registering, so the store starts with
                // the values that the getters report.
                this.zIndex = TileOverlayOptionsReader.readZIndex(options);
                this.fadeIn = TileOverlayOptionsReader.readFadeIn(options);
                this.transparency = TileOverlayOptionsReader.readTransparency(options);
                this.visible = TileOverlayOptionsReader.readVisible(options);
                TileStore tileStore = this.tileStore;
                float transparency = this.transparency;
                float zIndex = this.zIndex;
                boolean visible = this.visible;
                boolean fadeIn = this.fadeIn;
                this.overlayId = tileStore.addTileOverlay(transparency, zIndex, visible, fadeIn);
                this.initialized = true;
                return;
            }
            return;
        }
        // A destroyed map gets only this first line, since neither of the following checks matches
        // it.
        Logger.error("TileOverlayImpl", "TileOverlay has not initialized!");
        if (options == null) {
            Logger.error("TileOverlayImpl", "option == null");
        }
        if (map == null) {
            Logger.error("TileOverlayImpl", "iMap == null");
        }
    }

    // Differences below 0.001 count as unchanged.
    public static boolean isChanged(float newValue, float oldValue) {
        // For example, 0.5000 to 0.5004 counts as no change, while 0.5000 to 0.5020 counts as a
        // change.
        return Math.abs(newValue - oldValue) >= 0.001f;
    }

    public final void resetState() {
        this.fadeIn = false;
        this.overlayId = 0;
        this.zIndex = 0.0f;
        this.transparency = 0.0f;
        // visible ends false here, unlike its initial true, so a removed overlay reports itself
        // hidden.
        this.visible = false;
    }

    public synchronized boolean isAvailable(TileCoordinate tileCoordinate) {
        // True when the coordinate is absent from the set.
        return !this.tileSet.contains(tileCoordinate);
    }

    public synchronized boolean unblockTile(TileCoordinate tileCoordinate) {
        // Returns whether the coordinate was present before removal.
        return this.tileSet.remove(tileCoordinate);
    }

    public void setListener(TileOverlayListener tileOverlayListener) {
        this.listener = tileOverlayListener;
    }

    @Override
    public void clearTileCache() {
        if (this.removed) {
            return;
        }
        if (!this.initialized) {
            Logger.error("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }
        // The listener is told after the store call, whatever that call returns.
        this.tileStore.clearTileOverlayCache(this.overlayId);
        TileOverlayListener tileOverlayListener = this.listener;
        if (tileOverlayListener != null) {
            tileOverlayListener.onTileCacheCleared(this);
        }
    }

    @Override
    public boolean getFadeIn() {
        return this.fadeIn;
    }

    @Override
    public String getId() {
        return "TileOverlay" + this.overlayId;
    }

    @Override
    public float getTransparency() {
        return this.transparency;
    }

    @Override
    public float getZIndex() {
        return this.zIndex;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void remove() {
        if (this.removed) {
            return;
        }
        if (!this.initialized) {
            Logger.error("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }
        // The cache must be cleared before removal is attempted; a failure at either step leaves
        // removed false, so remove can run again.
        if (!this.tileStore.clearTileOverlayCache(this.overlayId)) {
            Logger.error("TileOverlayImpl", "clearTileOverlayCache fail!");
            return;
        }
        if (!this.tileStore.removeTileOverlay(this.overlayId)) {
            Logger.error("TileOverlayImpl", "removeTileOverlay fail!");
            return;
        }
        if (this.map.getTileOverlays() != null) {
            this.map.getTileOverlays().remove(this.overlayId);
        }
        // After the reset, getId reports TileOverlay0 and the getters return defaults.
        resetState();
        this.removed = true;
    }

    @Override
    public void setFadeIn(boolean fadeIn) {
        if (this.removed) {
            return;
        }
        if (!this.initialized) {
            Logger.error("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }
        if (this.fadeIn != fadeIn) {
            // The field takes the new value before the store call and keeps it even if that call
            // fails; only the log shows the outcome.
            this.fadeIn = fadeIn;
            boolean success = this.tileStore.setTileOverlayFadeIn(this.overlayId, fadeIn);
            String result = "fail";
            if (success) {
                result = "success";
            }
            Logger.info("TileOverlayImpl", "setFadeIn ".concat(result));
        }
    }

    @Override
    public void setTransparency(float transparency) {
        if (this.removed) {
            return;
        }
        if (!this.initialized) {
            Logger.error("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }
        // The store is called only for a change of at least 0.001, yet the field always takes the
        // new value, so comparisons are made against the last requested value: setting 0.5, then
        // 0.5005, then 0.5010 sends nothing to the store after 0.5.
        if (isChanged(transparency, this.transparency)) {
            TileStore tileStore = this.tileStore;
            boolean success = tileStore.setTileOverlayTransparency(this.overlayId, transparency);
            String result = "fail";
            if (success) {
                result = "success";
            }
            Logger.info("TileOverlayImpl", "setTransparency ".concat(result));
        }
        this.transparency = transparency;
    }

    @Override
    public void setVisible(boolean visible) {
        if (this.removed) {
            return;
        }
        if (!this.initialized) {
            Logger.error("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }
        if (this.visible != visible) {
            this.visible = visible;
            boolean success = this.tileStore.setTileOverlayVisible(this.overlayId, visible);
            String result = "fail";
            if (success) {
                result = "success";
            }
            Logger.info("TileOverlayImpl", "setVisible ".concat(result));
        }
    }

    @Override
    public void setZIndex(float zIndex) {
        if (this.removed) {
            return;
        }
        if (!this.initialized) {
            Logger.error("TileOverlayImpl", "TileOverlay has not initialized!");
            return;
        }
        // Same rule as setTransparency: small changes update only the field.
        if (isChanged(zIndex, this.zIndex)) {
            TileStore tileStore = this.tileStore;
            boolean success = tileStore.setTileOverlayZIndex(this.overlayId, zIndex);
            String result = "fail";
            if (success) {
                result = "success";
            }
            Logger.info("TileOverlayImpl", "setZIndex ".concat(result));
        }
        this.zIndex = zIndex;
    }

    @Override
    public boolean isAdded() {
        // Stays true after remove, which sets removed but leaves initialized untouched.
        return this.initialized;
    }

    public int getOverlayId() {
        return this.overlayId;
    }

    public TileProvider getTileProvider() {
        return this.tileProvider;
    }
}
