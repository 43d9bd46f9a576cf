package com.amap.location.gnss.algo;

import com.amap.location.support.bean.location.AmapLocation;

/**
 * The one callback of every GNSS algorithm: soft fixes (AGNSS, fusion, 3DMA) and signal-quality results.
 */
public interface SoftGnssSink {

    void onSoftLocation(int type, AmapLocation location);

    default void onResult(int type, AmapLocation location) {
        onSoftLocation(type, location);
    }
}
