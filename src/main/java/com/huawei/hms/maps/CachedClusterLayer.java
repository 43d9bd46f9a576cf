/*
 * Wraps another TileContainer and remembers the tile set it returns for each whole zoom level,
 * keeping at most five levels in an LRU cache. Additions, removals and clear go to the delegate,
 * and they empty the cache when the data changes. getTilesAtZoom truncates the zoom and serves
 * that level through getClusterAt. It then queues background tasks on a cached thread pool that
 * fill the levels one above and one below after a random delay, so nearby zoom changes can hit the
 * cache.
 */
package com.huawei.hms.maps;

import androidx.collection.LruCache;

import com.huawei.hms.maps.utils.LogM;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CachedClusterLayer extends AbstractTileContainer {
    public static String TAG = "MarkerImpl";
    public final TileContainer delegate;
    public final Executor executor;
    /**
     * An LruCache without a sizeOf override counts one per entry, so the limit of 5 means five
     * zoom levels, with the least recently used level dropped first.
     */
    public final LruCache clusterCache = new LruCache(5);
    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    public CachedClusterLayer(TileContainer tileContainer) {
        this.executor = Executors.newCachedThreadPool();
        this.delegate = tileContainer;
    }

    public static Set getClustersOf(CachedClusterLayer cachedClusterLayer, int zoom) {
        return cachedClusterLayer.getClusterAt(zoom);
    }

    public static String getTag() {
        return TAG;
    }

    @Override
    public boolean addTile(MarkerProxy2 markerProxy2) {
        // The cache is emptied only when the delegate reports a change, since otherwise every
        // cached set still matches.
        boolean addTile = this.delegate.addTile(markerProxy2);
        if (addTile) {
            clearCache();
        }
        return addTile;
    }

    @Override
    public void clear() {
        this.delegate.clear();
        clearCache();
    }

    public final Set getClusterAt(int zoom) {
        this.lock.readLock().lock();
        Set set = (Set) this.clusterCache.get(Integer.valueOf(zoom));
        this.lock.readLock().unlock();
        if (set == null) {
            this.lock.writeLock().lock();
            // Checked again under the write lock because another thread may have filled this level
            // between releasing the read lock and taking the write lock, so each level is computed
            // once.
            set = (Set) this.clusterCache.get(Integer.valueOf(zoom));
            if (set == null) {
                LogM.d(TAG, "get new Clusters  start");
                // Calls the delegate directly, not this class's getTilesAtZoom, so filling the
                // cache never queues more precache tasks.
                set = this.delegate.getTilesAtZoom(zoom);
                this.clusterCache.put(Integer.valueOf(zoom), set);
            }
            this.lock.writeLock().unlock();
        }
        return set;
    }

    @Override
    public Collection getTiles() {
        return this.delegate.getTiles();
    }

    @Override
    public Set getTilesAtZoom(float zoom) {
        // The cast truncates toward zero, e.g. 7.9 uses level 7 and precaches levels 8 and 6.
        int zoomLevel = (int) zoom;
        Set clusterAt = getClusterAt(zoomLevel);
        if (this.clusterCache.get(Integer.valueOf(zoomLevel + 1)) == null) {
            this.executor.execute(new PrecacheRunnable(zoomLevel + 1));
        }
        if (this.clusterCache.get(Integer.valueOf(zoomLevel - 1)) == null) {
            this.executor.execute(new PrecacheRunnable(zoomLevel - 1));
        }
        return clusterAt;
    }

    public final void clearCache() {
        this.clusterCache.evictAll();
    }

    @Override
    public boolean removeTile(MarkerProxy2 markerProxy2) {
        boolean removeTile = this.delegate.removeTile(markerProxy2);
        if (removeTile) {
            clearCache();
        }
        return removeTile;
    }

    @Override
    public int size() {
        return this.delegate.size();
    }

    public class PrecacheRunnable implements Runnable {
        public final int zoomLevel;

        public PrecacheRunnable(int zoomLevel) {
            this.zoomLevel = zoomLevel;
        }

        @Override // java.lang.Runnable
        public void run() {
            try {
                // Math.random is in [0, 1), so each task waits between 500 ms and just under 1000
                // ms.
                Thread.sleep((long) ((Math.random() * 500.0d) + 500.0d));
            } catch (InterruptedException e) {
                LogM.e(CachedClusterLayer.getTag(), "PrecacheRunnable error: " + e.getMessage());
            }
            CachedClusterLayer.getClustersOf(CachedClusterLayer.this, this.zoomLevel);
        }
    }
}
