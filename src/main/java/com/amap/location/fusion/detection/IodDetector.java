package com.amap.location.fusion.detection;

import com.amap.location.support.handler.AmapLooper;
import com.amap.location.support.log.ALLog;

/**
 * Tracks GNSS loss for the IOD scene detection: after a GNSS timeout the detection no longer takes a matched
 * main road for open space, until a GNSS fix comes again.
 */
public class IodDetector {
    private final AmapLooper looper;
    private boolean lost;

    public IodDetector(AmapLooper looper) {
        this.looper = looper;
    }

    public void reset() {
        if (lost) {
            lost = false;
            IodEvents.getInstance().setDropOpenSpace(false);
        }
    }

    public void timeout() {
        if (!lost) {
            lost = true;
            ALLog.i("iod", "gnss lost");
            IodEvents.getInstance().setDropOpenSpace(true);
        }
    }
}
