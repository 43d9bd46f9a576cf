package com.huawei.hms.maps;

import com.huawei.map.mapapi.model.LatLng;

import java.util.Collection;

/**
 * Cluster item
 *
 */
public interface ClusterItem {
    /**
     * get item count
     *
     * @return int
     */
    int getCount();

    /**
     * get item collection
     *
     * @return collection
     */
    Collection getItems();

    /**
     * get cluster position
     *
     * @return LatLng
     */
    LatLng getPosition();
}
