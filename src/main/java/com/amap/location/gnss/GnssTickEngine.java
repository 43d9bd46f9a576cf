package com.amap.location.gnss;

import com.amap.location.support.AmapContext;
import com.amap.location.support.handler.AmapHandler;
import com.amap.location.support.handler.AmapLooper;

/**
 * The GNSS locator's timer on its looper; release drops what is pending.
 */
public class GnssTickEngine {
    private final AmapHandler handler;

    public GnssTickEngine(AmapLooper looper) {
        handler = AmapContext.getHandlerThreadManager().createHandler(looper, null);
    }

    public void release() {
        handler.removeCallbacksAndMessages(null);
    }
}
