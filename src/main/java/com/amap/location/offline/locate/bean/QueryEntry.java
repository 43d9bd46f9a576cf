package com.amap.location.offline.locate.bean;

import com.amap.location.support.bean.location.AmapLocationNetwork;

/**
 * Offline data of one serving cell: its raw (engine-encoded) position, accuracy and confidence level.
 */
public class QueryEntry {
    public String cellId;
    public long hash = -1L;
    public boolean hasLoc;
    public int level;
    public int lonRaw;
    public int latRaw;
    public int accuracy;
    // The cell fix made from this entry by the last query
    public AmapLocationNetwork fileResult;

    @Override
    public String toString() {
        return cellId + "," + hasLoc + "," + level + "," + lonRaw + "," + latRaw + "," + accuracy;
    }
}
