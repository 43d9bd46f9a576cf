package com.huawei.hms.maps;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Point quadtree over the cluster plane: finds the items inside a search rectangle.
 */
public class SpatialIndex {
    private static final int MAX_ITEMS = 50;

    private static final int MAX_DEPTH = 40;

    public interface Item {
        Point2 getPoint();
    }

    public final Bounds bounds;

    public final int depth;

    public List<Item> items;

    public List<SpatialIndex> children;

    public SpatialIndex(double minX, double maxX, double minY, double maxY) {
        this(new Bounds(minX, maxX, minY, maxY), 0);
    }

    private SpatialIndex(Bounds bounds, int depth) {
        this.bounds = bounds;
        this.depth = depth;
    }

    public void add(Item item) {
        Point2 point = item.getPoint();
        if (bounds.contains(point.x, point.y)) {
            insert(point.x, point.y, item);
        }
    }

    private void insert(double x, double y, Item item) {
        if (children != null) {
            childAt(x, y).insert(x, y, item);
            return;
        }
        if (items == null) {
            items = new ArrayList<>();
        }
        items.add(item);
        if (items.size() > MAX_ITEMS && depth < MAX_DEPTH) {
            split();
        }
    }

    private SpatialIndex childAt(double x, double y) {
        int index = (y < bounds.centerY ? 0 : 2) + (x < bounds.centerX ? 0 : 1);
        return children.get(index);
    }

    private void split() {
        children = new ArrayList<>(4);
        children.add(new SpatialIndex(new Bounds(bounds.minX, bounds.centerX, bounds.minY, bounds.centerY), depth + 1));
        children.add(new SpatialIndex(new Bounds(bounds.centerX, bounds.maxX, bounds.minY, bounds.centerY), depth + 1));
        children.add(new SpatialIndex(new Bounds(bounds.minX, bounds.centerX, bounds.centerY, bounds.maxY), depth + 1));
        children.add(new SpatialIndex(new Bounds(bounds.centerX, bounds.maxX, bounds.centerY, bounds.maxY), depth + 1));
        List<Item> old = items;
        items = null;
        for (Item each : old) {
            insert(each.getPoint().x, each.getPoint().y, each);
        }
    }

    public boolean remove(Item item) {
        Point2 point = item.getPoint();
        return bounds.contains(point.x, point.y) && remove(point.x, point.y, item);
    }

    private boolean remove(double x, double y, Item item) {
        if (children != null) {
            return childAt(x, y).remove(x, y, item);
        }
        return items != null && items.remove(item);
    }

    public void clear() {
        children = null;
        items = null;
    }

    public Collection<Item> search(Bounds searchBounds) {
        List<Item> result = new ArrayList<>();
        search(searchBounds, result);
        return result;
    }

    private void search(Bounds searchBounds, Collection<Item> result) {
        if (!bounds.intersects(searchBounds)) {
            return;
        }
        if (children != null) {
            for (SpatialIndex child : children) {
                child.search(searchBounds, result);
            }
        } else if (items != null) {
            for (Item each : items) {
                if (searchBounds.contains(each.getPoint())) {
                    result.add(each);
                }
            }
        }
    }
}
