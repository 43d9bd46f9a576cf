/*
 * Serializes lifecycle calls to a CollectionManager through synchronized methods and tracks the
 * started and paused state. start takes effect only once, and later calls are ignored. When
 * applyConfig flips the fps or track switch, the current manager is asked to stop and a new one is
 * built with the same config.
 */
package com.amap.location.collection;

import com.amap.location.collection.common.UploadItem;
import com.amap.location.support.log.ALLog;

import org.json.JSONObject;

public class CollectionManagerProxy {
    private CollectionManager manager;
    private boolean started;
    private boolean paused;
    private boolean startPending;
    private CollectConfig config;

    public static String getVersion() {
        return "v75";
    }

    /**
     * The old manager stops asynchronously on its own thread while the new one starts a new
     * thread. If paused, the start is deferred to resume through startPending.
     */
    private synchronized void restart() {
        if (started) {
            manager.requestStop();
            manager = new CollectionManager(config);
            if (paused) {
                startPending = true;
            } else {
                manager.start();
            }
        }
    }

    /**
     * After a restart during pause, resume runs the deferred start instead of resuming the
     * never-started new manager.
     */
    public synchronized void resume() {
        if (!started) {
            return;
        }

        if (paused) {
            if (startPending) {
                startPending = false;
                manager.start();
            } else {
                manager.resume();
            }
            paused = false;
            ALLog.i("CollectionManagerProxy", "collection resume");
        }
    }

    public synchronized void start(CollectConfig config) {
        if (started || config == null) {
            return;
        }

        started = true;
        this.config = config;
        manager = new CollectionManager(config);
        manager.start();
    }

    /**
     * Only a change to the fps or track switch triggers a restart. Other keys take effect in place
     * on the shared config and statics.
     */
    public synchronized void applyConfig(JSONObject jsonObject) {
        if (started) {
            boolean oldFps = config.getFpsConfig().isFpsOpen();

            boolean oldTrack = config.getTrackConfig().isFlag();

            CollectConfigParser.applyConfig(jsonObject, config);

            if (config.getFpsConfig().isFpsOpen() != oldFps || config.getTrackConfig().isFlag() != oldTrack) {
                restart();
            }
        }
    }

    /**
     * Results go to the current manager, which after a restart is the new one.
     */
    public synchronized void onResult(boolean success, UploadItem item) {
        if (started) {
            manager.onResult(success, item);
        }
    }

    public synchronized void pause() {
        if (!started) {
            return;
        }

        if (!paused) {
            manager.pause();
            paused = true;
            ALLog.i("CollectionManagerProxy", "collection pause");
        }
    }

    public synchronized UploadItem getLastResult() {
        return started ? manager.getLastResult() : null;
    }
}
