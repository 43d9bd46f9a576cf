/*
 * Groups markers into clusters on a grid whose cells shrink as zoom grows. addTile and removeTile
 * wrap each marker in a ClusterPoint and keep an insertion-ordered set and a spatial index in
 * step. They hold a lock on the index while doing so, and getTilesAtZoom and getTiles take the
 * same lock. getTilesAtZoom walks the markers in order. Each marker not yet absorbed searches a
 * square one grid cell wide around itself, then either stands alone or becomes the centre of a
 * StaticCluster. A neighbour found by several centres ends up with the closest one.
 */
package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class GridClusterAlgorithm extends AbstractTileContainer {
    /**
     * Built with 1.0, which matches the 0 to 1 range on both axes that the index is created with.
     */
    public static final MercatorProjection WORLD_POINT = new MercatorProjection(1.0D);

    /**
     * Defaults to 100. getTilesAtZoom turns it into a cell size in world units, and size() returns
     * it.
     */
    public int minClusterSize;

    /**
     * Insertion order matters because getTilesAtZoom walks this set, so earlier markers get the
     * first chance to become cluster centres.
     */
    public final Collection items;

    public final SpatialIndex index;

    public GridClusterAlgorithm() {
        this.minClusterSize = 100;
        this.items = new LinkedHashSet();
        this.index = new SpatialIndex(0.0D, 1.0D, 0.0D, 1.0D);
    }

    @Override
    public int size() {
        // Returns the grid setting, not the number of stored markers.
        return this.minClusterSize;
    }

    @Override
    public boolean addTile(MarkerProxy2 item) {
        // A fresh wrapper equals any existing wrapper of the same marker, so a duplicate add fails
        // and a remove can find the stored entry.
        ClusterPoint p = new ClusterPoint(item);
        synchronized (this.index) {
            // The index changes only when the set changed, which keeps the two collections holding
            // the same points.
            boolean success = this.items.add(p);
            if (success) {
                this.index.add(p);
            }

            return success;
        }
    }

    @Override
    public boolean removeTile(MarkerProxy2 item) {
        ClusterPoint p = new ClusterPoint(item);
        synchronized (this.index) {
            boolean success = this.items.remove(p);
            if (success) {
                this.index.remove(p);
            }

            return success;
        }
    }

    @Override
    public void clear() {
        synchronized (this.index) {
            this.items.clear();
            this.index.clear();
        }
    }

    public final Bounds boundsAround(Point2 point, double gridSize) {
        double halfGridSize = gridSize / 2.0D;
        // A square of side gridSize centred on the point; for example, point (0.5, 0.5) with size
        // 0.2 gives x and y from 0.4 to 0.6.
        return new Bounds(point.x - halfGridSize, point.x + halfGridSize, point.y - halfGridSize, point.y + halfGridSize);
    }

    public static MercatorProjection getWorldPoint() {
        return WORLD_POINT;
    }

    public Collection getItemsInView(SpatialIndex visitor, float zoom) {
        // Both arguments are ignored and the live set is returned, so iterating it needs the index
        // lock, as getTilesAtZoom holds it.
        return this.items;
    }

    public final double distanceSquared(Point2 a, Point2 b) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        // Squared distance avoids a square root, since it is only compared with other squared
        // distances.
        return dx * dx + dy * dy;
    }

    @Override
    public Set getTilesAtZoom(float zoom) {
        int iZoom = (int) zoom;
        // Zoom is truncated first, so 10.7 counts as 10: 100 / 1024 / 256 ≈ 0.00038 world units
        // for one cell.
        double gridSize = this.minClusterSize / Math.pow(2.0D, iZoom) / 256.0D;
        // itemsSet marks points already absorbed, itemsSet2 collects the result, itemsMap1 maps a
        // point to its squared distance from its cluster centre, and itemsMap2 maps it to that
        // cluster.
        Set itemsSet = new HashSet();
        Set itemsSet2 = new HashSet();
        Map itemsMap1 = new HashMap();
        Map itemsMap2 = new HashMap();
        synchronized (this.index) {
            Iterator iterator = this.getItemsInView(this.index, zoom).iterator();

            while (true) {
                while (true) {
                    if (!iterator.hasNext()) {
                        return itemsSet2;
                    }

                    ClusterPoint point = (ClusterPoint) iterator.next();
                    // Points already taken by an earlier cluster never start their own.
                    if (!itemsSet.contains(point)) {
                        Bounds searchBounds = this.boundsAround(point.getPoint(), gridSize);
                        Collection clusters = this.index.search(searchBounds);
                        if (clusters.size() == 1) {
                            // A lone point is returned as itself and recorded at distance 0, so a
                            // later cluster whose centre is farther away never claims it.
                            itemsSet2.add(point);
                            itemsSet.add(point);
                            itemsMap1.put(point, 0.0D);
                        } else {
                            StaticCluster cluster = new StaticCluster((ClusterPoint.getItem(point)).getPosition());
                            // A cluster with a null position is left out of the result, but its
                            // neighbours are still assigned to it below.
                            if ((ClusterPoint.getItem(point)).getPosition() != null) {
                                itemsSet2.add(cluster);
                            }

                            // Each neighbour moves to this cluster unless it already sits in a closer one.
                            Iterator neighbours = clusters.iterator();

                            while (neighbours.hasNext()) {
                                ClusterPoint point1 = (ClusterPoint) neighbours.next();
                                Double distance = (Double) itemsMap1.get(point1);
                                double newDistance = this.distanceSquared(point1.getPoint(), point.getPoint());
                                if (distance == null) {
                                    itemsMap1.put(point1, newDistance);
                                    cluster.addItem(ClusterPoint.getItem(point1));
                                    itemsMap2.put(point1, cluster);
                                } else if (!(distance < newDistance)) {
                                    ((StaticCluster) itemsMap2.get(point1)).removeItem(ClusterPoint.getItem(point1));
                                    // This branch also runs on equal distance, so a tie goes to
                                    // the later cluster; the neighbour has just been removed from
                                    // its old cluster.
                                    itemsMap1.put(point1, newDistance);
                                    cluster.addItem(ClusterPoint.getItem(point1));
                                    itemsMap2.put(point1, cluster);
                                }
                            }

                            // All hits are marked absorbed, including those that stayed with a
                            // closer cluster, so none of them starts a cluster later.
                            itemsSet.addAll(clusters);
                        }
                    }
                }
            }
        }
    }

    @Override
    public Collection getTiles() {
        // Unwraps to markers in a new set, so the caller can iterate without holding the lock.
        Set items = new LinkedHashSet();
        synchronized (this.index) {
            Iterator iterator = this.items.iterator();

            while (iterator.hasNext()) {
                ClusterPoint point = (ClusterPoint) iterator.next();
                items.add(ClusterPoint.getItem(point));
            }

            return items;
        }
    }

    /**
     * Wraps one marker with its projected point and acts as a one-item cluster; equality and
     * hashing follow the wrapped marker.
     */
    public static class ClusterPoint implements SpatialIndex.Item, ClusterItem {
        public final MarkerProxy2 item;

        public final Point2 point;

        public final LatLng position;

        public Set items;

        public ClusterPoint(MarkerProxy2 item) {
            this.item = item;
            this.position = item.getPosition();
            this.point = GridClusterAlgorithm.getWorldPoint().toWorldPoint(this.position);
            // Collections.singleton returns an immutable one-element set.
            this.items = Collections.singleton(item);
        }

        public static MarkerProxy2 getItem(ClusterPoint clusterPoint) {
            return clusterPoint.item;
        }

        @Override
        public Point2 getPoint() {
            return this.point;
        }

        @Override
        public LatLng getPosition() {
            return this.position;
        }

        @Override
        public Set getItems() {
            return this.items;
        }

        @Override
        public int getCount() {
            return 1;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof ClusterPoint)) {
                return false;
            } else {
                ClusterPoint o2 = (ClusterPoint) other;
                // Only the wrapped marker is compared; the position and point play no part.
                return o2.item.equals(this.item);
            }
        }

        @Override
        public int hashCode() {
            return this.item.hashCode();
        }
    }
}
