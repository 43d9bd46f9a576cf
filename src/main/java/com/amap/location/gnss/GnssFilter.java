package com.amap.location.gnss;

import com.amap.location.gnss.algo.GnssAlgoConfig;
import com.amap.location.gnss.algo.GnssAlgoState;
import com.amap.location.gnss.algo.SoftGnssSink;
import com.amap.location.support.bean.location.AmapLocation;
import com.amap.location.support.handler.AmapLooper;

/**
 * Marks chip fixes weak while the signal-quality algorithm (type 0, when enabled) finds the signals poor: filter
 * gives 3 then, else 0.
 */
public class GnssFilter {
    private final GnssAlgoManager algoManager;
    private final GnssAlgoState state = new GnssAlgoState();
    private volatile boolean weak;

    public GnssFilter(AmapLooper looper, GnssAlgoManager algoManager) {
        this.algoManager = algoManager;
        state.setCallback(new SoftGnssSink() {
            @Override
            public void onSoftLocation(int type, AmapLocation location) {
                // 1: signals turned good, 2: signals turned poor
                if (type == 1 || type == 2) {
                    weak = type == 2;
                }
            }
        });
    }

    public int filter(AmapLocation location) {
        if (!GnssAlgoConfig.algoEnabled) {
            return 0;
        }
        algoManager.requestAlgo(0, state);
        return weak ? 3 : 0;
    }
}
