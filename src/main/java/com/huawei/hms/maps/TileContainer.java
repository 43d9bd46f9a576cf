/*
 * Contract for a lockable collection of MarkerProxy2 entries that callers edit, query whole or
 * filter by a float zoom.
 */
package com.huawei.hms.maps;

import java.util.Collection;
import java.util.Set;

public interface TileContainer {
    boolean addTile(MarkerProxy2 markerProxy);

    void clear();

    Collection getTiles();

    Set getTilesAtZoom(float f);

    void lockWrite();

    boolean removeTile(MarkerProxy2 markerProxy);

    int size();

    void unlockWrite();
}
