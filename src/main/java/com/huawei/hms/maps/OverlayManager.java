/*
 * Registry of map overlays keyed by overlay id, backed by a ConcurrentHashMap so several threads
 * can read and change it.
 */
package com.huawei.hms.maps;

import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OverlayManager {
    public Map overlays;

    public OverlayManager() {
        if (this.overlays == null) {
            this.overlays = new ConcurrentHashMap();
        }

        this.overlays.clear();
    }

    public void put(Integer id, MapOverlayDelegate overlay) {
        if (this.overlays != null) {
            // ConcurrentHashMap rejects null keys and values, so a null id or overlay throws
            // NullPointerException.
            this.overlays.put(id, overlay);
        }

    }

    public Collection values() {
        return this.overlays.values();
    }

    public void clear() {
        if (this.overlays == null) {
            return;
        }

        // Asks each overlay to remove itself before emptying the map; the map's iterator tolerates
        // changes made during the loop.
        Iterator iterator = this.overlays.values().iterator();

        while (iterator.hasNext()) {
            MapOverlayDelegate temp = (MapOverlayDelegate) iterator.next();
            if (temp != null) {
                temp.remove();
            }
        }

        this.overlays.clear();
    }

    public MapOverlayDelegate get(int overlayId) {
        return
            this.overlays.containsKey(overlayId) ? (MapOverlayDelegate) this.overlays.get(overlayId) : null;
    }

    public void remove(MapOverlayDelegate mapOverlayDelegate) {
        if (this.overlays != null && mapOverlayDelegate != null) {
            // Looks up by the overlay's current id, so this must run before the overlay resets its
            // id, as NaviLineImpl.remove does.
            this.overlays.remove(mapOverlayDelegate.getOverlayId());
        }

    }
}
