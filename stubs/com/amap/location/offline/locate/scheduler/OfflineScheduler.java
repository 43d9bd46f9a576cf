// Stand-in for AMap's offline pack scheduler, which downloads offline packs from the AMap servers:
// it loads into the LocationEngine the pack files it is given (addPack), while it runs.
package com.amap.location.offline.locate.scheduler;

import com.amap.location.offline.LocationEngine;
import com.amap.location.offline.Settings2;
import com.amap.location.support.log.ALLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class OfflineScheduler {

    private static final List<File> GIVEN = new ArrayList<File>();
    private static final List<OfflineScheduler> SCHEDULERS = new ArrayList<OfflineScheduler>();

    private final LocationEngine engine;
    private final List<File> loaded = new ArrayList<File>();
    private boolean running;
    private boolean paused;

    public OfflineScheduler(LocationEngine engine, Settings2 settings) {
        this.engine = engine;
    }

    // Gives a pack, as a download would bring it
    public static synchronized void addPack(File pack) {
        GIVEN.add(pack);
        for (OfflineScheduler scheduler : SCHEDULERS) {
            scheduler.loadPacks();
        }
    }

    public void start() {
        synchronized (OfflineScheduler.class) {
            running = true;
            paused = false;
            SCHEDULERS.add(this);
            loadPacks();
        }
    }

    public void stop() {
        synchronized (OfflineScheduler.class) {
            running = false;
            SCHEDULERS.remove(this);
        }
    }

    public void pause() {
        synchronized (OfflineScheduler.class) {
            paused = true;
        }
    }

    public void resume() {
        synchronized (OfflineScheduler.class) {
            paused = false;
            loadPacks();
        }
    }

    private void loadPacks() {
        if (!running || paused) {
            return;
        }
        for (File pack : GIVEN) {
            if (loaded.contains(pack)) {
                continue;
            }
            try {
                int count = engine.load(pack);
                loaded.add(pack);
                ALLog.i("offcore", "pack " + pack.getName() + ": " + count + " entries");
            } catch (IOException e) {
                ALLog.e("offcore", e);
            }
        }
    }
}
