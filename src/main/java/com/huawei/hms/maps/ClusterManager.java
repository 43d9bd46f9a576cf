/*
 * Drives marker clustering for one map. Markers are added to and removed from a tile container,
 * built from a grid algorithm wrapped in caching and camera-listening layers, under that
 * container's write lock. Camera changes start a ClusterTask that computes clusters for the
 * current zoom on the AsyncTask thread pool. The task then hands them to the renderer in
 * onPostExecute on the main thread. When the renderer reports it has settled, onCameraSettled
 * tears down the shown markers and clears the renderer, and clusterPending stays true until the
 * next startClustering.
 */
package com.huawei.hms.maps;

import android.content.Context;
import android.os.AsyncTask;

import com.huawei.hms.maps.provider.util.ClusterMarkerDelegate;
import com.huawei.hms.maps.utils.LogM;
import com.huawei.map.mapapi.HWMap;

import java.util.Collection;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class ClusterManager {
    /**
     * Static, so the flag is shared by every manager in the process.
     */
    public static boolean sClusterEnabled;

    public final MarkerClusterManager.ClusterGroup itemGroup;

    public final MarkerClusterManager.ClusterGroup clusterMarkerGroup;

    public CameraChangeListener clusterAlgorithm;

    public BitmapDescriptor2 icon2;

    public ClusterRenderer clusterRenderer;

    public int clusterColor;

    public final ReadWriteLock lock = new ReentrantReadWriteLock();

    public final MarkerClusterManager markerClusterManager;

    public boolean clusterPending = false;

    public CameraPosition lastCameraPosition;

    public HWMap map;

    public ClusterTask clusterTask;

    /**
     * Both groups come from the same store, and the renderer receives this manager. start() is
     * called last, once the algorithm and the first task exist.
     */
    public ClusterManager(Context context, HWMap map, MarkerClusterManager clusterStore) {
        LogM.i("ClusterManager", "========is new version");
        this.map = map;
        markerClusterManager = clusterStore;
        itemGroup = clusterStore.createGroup();
        clusterMarkerGroup = clusterStore.createGroup();

        clusterRenderer = new ClusterRendererImpl(context, map, this);
        clusterAlgorithm = new DelegatingCameraListener(new CachedClusterLayer(new GridClusterAlgorithm()));
        clusterTask = new ClusterTask();
        clusterRenderer.start();
    }

    public static ClusterRenderer getRenderer(ClusterManager clusterManager) {
        return clusterManager.clusterRenderer;
    }

    public static CameraChangeListener getAlgorithm(ClusterManager clusterManager) {
        return clusterManager.clusterAlgorithm;
    }

    public static boolean isClusterEnabled() {
        return sClusterEnabled;
    }

    public TileContainer getAlgorithmHolder() {
        return clusterAlgorithm;
    }

    public MarkerClusterManager.ClusterGroup getItemGroup() {
        return itemGroup;
    }

    public MarkerClusterManager.ClusterGroup getClusterMarkerGroup() {
        return clusterMarkerGroup;
    }

    public MarkerClusterManager getClusterStore() {
        return markerClusterManager;
    }

    public void hideItems() {
        for (MarkerProxy2 clusterMarker : (Collection<MarkerProxy2>) clusterAlgorithm.getTiles()) {
            clusterMarker.setVisible(false);
        }
    }

    public boolean addItem(MarkerProxy2 marker) {
        TileContainer algorithm = getAlgorithmHolder();
        algorithm.lockWrite();
        try {
            return algorithm.addTile(marker);
        } finally {
            algorithm.unlockWrite();
        }
    }

    /**
     * The write lock covers only the algorithm. The marker is then removed from itemGroup whether
     * or not the algorithm held it, and the algorithm's result is returned.
     */
    public boolean removeItem(MarkerProxy2 marker) {
        TileContainer algorithm = getAlgorithmHolder();
        algorithm.lockWrite();
        boolean result;
        try {
            result = algorithm.removeTile(marker);
        } finally {
            algorithm.unlockWrite();
        }
        itemGroup.removeMarker(marker);
        return result;
    }

    public void clearItems() {
        TileContainer algorithm = getAlgorithmHolder();
        algorithm.lockWrite();
        try {
            algorithm.clear();
        } finally {
            algorithm.unlockWrite();
        }
    }

    public boolean containsItem(MarkerProxy2 marker) {
        return clusterAlgorithm.getTiles().contains(marker);
    }

    public void onCameraSettled() {
        clusterPending = true;
        for (MarkerProxy2 clusterMarker : (Collection<MarkerProxy2>) clusterAlgorithm.getTiles()) {
            // Markers the store tracks are removed outright, while any other tile marker is made
            // visible again.
            if (markerClusterManager.allMarkers.contains(clusterMarker)) {
                clusterMarker.remove();
            } else {
                clusterMarker.setVisible(true);
            }
        }
        itemGroup.removeAllMarkers();
        itemGroup.destroy();
        clusterRenderer.clear();
    }

    public void onCameraChanged() {
        clusterAlgorithm.onCameraChange(map.getCameraPosition());
        if (clusterAlgorithm.isPaused()) {
            startClustering();
        } else if ((lastCameraPosition == null) || (lastCameraPosition.zoom != map.getCameraPosition().zoom)) {
            lastCameraPosition = map.getCameraPosition();
            startClustering();
        }
    }

    public ClusterManager(Context context, HWMap map, ClusterMarkerDelegate clusterStore) {
        this(context, map, new MarkerClusterManager(map, clusterStore));
    }

    public void startClustering() {
        clusterPending = false;

        // The lock keeps two callers from replacing clusterTask at once. An AsyncTask instance
        // runs only once, so a new one is created after cancelling the old one. A cancelled task
        // never reaches onPostExecute, so its stale result is not rendered.
        lock.writeLock().lock();
        try {
            clusterTask.cancel(true);
            clusterTask = new ClusterTask();
            clusterTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, map.getCameraPosition().zoom);
        } finally {
            lock.writeLock().unlock();
        }
    }

    public static void setClusterEnabled(boolean clusterEnabled) {
        sClusterEnabled = clusterEnabled;
    }

    public void setClusterTextColor(int color) {
        clusterRenderer.setMarkerClusterTextColor(color);
    }

    public void setClusterColor(int color) {
        clusterColor = color;
        clusterRenderer.setMarkerClusterColor(color);
    }

    public void setIconStyle(BitmapDescriptor2 icon2) {
        this.icon2 = icon2;
        clusterRenderer.setIconStyle(icon2);
    }

    public interface ClusterStyleListener {
    }

    public interface ClusterInfoListener {
    }

    public interface ClusterDragListener {
    }

    public interface ClusterRenderListener {
    }

    public interface ClusterIconProvider {
    }

    public interface ClusterTapListener {
    }

    public interface ClusterStateListener {
        void onStateChanged(boolean settled);
    }

    public class ClusterTask extends AsyncTask<Float, Integer, Set<MarkerProxy2>> {
        @Override
        public Set<MarkerProxy2> doInBackground(Float... zoom) {
            // Before each computation, clustering in the renderer is switched off and a listener
            // is installed that calls onCameraSettled once the renderer reports settled.
            getRenderer(ClusterManager.this).setClusterEnabled(false);

            getRenderer(ClusterManager.this).setStateListener(new ClusterStateListener() {
                @Override
                public void onStateChanged(boolean settled) {
                    if (settled) {
                        onCameraSettled();
                    }
                }
            });
            getAlgorithm(ClusterManager.this).lockWrite();
            try {
                LogM.d("ClusterManager", "doInBackground start");
                // Only the first zoom argument is used; startClustering passes exactly one.
                return getAlgorithm(ClusterManager.this).getTilesAtZoom(zoom[0]);
            } finally {
                getAlgorithm(ClusterManager.this).unlockWrite();
            }
        }

        @Override
        public void onPostExecute(Set<MarkerProxy2> tiles) {
            LogM.d("ClusterManager", "onPostExecute start");
            getRenderer(ClusterManager.this).renderClusters(tiles);
        }
    }
}
