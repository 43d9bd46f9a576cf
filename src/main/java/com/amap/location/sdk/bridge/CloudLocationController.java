/*
 * Runs at most one cloud collection task per process through a lazily created singleton. start()
 * reads the header product id to decide whether the task is enabled. It then schedules a first
 * attempt to create the task after 15 seconds and subscribes to the cloud section "c". Each update
 * of that section may create the task and passes the new config to it. The task wraps a
 * CollectionManagerProxy and registers a network request callback. That callback sends the proxy's
 * last result as the request body and reports success or failure back for the same result.
 */
package com.amap.location.sdk.bridge;

import com.amap.location.collection.CollectConfig;
import com.amap.location.collection.CollectionManagerProxy;
import com.amap.location.collection.common.UploadItem;
import com.amap.location.support.AmapContext;
import com.amap.location.support.cloud.AmapCloudManager;
import com.amap.location.support.cloud.IAmapCloudListener;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.header.HeaderConfig;
import com.amap.location.support.log.ALLog;
import com.amap.location.support.uptunnel.UpTunnel;

import org.json.JSONObject;

public class CloudLocationController {
    private static volatile CloudLocationController sInstance;

    private static Object lock = new Object();
    private AmapHandler handler;
    /**
     * Starts out true and is overwritten by start() and by each cloud update.
     */
    private boolean enabled = true;
    private volatile boolean paused = false;
    private CloudLocationTask task;

    /**
     * Cloud updates are read with an empty JSONObject as the default, so onCloudConfig normally
     * receives a non-null object.
     */
    private IAmapCloudListener cloudListener = new IAmapCloudListener(
            "c") {
        @Override
        public void onUpdated() {
            JSONObject config = AmapCloudManager.getInstance().getCloud(
                    "c", new JSONObject());
            onCloudConfig(config);
        }

        @Override
        public void onDisabled() {
        }
    };

    private CloudLocationController() {
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to threads
     * that skip the lock.
     */
    public static CloudLocationController getInstance() {
        if (sInstance == null) {
            synchronized (lock) {
                if (sInstance == null) {
                    sInstance = new CloudLocationController();
                }
            }
        }
        return sInstance;
    }

    private void onCloudConfig(JSONObject cloudConfig) {
        if (cloudConfig != null) {
            try {
                // A missing "cs" counts as 1 and enables the task. Only exactly 1 enables it:
                // {"cs":0} and {"cs":2} both disable.
                if (cloudConfig.optInt("cs", 1) == 1) {
                    enabled = true;
                } else {
                    enabled = false;
                }
            } catch (Exception e) {
                ALLog.d(e);
            }
        }
        // Disabling only prevents a task from being created. A task that already exists keeps
        // running and still receives the new config below.
        tryStartTask();
        if (task != null) {
            task.onCloudUpdate(cloudConfig);
        }
    }

    public static String getVersion() {
        return CollectionManagerProxy.getVersion();
    }

    /**
     * Synchronized so the delayed runnable and a cloud callback cannot both create a task. The
     * task field is assigned only here, so at most one task is ever created.
     */
    private synchronized void tryStartTask() {
        if (enabled && task == null && !paused) {
            task = new CloudLocationTask();
            task.start();
            task.requestLocation();
            UpTunnel.addCount(100230);
        }
    }

    class CloudLocationTask {
        CollectionManagerProxy locator = new CollectionManagerProxy();
        UploadItem result;
        CollectConfig config;

        public CloudLocationTask() {
            config = buildConfig();
        }

        /**
         * The locator receives this object in start(), and updateScene later edits its track
         * config in place.
         */
        private CollectConfig buildConfig() {
            CollectConfig config = new CollectConfig();
            config.getTrackConfig().setFlag(false);
            config.getUploadConfig().setEnabled(true);
            config.getUploadConfig().setFlag(false);
            config.setEnabled(false);
            return config;
        }

        public void start() {
            if (config != null) {
                if (locator != null) {
                    locator.start(config);
                }
            }
        }

        public void updateScene(JSONObject scene) {
            try {
                // A missing loc_scene is parsed as "0". A null scene throws inside the try and is
                // only logged.
                String loc_scene = scene.optString("loc_scene", "0");
                config.getTrackConfig().parseValue(loc_scene);
            } catch (Exception e) {
                ALLog.d(e);
            }
        }

        public void requestLocation() {
            // Each call registers a new callback instance, so calling start() again on an existing
            // task adds one more registration.
            com.amap.location.networklocator.request.RequestDispatcher.register(new NetworkLocatorCallback());
        }

        public void onCloudUpdate(JSONObject cloudConfig) {
            if (locator != null) {
                locator.applyConfig(cloudConfig);
            }
        }

        public void stopLocating() {
            if (locator != null) {
                locator.pause();
            }
        }

        public void startLocating() {
            if (locator != null) {
                locator.resume();
            }
        }

        /**
         * getRequestBody stores the locator's last result in result. onResult then reports success
         * against that stored item, so the body sent and the item reported match.
         */
        class NetworkLocatorCallback implements com.amap.location.networklocator.request.RequestCallback {
            @Override
            public void onResult(JSONObject extra) {
                if (extra != null) {
                    try {
                        // A missing "suc" reads as 0 and is reported as a failure; any nonzero
                        // value counts as success.
                        int suc = extra.optInt("suc");
                        CloudLocationTask.this.locator.onResult(suc != 0,
                                CloudLocationTask.this.result);
                    } catch (Exception e) {
                        ALLog.d(e);
                    }
                }
            }

            @Override
            public byte[] getRequestBody() {
                if (CloudLocationTask.this.locator != null) {
                    CloudLocationTask.this.result = CloudLocationTask.this.locator.getLastResult();
                    if (CloudLocationTask.this.result != null) {
                        return CloudLocationTask.this.result.toBytes();
                    }
                }
                // With no locator result the request has no body.
                return null;
            }

            @Override
            public String getRequestName() {
                return CollectionManagerProxy.getVersion();
            }
        }
    }

    /**
     * Each call creates a new handler on the given looper and registers the cloud listener on that
     * same looper, so task creation and cloud updates run on one thread.
     */
    public void start(AmapLooper workLooper) {
        paused = false;
        enabled = HeaderConfig.getProductId() != 3; //默认开启
        if (enabled && task != null) {
            task.start();
            task.requestLocation();
        }
        handler = AmapContext.getHandlerThreadManager().createHandler(workLooper, null);
        // If no cloud update arrives first, the task is created 15000 ms after start.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tryStartTask();
            }
        }, 15000);
        AmapCloudManager.getInstance().addListener(cloudListener, workLooper);
    }

    public void onSceneUpdate(JSONObject scene) {
        if (task != null) {
            task.updateScene(scene);
        }
    }

    /**
     * Pauses the existing task's locator; does nothing while no task has been created.
     */
    public void pause() {
        //pause collector
        if (task != null) {
            task.stopLocating();
        }
    }

    public void resume() {
        //resume collector
        if (task != null) {
            task.startLocating();
        }
    }
}
