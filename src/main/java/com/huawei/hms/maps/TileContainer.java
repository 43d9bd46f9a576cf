package com.huawei.hms.maps;

import java.util.Collection;
import java.util.Set;

public interface TileContainer {
    boolean addTile(MarkerProxy2 markerProxy);

    void clear();

    Collection getTiles();

    Set getTilesAtZoom(float f);

    void lock2();

    boolean removeTile(MarkerProxy2 markerProxy);

    int size();

    void unlock2();
}
