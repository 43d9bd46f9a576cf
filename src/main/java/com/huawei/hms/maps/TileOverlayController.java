package com.huawei.hms.maps;

import com.huawei.map.MapController;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asks each tile overlay's TileProvider for the tiles the camera shows, once per tile, on a worker thread
 * (DrawTileCallable hands them to the engine); a cleared cache asks for them again.
 */
public class TileOverlayController implements TileOverlayListener {
    public final MapViewImpl map;
    /**
     * A single daemon thread draws tiles one at a time in submission order and does not keep the
     * process alive.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "TileOverlay");
        thread.setDaemon(true);
        return thread;
    });

    public TileOverlayController(MapViewImpl map) {
        this.map = map;
    }

    /** Requests the tiles on screen at the camera's position for every tile overlay. */
    public void update(CameraPosition cameraPosition) {
        // The camera position is only checked for null; the tiles come from the controller's
        // current screen.
        Map overlays = this.map.getTileOverlays();
        if (overlays == null || cameraPosition == null) {
            return;
        }
        for (Object overlay : overlays.values()) {
            request((TileOverlayDelegate2) overlay);
        }
    }

    @Override
    public void onTileCacheCleared(TileOverlayDelegate2 tileOverlay) {
        // Takes the same lock as request's check-and-add, so a clear never interleaves with an
        // add.
        synchronized (tileOverlay) {
            tileOverlay.tileSet.clear();
        }
        // After the clear, every tile on screen is asked for again.
        request(tileOverlay);
    }

    private void request(TileOverlayDelegate2 tileOverlay) {
        MapController controller = this.map.getMapController();
        if (controller == null || !tileOverlay.isAdded() || tileOverlay.removed) {
            return;
        }
        for (TileId tileId : controller.getCurrentScreenTileIds()) {
            TileCoordinate coordinate = new TileCoordinate(tileId.x, tileId.y, tileId.zoom);
            synchronized (tileOverlay) {
                // The check and the add share one lock, so no other thread can add the same
                // coordinate between them.
                if (!tileOverlay.isAvailable(coordinate)) {
                    continue;
                }
                tileOverlay.tileSet.add(coordinate);
            }
            this.executor.submit(new DrawTileCallable(tileOverlay.tileStore).setTileArgs(tileOverlay, coordinate));
        }
    }

    public void dispose() {
        // Interrupts the running draw and drops queued ones. A later submit throws
        // RejectedExecutionException.
        this.executor.shutdownNow();
    }
}
